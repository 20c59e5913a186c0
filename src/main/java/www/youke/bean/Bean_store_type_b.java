/*
 * Groups a top-level store category, with its id, title and number, together with the list of its
 * subcategories.
 */
package www.youke.bean;

import java.util.List;

/**
 * 店铺-大类 类
 * */
public class Bean_store_type_b
{
	private List<Bean_store_type_s> list;// 小类集合
	private int b_id;// 大类id
	private String b_title;// 大类标题
	private int b_bianhao;// 大类编号
	
	public Bean_store_type_b()
	{}

	/**
	 * The list is stored as the given reference, so later changes the caller makes to it show
	 * through getList.
	 */
	public Bean_store_type_b(List<Bean_store_type_s> list,int b_id,String b_title,int b_bianhao)
	{
		this.list = list;
		this.b_id = b_id;
		this.b_title = b_title;
		this.b_bianhao = b_bianhao;
	}

	public List<Bean_store_type_s> getList()
	{
		return list;
	}

	public void setList(List<Bean_store_type_s> list)
	{
		this.list = list;
	}

	public int getB_id()
	{
		return b_id;
	}

	public void setB_id(int b_id)
	{
		this.b_id = b_id;
	}

	public String getB_title()
	{
		return b_title;
	}

	public void setB_title(String b_title)
	{
		this.b_title = b_title;
	}

	public int getB_bianhao()
	{
		return b_bianhao;
	}

	public void setB_bianhao(int b_bianhao)
	{
		this.b_bianhao = b_bianhao;
	}
	
	@Override
	public String toString()
	{
		// Printing the list calls each Bean_store_type_s toString, so the whole category and its
		// subcategories appear on one line.
		return "Bean_store_type_b [list="+list+", b_id="+b_id+", b_title="+b_title+", b_bianhao="+b_bianhao+"]";
	}
}
