/*
 * Holds nineteen values for one list row: ids, account strings, picture addresses, coded int
 * states and three button ints. Values arrive either all at once through the full constructor or
 * piecemeal through setters, and getters hand them back with no conversion or checks. Coded ints
 * such as weixin_type, zhuangtai and tijiao are stored as given, so any out-of-range number is
 * kept as-is. The no-arg constructor leaves Strings null, ints 0 and jiage 0.0f, so a fresh bean
 * reports weixin_type 0 until it is set.
 */
package www.youke.bean;

/**
 *	工作——微信公众号 Fragment中ListView需要的bean类
 */
public class Bean_Weixinpublic {
	private int taskid;	// 任务的Id编号
	private int gaojian_id;	// 稿件的编号  gid
	private String weixin_id;	// 微信公众号的名称
	private String weixin_nick;	// 微信公众号的头像地址
	private int weixin_type;	// 用来标志Item是只有文字，+单图文还是多图文的标志位  1--文字   2--单图  3--多图
	private String title;	// 任务的标题
	private float jiage;	// 任务的价格
	private int zhuangtai;	// 任务的状态   3--任务被赏金全程托管
	private String starttime;	// 任务创建的时间
	private String jiaogao_url;	// 接任务设置的交稿的链接地址(数据)
	private String jiaogao_pic;	// 任务稿件的截图
	private String shuju_pic1;	// 任务最佳一条稿件截图
	private String shuju_pic2;	// 任务最孬一条稿件截图
	private int tijiao;	// 0--并无任何稿件    1--有提交稿件但未提交数据
	private String comment; // 未接到任务时显示的鼓励和提醒
	/**
	 * Held as a plain int; nothing here scales it or bounds it.
	 */
	private int money_percent;	// 交稿按钮中  赏金的比例
	/**
	 * The three button fields are independent ints; this class never relates them to each other or
	 * to tijiao, so keeping them consistent is up to the code that fills the bean.
	 */
	private int jiaogao_btn;	// 交稿按钮(业务)
	private int shuju_btn;	// 数据按钮 (业务)
	private int judan_btn;	// 拒单按钮 （业务）
	
	public Bean_Weixinpublic() {
		super();
	}

	/**
	 * Parameter order matches the field order, with comment placed between tijiao and
	 * money_percent; taskid, gaojian_id, weixin_type, zhuangtai and tijiao are all int, so mixing
	 * them up still compiles.
	 */
	public Bean_Weixinpublic(int taskid, int gaojian_id, String weixin_id,
			String weixin_nick, int weixin_type, String title, float jiage,
			int zhuangtai, String starttime, String jiaogao_url,
			String jiaogao_pic, String shuju_pic1, String shuju_pic2,
			int tijiao,String comment, int money_percent, int jiaogao_btn, int shuju_btn, int judan_btn) {
		super();
		this.taskid = taskid;
		this.gaojian_id = gaojian_id;
		this.weixin_id = weixin_id;
		this.weixin_nick = weixin_nick;
		this.weixin_type = weixin_type;
		this.title = title;
		this.jiage = jiage;
		this.zhuangtai = zhuangtai;
		this.starttime = starttime;
		this.jiaogao_url = jiaogao_url;
		this.jiaogao_pic = jiaogao_pic;
		this.shuju_pic1 = shuju_pic1;
		this.shuju_pic2 = shuju_pic2;
		this.tijiao = tijiao;
		this.comment = comment;
		this.money_percent = money_percent;
		this.jiaogao_btn = jiaogao_btn;
		this.shuju_btn = shuju_btn;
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

	public String getWeixin_id() {
		return weixin_id;
	}

	public void setWeixin_id(String weixin_id) {
		this.weixin_id = weixin_id;
	}

	public String getWeixin_nick() {
		return weixin_nick;
	}

	public void setWeixin_nick(String weixin_nick) {
		this.weixin_nick = weixin_nick;
	}
	
	public int getWeixin_type() {
		return weixin_type;
	}

	/**
	 * Accepts any int; a value other than the three codes listed on the field is stored without
	 * complaint.
	 */
	public void setWeixin_type(int weixin_type) {
		this.weixin_type = weixin_type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getJiaogao_pic() {
		return jiaogao_pic;
	}

	public void setJiaogao_pic(String jiaogao_pic) {
		this.jiaogao_pic = jiaogao_pic;
	}

	public String getShuju_pic1() {
		return shuju_pic1;
	}

	public void setShuju_pic1(String shuju_pic1) {
		this.shuju_pic1 = shuju_pic1;
	}

	public String getShuju_pic2() {
		return shuju_pic2;
	}

	public void setShuju_pic2(String shuju_pic2) {
		this.shuju_pic2 = shuju_pic2;
	}

	public int getTijiao() {
		return tijiao;
	}

	/**
	 * Accepts any int, so a value beyond the two listed states is kept as given.
	 */
	public void setTijiao(int tijiao) {
		this.tijiao = tijiao;
	}
	
	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public int getMoney_percent() {
		return money_percent;
	}

	public void setMoney_percent(int money_percent) {
		this.money_percent = money_percent;
	}

	public int getJiaogao_btn() {
		return jiaogao_btn;
	}

	public void setJiaogao_btn(int jiaogao_btn) {
		this.jiaogao_btn = jiaogao_btn;
	}

	public int getShuju_btn() {
		return shuju_btn;
	}

	public void setShuju_btn(int shuju_btn) {
		this.shuju_btn = shuju_btn;
	}

	public int getJudan_btn() {
		return judan_btn;
	}

	public void setJudan_btn(int judan_btn) {
		this.judan_btn = judan_btn;
	}

	@Override
	public String toString() {
		// Prints all nineteen fields in declaration order; null Strings appear as null and jiage
		// in Float form, e.g. 9.9f as 9.9.
		return "Bean_Weixinpublic [taskid=" + taskid + ", gaojian_id="
				+ gaojian_id + ", weixin_id=" + weixin_id + ", weixin_nick="
				+ weixin_nick + ", weixin_type=" + weixin_type + ", title="
				+ title + ", jiage=" + jiage + ", zhuangtai=" + zhuangtai
				+ ", starttime=" + starttime + ", jiaogao_url=" + jiaogao_url
				+ ", jiaogao_pic=" + jiaogao_pic + ", shuju_pic1=" + shuju_pic1
				+ ", shuju_pic2=" + shuju_pic2 + ", tijiao=" + tijiao
				+ ", comment=" + comment + ", money_percent=" + money_percent
				+ ", jiaogao_btn=" + jiaogao_btn + ", shuju_btn=" + shuju_btn
				+ ", judan_btn=" + judan_btn + "]";
	}
	
	
}
