/*
 * Carries one entry of a store's service list: an id, the store and service names, a picture
 * reference, a price with its unit text and a count of finished orders. Values go in through the
 * constructor or setters and come back unchanged through getters.
 */
package www.youke.bean;

/**
 * 店铺-列表集 类
 * */
public class Bean_store_listting
{
	private int id;// Task_id
	private String store_name;// 店铺名称
	private String title;// 服务名称
	private String fengmian;// 列表图
	private float jiage;// 价格
	private String danwei;// 计价单位
	private int chengjiao;// 完成订单数
	
	/**
	 * With this constructor, id and chengjiao start at 0 and jiage at 0.0 until set.
	 */
	public Bean_store_listting(){}
	public Bean_store_listting(int id,String store_name,String title,String fengmian,float jiage,String danwei,int chengjiao)
	{
		this.id = id;
		this.store_name = store_name;
		this.title = title;
		this.fengmian = fengmian;
		this.jiage = jiage;
		this.danwei = danwei;
		this.chengjiao = chengjiao;
	}
	public int getId()
	{
		return id;
	}
	public void setId(int id)
	{
		this.id = id;
	}
	public String getStore_name()
	{
		return store_name;
	}
	public void setStore_name(String store_name)
	{
		this.store_name = store_name;
	}
	public String getTitle()
	{
		return title;
	}
	public void setTitle(String title)
	{
		this.title = title;
	}
	public String getFengmian()
	{
		return fengmian;
	}
	public void setFengmian(String fengmian)
	{
		this.fengmian = fengmian;
	}
	public float getJiage()
	{
		return jiage;
	}
	public void setJiage(float jiage)
	{
		this.jiage = jiage;
	}
	public String getDanwei()
	{
		return danwei;
	}
	public void setDanwei(String danwei)
	{
		this.danwei = danwei;
	}
	public int getChengjiao()
	{
		return chengjiao;
	}
	public void setChengjiao(int chengjiao)
	{
		this.chengjiao = chengjiao;
	}
	@Override
	public String toString()
	{
		// Prints all seven fields in declaration order, with the float price in Java's default
		// form, such as 12.5.
		return "Bean_store_listting [id="+id+", store_name="+store_name+", title="+title+", fengmian="+fengmian+", jiage="+jiage+", danwei="+danwei+", chengjiao="+chengjiao+"]";
	}
}
