/*
 * Holds fifteen values for one record, filled by its full constructor or setters and read back by
 * getters. It implements Serializable, so an instance can be written with Java serialization, and
 * its toString builds JSON-style text from every field. No member checks or converts the values it
 * stores.
 */
package www.youke.bean;

import java.io.Serializable;

/**
 *	工作——微博，微信的悬赏大厅item的接任务bean
 */
@SuppressWarnings("serial")
public class Bean_detail_xuanshang_require implements Serializable{
	private int id;	// 任务的Id
	private String content;	// 描述
	private String fujian;	// 附件
	private int zhuangtai;	// 状态
	private String addtime;	// 时间
	private String tuishou;	// 工人领取的雇主提供的原数据
	private String avatar;	// 雇主头像
	private String level;	// 雇主等级
	private String taskurl;	// 任务的Url规则
	private String taskqq;	// 任务QQ群1
	private String nick;	// 雇主的微博或微信名
	/**
	 * One int carries either meaning noted here; which one applies is not recorded in this class.
	 */
	private int weibo_fans;	// 雇主的微博粉丝或者微信任务的价钱
	private String weibo_url;	// 发布雇主的微博Url地址
	private String weibo_zhuanboUrl;	// 雇主的转发链接
	/**
	 * Only the values 0 and 5 are noted, but any int is stored.
	 */
	private int gaojian_show;	// 是否是查看推送过来的稿件的  0--推送稿件    5--查看已经接了任务的稿件数据
	
	public Bean_detail_xuanshang_require() {
		super();
	}

	/**
	 * Fifteen positional arguments in field order, with gaojian_show last; id, zhuangtai,
	 * weibo_fans and gaojian_show are all int, so a swap compiles and silently moves values.
	 */
	public Bean_detail_xuanshang_require(int id, String content, String fujian,
			int zhuangtai, String addtime, String tuishou, String avatar,
			String level, String taskurl, String taskqq, String nick,
			int weibo_fans, String weibo_url, String weibo_zhuanboUrl, int gaojian_show) {
		super();
		this.id = id;
		this.content = content;
		this.fujian = fujian;
		this.zhuangtai = zhuangtai;
		this.addtime = addtime;
		this.tuishou = tuishou;
		this.avatar = avatar;
		this.level = level;
		this.taskurl = taskurl;
		this.taskqq = taskqq;
		this.nick = nick;
		this.weibo_fans = weibo_fans;
		this.weibo_url = weibo_url;
		this.weibo_zhuanboUrl = weibo_zhuanboUrl;
		this.gaojian_show = gaojian_show;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFujian() {
		return fujian;
	}

	public void setFujian(String fujian) {
		this.fujian = fujian;
	}

	public int getZhuangtai() {
		return zhuangtai;
	}

	public void setZhuangtai(int zhuangtai) {
		this.zhuangtai = zhuangtai;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getTuishou() {
		return tuishou;
	}

	public void setTuishou(String tuishou) {
		this.tuishou = tuishou;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}
	
	public String getTaskurl() {
		return taskurl;
	}

	public void setTaskurl(String taskurl) {
		this.taskurl = taskurl;
	}
	
	public String getTaskqq() {
		return taskqq;
	}

	public void setTaskqq(String taskqq) {
		this.taskqq = taskqq;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public int getWeibo_fans() {
		return weibo_fans;
	}

	public void setWeibo_fans(int weibo_fans) {
		this.weibo_fans = weibo_fans;
	}

	public String getWeibo_url() {
		return weibo_url;
	}

	public void setWeibo_url(String weibo_url) {
		this.weibo_url = weibo_url;
	}

	public String getWeibo_zhuanboUrl() {
		return weibo_zhuanboUrl;
	}

	public void setWeibo_zhuanboUrl(String weibo_zhuanboUrl) {
		this.weibo_zhuanboUrl = weibo_zhuanboUrl;
	}

	public int getGaojian_show() {
		return gaojian_show;
	}

	public void setGaojian_show(int gaojian_show) {
		this.gaojian_show = gaojian_show;
	}

	@Override
	public String toString() {
		// Output is JSON-shaped but its key order differs from field order, with gaojian_show
		// right after content; id is written bare while zhuangtai, weibo_fans and gaojian_show are
		// quoted like strings. For id 7, content "a" and gaojian_show 0 it begins {"id":7,
		// "content":"a", "gaojian_show":"0", and a null String shows as "null" in quotes.
		return "{\"id\":" + id + ", \"content\":\""
				+ content + "\", \"gaojian_show\":\"" + gaojian_show + "\", \"fujian\":\"" + fujian + "\", \"zhuangtai\":\"" + zhuangtai
				+ "\", \"addtime\":\"" + addtime + "\", \"tuishou\":\"" + tuishou + "\", \"avatar\":\"" + avatar
				+ "\", \"level\":\"" + level + "\", \"taskurl\":\"" + taskurl + "\", \"taskqq\":\"" + taskqq
				+ "\", \"nick\":\"" + nick + "\",\"weibo_fans\":\"" + weibo_fans + "\", \"weibo_url\":\"" + weibo_url
				+ "\", \"weibo_zhuanboUrl\":\"" + weibo_zhuanboUrl + "\"}";
	}

}
