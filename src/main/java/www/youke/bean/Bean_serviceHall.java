/*
 * Holds twelve values of one entry, set through the twelve-argument constructor or through setters
 * and returned unchanged, with toString printing them in declaration order. title and daoqi are
 * the only Strings; the other ten fields are nine ints and the float jiage.
 */
package www.youke.bean;

//我的服务-服务大厅类
public class Bean_serviceHall {
	private int id;
	private String title;
	private float jiage;
	/**
	 * daoqi is a String with no parsing, so the class does no date comparison on it.
	 */
	private String daoqi;
	private int zhuangtai;
	private int moshi;
	private int gaojian;
	private int bid;
	private int sid;
	private int weibo_type;
	/**
	 * hege and weishen are independent ints; nothing here ties either of them, or their sum, to
	 * gaojian.
	 */
	private int hege;
	private int weishen;
	
	public Bean_serviceHall(){};
	
	/**
	 * The parameters are assigned in field order; nine of the twelve are ints, several of them
	 * adjacent, so a misplaced argument compiles silently.
	 */
	public Bean_serviceHall(int id, String title, float jiage, String daoqi,
			int zhuangtai, int moshi, int gaojian, int bid, int sid,
			int weibo_type, int hege, int weishen) {
		super();
		this.id = id;
		this.title = title;
		this.jiage = jiage;
		this.daoqi = daoqi;
		this.zhuangtai = zhuangtai;
		this.moshi = moshi;
		this.gaojian = gaojian;
		this.bid = bid;
		this.sid = sid;
		this.weibo_type = weibo_type;
		this.hege = hege;
		this.weishen = weishen;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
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
	public String getDaoqi() {
		return daoqi;
	}
	public void setDaoqi(String daoqi) {
		this.daoqi = daoqi;
	}
	public int getZhuangtai() {
		return zhuangtai;
	}
	public void setZhuangtai(int zhuangtai) {
		this.zhuangtai = zhuangtai;
	}
	public int getMoshi() {
		return moshi;
	}
	public void setMoshi(int moshi) {
		this.moshi = moshi;
	}
	public int getGaojian() {
		return gaojian;
	}
	public void setGaojian(int gaojian) {
		this.gaojian = gaojian;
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
	public int getWeibo_type() {
		return weibo_type;
	}
	public void setWeibo_type(int weibo_type) {
		this.weibo_type = weibo_type;
	}
	public int getHege() {
		return hege;
	}
	public void setHege(int hege) {
		this.hege = hege;
	}
	public int getWeishen() {
		return weishen;
	}
	public void setWeishen(int weishen) {
		this.weishen = weishen;
	}
	@Override
	public String toString() {
		// For id 1, title "t", jiage 20.0f, daoqi "d" and every remaining int set to 0, this
		// returns "Bean_serviceHall [id=1, title=t, jiage=20.0, daoqi=d, zhuangtai=0, moshi=0,
		// gaojian=0, bid=0, sid=0, weibo_type=0, hege=0, weishen=0]".
		return "Bean_serviceHall [id=" + id + ", title=" + title + ", jiage="
				+ jiage + ", daoqi=" + daoqi + ", zhuangtai=" + zhuangtai
				+ ", moshi=" + moshi + ", gaojian=" + gaojian + ", bid=" + bid
				+ ", sid=" + sid + ", weibo_type=" + weibo_type + ", hege="
				+ hege + ", weishen=" + weishen + "]";
	}
	
}
