/*
 * Carries one record of sixteen values between the code that fills it and the code that reads it,
 * with no logic beyond storing and returning them. An instance is built either with the
 * sixteen-argument constructor, whose parameter order matches the field order, or with the
 * no-argument constructor followed by setters. Nothing is validated or derived: every getter
 * returns exactly what the last constructor call or setter stored, and toString prints all sixteen
 * fields in declaration order.
 */
package www.youke.bean;

//我发布的微博类
public class Bean_hongrenWeibo {
	private int taskid;
	private int gaojian_id;
	/**
	 * weibo_id is a String while taskid and gaojian_id are ints, so it is stored and printed as
	 * text and may hold any characters, with no numeric check.
	 */
	private String weibo_id;
	private String weibo_nick;
	private String title;
	private int weibo_type;
	/**
	 * jiage is a float, so a value such as 0.1 is held only approximately; toString prints it via
	 * Float.toString, giving 12.5 for 12.5f.
	 */
	private float jiage;
	private int zhuangtai;
	/**
	 * starttime is kept as a String with no parsing or format check, so the class does no ordering
	 * or date arithmetic on it.
	 */
	private String starttime;
	private String jiaogao_url;
	private String comment;
	private int tijiao;
	private int money_percent;
	private int jiaogao_btn;
	private int xiugai_btn;
	private int judan_btn;
	
	/**
	 * After this constructor every int field is 0, jiage is 0.0 and every String field is null
	 * until a setter runs.
	 */
	public Bean_hongrenWeibo(){}
	/**
	 * Arguments are assigned by position; the last five parameters (tijiao, money_percent,
	 * jiaogao_btn, xiugai_btn, judan_btn) are all ints, so swapping two of them at a call site
	 * compiles silently and stores them in the wrong fields.
	 */
	public Bean_hongrenWeibo(int taskid, int gaojian_id, String weibo_id,
			String weibo_nick, String title, int weibo_type, float jiage,
			int zhuangtai, String starttime, String jiaogao_url,
			String comment, int tijiao, int money_percent, int jiaogao_btn,
			int xiugai_btn, int judan_btn) {
		super();
		this.taskid = taskid;
		this.gaojian_id = gaojian_id;
		this.weibo_id = weibo_id;
		this.weibo_nick = weibo_nick;
		this.title = title;
		this.weibo_type = weibo_type;
		this.jiage = jiage;
		this.zhuangtai = zhuangtai;
		this.starttime = starttime;
		this.jiaogao_url = jiaogao_url;
		this.comment = comment;
		this.tijiao = tijiao;
		this.money_percent = money_percent;
		this.jiaogao_btn = jiaogao_btn;
		this.xiugai_btn = xiugai_btn;
		this.judan_btn = judan_btn;
	}
	public int getTaskid() {
		return taskid;
	}
	public void setTaskid(int taskid) {
		this.taskid = taskid;
	}
	public int getGaojian_id() {
		return gaojian_id;
	}
	public void setGaojian_id(int gaojian_id) {
		this.gaojian_id = gaojian_id;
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
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getWeibo_type() {
		return weibo_type;
	}
	public void setWeibo_type(int weibo_type) {
		this.weibo_type = weibo_type;
	}
	public float getJiage() {
		return jiage;
	}
	public void setJiage(float jiage) {
		this.jiage = jiage;
	}
	public int getZhuangtai() {
		return zhuangtai;
	}
	public void setZhuangtai(int zhuangtai) {
		this.zhuangtai = zhuangtai;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getJiaogao_url() {
		return jiaogao_url;
	}
	public void setJiaogao_url(String jiaogao_url) {
		this.jiaogao_url = jiaogao_url;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public int getTijiao() {
		return tijiao;
	}
	public void setTijiao(int tijiao) {
		this.tijiao = tijiao;
	}
	public int getMoney_percent() {
		return money_percent;
	}
	/**
	 * Any int is accepted, including negative values or values above 100; no range is enforced
	 * here.
	 */
	public void setMoney_percent(int money_percent) {
		this.money_percent = money_percent;
	}
	public int getJiaogao_btn() {
		return jiaogao_btn;
	}
	public void setJiaogao_btn(int jiaogao_btn) {
		this.jiaogao_btn = jiaogao_btn;
	}
	public int getXiugai_btn() {
		return xiugai_btn;
	}
	public void setXiugai_btn(int xiugai_btn) {
		this.xiugai_btn = xiugai_btn;
	}
	public int getJudan_btn() {
		return judan_btn;
	}
	public void setJudan_btn(int judan_btn) {
		this.judan_btn = judan_btn;
	}
	@Override
	public String toString() {
		// Null Strings print as the text null, so a default-constructed instance yields
		// "weibo_id=null" and "jiage=0.0" in its output.
		return "Bean_hongrenWeibo [taskid=" + taskid + ", gaojian_id="
				+ gaojian_id + ", weibo_id=" + weibo_id + ", weibo_nick="
				+ weibo_nick + ", title=" + title + ", weibo_type="
				+ weibo_type + ", jiage=" + jiage + ", zhuangtai=" + zhuangtai
				+ ", starttime=" + starttime + ", jiaogao_url=" + jiaogao_url
				+ ", comment=" + comment + ", tijiao=" + tijiao
				+ ", money_percent=" + money_percent + ", jiaogao_btn="
				+ jiaogao_btn + ", xiugai_btn=" + xiugai_btn + ", judan_btn="
				+ judan_btn + "]";
	}
	
}
