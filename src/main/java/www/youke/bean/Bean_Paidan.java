/*
 * Mutable holder for one record of eighteen fields, filled all at once through the full
 * constructor or one by one through setters, and read back unchanged through matching getters. No
 * method checks or converts a value, so ranges, time formats and the comma rule noted on the
 * fields are kept only by whoever fills the bean. The no-arg constructor leaves every String null,
 * every int 0 and jiage 0.0f.
 */
package www.youke.bean;

/**
 *	工作——派单Fragment所要展示的派单任务的数据
 */
public class Bean_Paidan {
	private int taskid;	// 任务编号
	private String title;	// 任务标题
	private String guzhu;	// 雇主ID
	private int fuwu_id;	// 服务类型编号
	private int sid;	// 二级服务类型编号
	private int bid;	// 大分类菜单中的编号
	private String btitle;	// 大分类菜单   微博/微信/淘宝/论坛
	private String stitle;	// 二级服务分类菜单  认证--转发等
	/**
	 * A float, so toString prints it in Float's decimal form: 10f shows as 10.0 and 12.5f as 12.5.
	 */
	private float jiage;	// 悬赏金额
	/**
	 * Kept as one raw string; nothing in this class splits it, so an empty value and a value with
	 * several comma-separated parts both pass through untouched.
	 */
	private String task_fujian; // 雇主提供的原文以及图片的Url，供接任务的人参考  可以为空或者逗号分割的多条数据
	private int task_zhuangtai;	// 任务的状态，默认为1(该zhuangtai现在用来记录二级服务的任务类型——二级分类菜单中的Id-sid)
	private String content;	// 任务的具体要求
	private String jiaogao_fujian;	// 编辑完成的稿件上传到这里
	private int jiaogao_zhuangtai;	// 稿件的状态  （1未上传，2已上传）
	/**
	 * Stored as text and never parsed here, so a value in any other format is accepted without
	 * error; the same holds for endtime.
	 */
	private String starttime;	// 任务的开始时间，格式为：2015-03-02 00：00：00（不用记录秒数）
	private String endtime;	// 任务的结束时间，格式为：2015-03-02 00：00：00（不用记录秒数）
	private int type;		// 服务类型编号（派单为1）
	private int gaojian;	// 判断是否是微信的稿件文件  0--不是微信的  1--是微信的
	
	public Bean_Paidan() {
		super();
	}

	/**
	 * Arguments are positional and follow the field order; several neighbours share a type
	 * (fuwu_id, sid and bid are all int, btitle and stitle are both String), so swapping two of
	 * them compiles and silently fills the wrong fields.
	 */
	public Bean_Paidan(int taskid, String title, String guzhu, int fuwu_id,
			int sid, int bid, String btitle, String stitle, float jiage,
			String task_fujian, int task_zhuangtai, String content,
			String jiaogao_fujian, int jiaogao_zhuangtai, String starttime,
			String endtime, int type, int gaojian) {
		super();
		this.taskid = taskid;
		this.title = title;
		this.guzhu = guzhu;
		this.fuwu_id = fuwu_id;
		this.sid = sid;
		this.bid = bid;
		this.btitle = btitle;
		this.stitle = stitle;
		this.jiage = jiage;
		this.task_fujian = task_fujian;
		this.task_zhuangtai = task_zhuangtai;
		this.content = content;
		this.jiaogao_fujian = jiaogao_fujian;
		this.jiaogao_zhuangtai = jiaogao_zhuangtai;
		this.starttime = starttime;
		this.endtime = endtime;
		this.type = type;
		this.gaojian = gaojian;
	}

	public int getTaskid() {
		return taskid;
	}

	public void setTaskid(int taskid) {
		this.taskid = taskid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getGuzhu() {
		return guzhu;
	}

	public void setGuzhu(String guzhu) {
		this.guzhu = guzhu;
	}

	public int getFuwu_id() {
		return fuwu_id;
	}

	public void setFuwu_id(int fuwu_id) {
		this.fuwu_id = fuwu_id;
	}

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public int getBid() {
		return bid;
	}

	public void setBid(int bid) {
		this.bid = bid;
	}

	public String getBtitle() {
		return btitle;
	}

	public void setBtitle(String btitle) {
		this.btitle = btitle;
	}

	public String getStitle() {
		return stitle;
	}

	public void setStitle(String stitle) {
		this.stitle = stitle;
	}

	public float getJiage() {
		return jiage;
	}

	/**
	 * Any float is accepted, including negative values; no bound is enforced.
	 */
	public void setJiage(float jiage) {
		this.jiage = jiage;
	}

	public String getTask_fujian() {
		return task_fujian;
	}

	public void setTask_fujian(String task_fujian) {
		this.task_fujian = task_fujian;
	}

	public int getTask_zhuangtai() {
		return task_zhuangtai;
	}

	public void setTask_zhuangtai(int task_zhuangtai) {
		this.task_zhuangtai = task_zhuangtai;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getJiaogao_fujian() {
		return jiaogao_fujian;
	}

	public void setJiaogao_fujian(String jiaogao_fujian) {
		this.jiaogao_fujian = jiaogao_fujian;
	}

	public int getJiaogao_zhuangtai() {
		return jiaogao_zhuangtai;
	}

	/**
	 * Accepts any int; nothing limits it to the two states listed on the field.
	 */
	public void setJiaogao_zhuangtai(int jiaogao_zhuangtai) {
		this.jiaogao_zhuangtai = jiaogao_zhuangtai;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	public int getGaojian() {
		return gaojian;
	}

	public void setGaojian(int gaojian) {
		this.gaojian = gaojian;
	}

	@Override
	public String toString() {
		// Lists every field in declaration order as name=value pairs; a null String prints as null
		// and jiage uses Float formatting.
		return "Bean_Paidan [taskid=" + taskid + ", title=" + title
				+ ", guzhu=" + guzhu + ", fuwu_id=" + fuwu_id + ", sid=" + sid
				+ ", bid=" + bid + ", btitle=" + btitle + ", stitle=" + stitle
				+ ", jiage=" + jiage + ", task_fujian=" + task_fujian
				+ ", task_zhuangtai=" + task_zhuangtai + ", content=" + content
				+ ", jiaogao_fujian=" + jiaogao_fujian + ", jiaogao_zhuangtai="
				+ jiaogao_zhuangtai + ", starttime=" + starttime + ", endtime="
				+ endtime + ", type=" + type + ", gaojian=" + gaojian + "]";
	}
	
}
