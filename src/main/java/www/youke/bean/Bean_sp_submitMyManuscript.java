/*
 * Mutable holder for one task in the drop-down on the submitted-manuscripts page: task id, price
 * and title, set through setters.
 */
package www.youke.bean;

/**
 * 我提交的稿件-任务下拉框 类
 * */
public class Bean_sp_submitMyManuscript
{
	private int id;// 任务id
	private float jiage;// 价格
	private String title;// 任务标题
	
	public Bean_sp_submitMyManuscript(){}
	public int getId()
	{
		return id;
	}
	public void setId(int id)
	{
		this.id = id;
	}
	public float getJiage()
	{
		return jiage;
	}
	public void setJiage(float jiage)
	{
		this.jiage = jiage;
	}
	public String getTitle()
	{
		return title;
	}
	public void setTitle(String title)
	{
		this.title = title;
	}
}
