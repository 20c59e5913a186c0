/*
 * Holds two strings, weibo_id and weibo_nick, for one entry; the constructors and setters store
 * them unchanged, and the no-arg form leaves both null.
 */
package www.youke.bean;

/**
 *	工作——即时交稿Activity中发单人的微博ID以及微博图标的信息
 */
public class Bean_Imediate_Deliverly {
	private String weibo_id;	//微博的ID
	private String weibo_nick;	//微博的头像

	public Bean_Imediate_Deliverly() {
		super();
	}

	public Bean_Imediate_Deliverly(String weibo_id, String weibo_nick) {
		super();
		this.weibo_id = weibo_id;
		this.weibo_nick = weibo_nick;
	}

	public String getWeibo_id() {
		return weibo_id;
	}

	public void setWeibo_id(String weibo_id) {
		this.weibo_id = weibo_id;
	}

	public String getWeibo_nick() {
		return weibo_nick;
	}

	public void setWeibo_nick(String weibo_nick) {
		this.weibo_nick = weibo_nick;
	}

	@Override
	public String toString() {
		// String concatenation renders a null field as the text null, e.g. weibo_id=null.
		return "Bean_Imediate_Deliverly [weibo_id=" + weibo_id
				+ ", weibo_nick=" + weibo_nick + "]";
	}
	
}
