/*
 * Holds thirteen values of one entry: the numeric ids taskid, bid and sid beside the String titles
 * btitle and stitle, a float jiage, the state both as text and as an int code, and three time
 * values kept as Strings. Fields are filled through the thirteen-argument constructor or through
 * setters and are read back unchanged. Nothing here keeps zhuangtai and zhuangtai_code consistent
 * with each other.
 */
package www.youke.bean;

//我的服务-抢单大厅类
public class Bean_qiangdanHall {
	private int taskid;
	private String title;
	/**
	 * bid with btitle, and sid with stitle, are set independently; the class does not check that a
	 * title belongs to its id.
	 */
	private int bid;
	private int sid;
	private String btitle;
	private String stitle;
	private float jiage;
	/**
	 * zhuangtai is text and zhuangtai_code is an int; calling one setter leaves the other as it
	 * was, so a caller that changes the state must set both.
	 */
	private String zhuangtai;
	private int zhuangtai_code;
	/**
	 * The three time fields are Strings with no parsing, so the class never checks that starttime
	 * comes before endtime.
	 */
	private String addtime; //发稿时间
	private String starttime; //开始抢单时间
	private String endtime; //结束抢单时间
	private int gaojian;
	
	public Bean_qiangdanHall(){}
	/**
	 * Parameter order follows field order; addtime, starttime and endtime are adjacent Strings, so
	 * swapping them at a call site compiles without error.
	 */
	public Bean_qiangdanHall(int taskid, String title, int bid, int sid,
			String btitle, String stitle, float jiage, String zhuangtai,
			int zhuangtai_code, String addtime, String starttime,
			String endtime, int gaojian) {
		super();
		this.taskid = taskid;
		this.title = title;
		this.bid = bid;
		this.sid = sid;
		this.btitle = btitle;
		this.stitle = stitle;
		this.jiage = jiage;
		this.zhuangtai = zhuangtai;
		this.zhuangtai_code = zhuangtai_code;
		this.addtime = addtime;
		this.starttime = starttime;
		this.endtime = endtime;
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
	public int getBid() {
		return bid;
	}
	public void setBid(int bid) {
		this.bid = bid;
	}
	public int getSid() {
		return sid;
	}
	public void setSid(int sid) {
		this.sid = sid;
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
	public void setJiage(float jiage) {
		this.jiage = jiage;
	}
	public String getZhuangtai() {
		return zhuangtai;
	}
	public void setZhuangtai(String zhuangtai) {
		this.zhuangtai = zhuangtai;
	}
	public int getZhuangtai_code() {
		return zhuangtai_code;
	}
	public void setZhuangtai_code(int zhuangtai_code) {
		this.zhuangtai_code = zhuangtai_code;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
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
	public int getGaojian() {
		return gaojian;
	}
	public void setGaojian(int gaojian) {
		this.gaojian = gaojian;
	}
	@Override
	public String toString() {
		// Prints all thirteen fields in declaration order; null Strings appear as null and jiage
		// goes through Float.toString, e.g. 9.9f prints as 9.9.
		return "Bean_qiangdanHall [taskid=" + taskid + ", title=" + title
				+ ", bid=" + bid + ", sid=" + sid + ", btitle=" + btitle
				+ ", stitle=" + stitle + ", jiage=" + jiage + ", zhuangtai="
				+ zhuangtai + ", zhuangtai_code=" + zhuangtai_code
				+ ", addtime=" + addtime + ", starttime=" + starttime
				+ ", endtime=" + endtime + ", gaojian=" + gaojian + "]";
	}
	
}
