/*
 * Holds one review of a store as plain values: who gave it, the service it was for, the amount,
 * the text, a level number and a time. Each value is set through the constructor or a setter and
 * read back through a getter. No field is checked or converted, so nulls and any number pass
 * through unchanged.
 */
package www.youke.bean;

/**
 * 店铺-评价 类
 * */
public class Bean_store_evualute
{
	private String guzhu;// 顾主姓名
	private String guzhu_avatar;// 顾主头像
	private String task_title;// 服务标题
	private float task_price;// 交易额
	private String content;// 评价内容
	private int pj_type;// 评价级别
	/**
	 * The time stays a String exactly as given; nothing here parses or orders it.
	 */
	private String addtime;// 评价时间
	
	/**
	 * The no-argument constructor leaves the strings null and the numbers zero until setters run.
	 */
	public Bean_store_evualute(){}
	public Bean_store_evualute(String guzhu,String guzhu_avatar,String task_title,float task_price,String content,int pj_type,String addtime)
	{
		this.guzhu = guzhu;
		this.guzhu_avatar = guzhu_avatar;
		this.task_title = task_title;
		this.task_price = task_price;
		this.content = content;
		this.pj_type = pj_type;
		this.addtime = addtime;
	}
	public String getGuzhu()
	{
		return guzhu;
	}
	public void setGuzhu(String guzhu)
	{
		this.guzhu = guzhu;
	}
	public String getGuzhu_avatar()
	{
		return guzhu_avatar;
	}
	public void setGuzhu_avatar(String guzhu_avatar)
	{
		this.guzhu_avatar = guzhu_avatar;
	}
	public String getTask_title()
	{
		return task_title;
	}
	public void setTask_title(String task_title)
	{
		this.task_title = task_title;
	}
	public float getTask_price()
	{
		return task_price;
	}
	public void setTask_price(float task_price)
	{
		this.task_price = task_price;
	}
	public String getContent()
	{
		return content;
	}
	public void setContent(String content)
	{
		this.content = content;
	}
	public int getPj_type()
	{
		return pj_type;
	}
	public void setPj_type(int pj_type)
	{
		this.pj_type = pj_type;
	}
	public String getAddtime()
	{
		return addtime;
	}
	public void setAddtime(String addtime)
	{
		this.addtime = addtime;
	}
	@Override
	public String toString()
	{
		// Lists every field in declaration order, printing null for unset strings.
		return "Bean_store_evualute [guzhu="+guzhu+", guzhu_avatar="+guzhu_avatar+", task_title="+task_title+", task_price="+task_price+", content="+content+", pj_type="+pj_type+", addtime="+addtime+"]";
	}
}
