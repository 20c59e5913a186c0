/*
 * Describes one subcategory inside a Bean_store_type_b list by id, title and number, with getters
 * and setters that store values as given.
 */
package www.youke.bean;

/**
 * 店铺-小类 类
 * */
public class Bean_store_type_s
{
	private int s_id;// 小类id
	private String s_title;// 小类标题
	private int s_bianhao;// 小类编号
	
	public Bean_store_type_s(int s_id,String s_title,int s_bianhao)
	{
		this.s_id = s_id;
		this.s_title = s_title;
		this.s_bianhao = s_bianhao;
	}
	/**
	 * Leaves s_id and s_bianhao at 0 and s_title null until setters run.
	 */
	public Bean_store_type_s(){}
	
	public int getS_id()
	{
		return s_id;
	}

	public void setS_id(int s_id)
	{
		this.s_id = s_id;
	}

	public String getS_title()
	{
		return s_title;
	}

	public void setS_title(String s_title)
	{
		this.s_title = s_title;
	}

	public int getS_bianhao()
	{
		return s_bianhao;
	}

	public void setS_bianhao(int s_bianhao)
	{
		this.s_bianhao = s_bianhao;
	}

	@Override
	public String toString()
	{
		return "Bean_store_type_s [s_id="+s_id+", s_title="+s_title+", s_bianhao="+s_bianhao+"]";
	}
}
