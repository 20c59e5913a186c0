/*
 * Mutable holder for one message-center entry, filled through setters and read by
 * Adapter_infmation_center, which shows title, sender, time and an unread marker from it.
 */
package www.youke.bean;

/**
 * 信息中心-消息 类
 * */
public class Bean_infor_center
{
	private int id;// 消息id
	private String title;// 标题
	private String sender;// 发送人
	private String addtime;// 发送时间
	private String content;// 内容
	/**
	 * Defaults to 0, which the adapter shows as unread until it is set to 2.
	 */
	private int zhuangtai;// 状态 2为已读
	
	public Bean_infor_center(){}
	public int getId()
	{
		return id;
	}
	public void setId(int id)
	{
		this.id = id;
	}
	public String getTitle()
	{
		return title;
	}
	public void setTitle(String title)
	{
		this.title = title;
	}
	public String getSender()
	{
		return sender;
	}
	public void setSender(String sender)
	{
		this.sender = sender;
	}
	public String getAddtime()
	{
		return addtime;
	}
	public void setAddtime(String addtime)
	{
		this.addtime = addtime;
	}
	public String getContent()
	{
		return content;
	}
	public void setContent(String content)
	{
		this.content = content;
	}
	public int getZhuangtai()
	{
		return zhuangtai;
	}
	public void setZhuangtai(int zhuangtai)
	{
		this.zhuangtai = zhuangtai;
	}
}
