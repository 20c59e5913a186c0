/*
 * Holds seven values of one listing entry, set through the seven-argument constructor in field
 * order or through setters after the empty constructor; the getters return them unchanged and
 * toString prints them all.
 */
package www.youke.bean;

//我的服务-悬赏大厅里面的悬赏列表
public class Bean_listing_xuanshang {
	private int id;
	private String title;
	private int sid;
	/**
	 * jiage is an int here, unlike the float jiage in the neighbouring beans, so a fractional
	 * amount cannot be stored and has to be converted before it is set.
	 */
	private int jiage;
	private int moshi;
	private int zhuangtai;
	private int weibo_type;
	
	/**
	 * Leaves every int field at 0 and title null.
	 */
	public Bean_listing_xuanshang(){};
	public Bean_listing_xuanshang(int id, String title, int sid, int jiage,
			int moshi, int zhuangtai, int weibo_type) {
		super();
		this.id = id;
		this.title = title;
		this.sid = sid;
		this.jiage = jiage;
		this.moshi = moshi;
		this.zhuangtai = zhuangtai;
		this.weibo_type = weibo_type;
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
	public int getSid() {
		return sid;
	}
	public void setSid(int sid) {
		this.sid = sid;
	}
	public int getJiage() {
		return jiage;
	}
	public void setJiage(int jiage) {
		this.jiage = jiage;
	}
	public int getMoshi() {
		return moshi;
	}
	public void setMoshi(int moshi) {
		this.moshi = moshi;
	}
	public int getZhuangtai() {
		return zhuangtai;
	}
	public void setZhuangtai(int zhuangtai) {
		this.zhuangtai = zhuangtai;
	}
	public int getWeibo_type() {
		return weibo_type;
	}
	public void setWeibo_type(int weibo_type) {
		this.weibo_type = weibo_type;
	}
	@Override
	public String toString() {
		// For new Bean_listing_xuanshang(3, "t", 5, 100, 1, 0, 2) this returns
		// "Bean_listing_xuanshang [id=3, title=t, sid=5, jiage=100, moshi=1, zhuangtai=0,
		// weibo_type=2]".
		return "Bean_listing_xuanshang [id=" + id + ", title=" + title
				+ ", sid=" + sid + ", jiage=" + jiage + ", moshi=" + moshi
				+ ", zhuangtai=" + zhuangtai + ", weibo_type=" + weibo_type
				+ "]";
	}
	
}
