/*
 * Mutable holder for one review on a service's detail page: avatar, title and review text, all
 * strings set after the no-argument constructor.
 */
package www.youke.bean;

/**
 * 服务详情-评价 类
 * */
public class Bean_service_detail
{
	private String avatar;// 头像
	private String title;// 标题
	private String content;// 评价内容
	
	public Bean_service_detail(){}
	public String getAvatar()
	{
		return avatar;
	}
	public void setAvatar(String avatar)
	{
		this.avatar = avatar;
	}
	public String getTitle()
	{
		return title;
	}
	public void setTitle(String title)
	{
		this.title = title;
	}
	public String getContent()
	{
		return content;
	}
	public void setContent(String content)
	{
		this.content = content;
	}
}
