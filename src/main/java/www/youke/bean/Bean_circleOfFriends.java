/*
 * Holds one list row shaped like Bean_Weixinpublic: it shares the id, account, picture, state and
 * button fields but drops weixin_type, jiaogao_url, comment and money_percent, and adds shuju_pic3
 * and task_type. Like that class it only stores and returns values, with no checks, so codes in
 * zhuangtai, tijiao and task_type are kept exactly as given. A bean made with the no-arg
 * constructor has null Strings, ints at 0 and jiage 0.0f, so task_type reads as 0 until set.
 */
package www.youke.bean;

/**
 *	工作——微信朋友圈 Fragment中ListView需要的任务分类
 */
public class Bean_circleOfFriends {
	private int taskid;	// 任务的Id编号
	private int gaojian_id;	// 稿件的编号  gid
	private String weixin_id;	// 微信公众号的名称
	private String weixin_nick;	// 微信公众号的头像地址
	private String title;	// 任务的标题
	private float jiage;	// 任务的价格
	/**
	 * Read and written only as a raw int; no constant or check in this class ties it to the value
	 * 3 noted here.
	 */
	private int zhuangtai;	// 任务的状态   3--任务被赏金全程托管
	private String starttime;	// 任务创建的时间
	private String jiaogao_pic;	// 任务稿件的截图
	private String shuju_pic1;	// 任务最佳一条稿件截图
	private String shuju_pic2;	// 任务最孬一条稿件截图
	/**
	 * The three shuju_pic fields are separate strings; nothing here requires them to be filled
	 * together or in order.
	 */
	private String shuju_pic3;	// 任务中处于中间的一条稿件截图
	private int tijiao;	// 0--并无任何稿件    1--有提交稿件但未提交数据
	private int task_type;	// 0--朋友圈   1--朋友圈管家    2--剪贴板
	private int jiaogao_btn;	// 交稿按钮(业务)
	private int shuju_btn;	// 数据按钮 (业务)
	private int judan_btn;	// 拒单按钮 （业务）
	
	public Bean_circleOfFriends() {
		super();
	}

	/**
	 * Seventeen positional arguments in field order; shuju_pic1 to shuju_pic3 are adjacent Strings
	 * and the last three ints are the button fields, so a swapped argument compiles and lands in
	 * the wrong field.
	 */
	public Bean_circleOfFriends(int taskid, int gaojian_id, String weixin_id,
			String weixin_nick, String title, float jiage, int zhuangtai,
			String starttime, String jiaogao_pic, String shuju_pic1,
			String shuju_pic2, String shuju_pic3, int tijiao, int task_type,
			int jiaogao_btn, int shuju_btn, int judan_btn) {
		super();
		this.taskid = taskid;
		this.gaojian_id = gaojian_id;
		this.weixin_id = weixin_id;
		this.weixin_nick = weixin_nick;
		this.title = title;
		this.jiage = jiage;
		this.zhuangtai = zhuangtai;
		this.starttime = starttime;
		this.jiaogao_pic = jiaogao_pic;
		this.shuju_pic1 = shuju_pic1;
		this.shuju_pic2 = shuju_pic2;
		this.shuju_pic3 = shuju_pic3;
		this.tijiao = tijiao;
		this.task_type = task_type;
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
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public float getJiage() {
		return jiage;
	}

	/**
	 * Any float is accepted, negative values included.
	 */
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
	
	public String getShuju_pic3() {
		return shuju_pic3;
	}

	public void setShuju_pic3(String shuju_pic3) {
		this.shuju_pic3 = shuju_pic3;
	}

	public int getTijiao() {
		return tijiao;
	}

	public void setTijiao(int tijiao) {
		this.tijiao = tijiao;
	}

	public int getTask_type() {
		return task_type;
	}

	/**
	 * Any int is accepted; values other than the three codes listed on the field are kept
	 * unchanged.
	 */
	public void setTask_type(int task_type) {
		this.task_type = task_type;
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
		// Prints all seventeen fields in declaration order, null Strings as the text null and
		// jiage in Float form.
		return "Bean_circleOfFriends [taskid=" + taskid + ", gaojian_id="
				+ gaojian_id + ", weixin_id=" + weixin_id + ", weixin_nick="
				+ weixin_nick + ", title=" + title + ", jiage=" + jiage
				+ ", zhuangtai=" + zhuangtai + ", starttime=" + starttime
				+ ", jiaogao_pic=" + jiaogao_pic + ", shuju_pic1=" + shuju_pic1
				+ ", shuju_pic2=" + shuju_pic2 + ", shuju_pic3=" + shuju_pic3
				+ ", tijiao=" + tijiao + ", task_type=" + task_type
				+ ", jiaogao_btn=" + jiaogao_btn + ", shuju_btn=" + shuju_btn
				+ ", judan_btn=" + judan_btn + "]";
	}
	
	
	
}
