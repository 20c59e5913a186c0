/*
 * Holds eight values of one entry as mutable fields, with no behaviour beyond get, set and
 * toString. Its first seven fields share names and order with the listing bean, but jiage is a
 * float here, and an extra int zhongbiao follows.
 */
package www.youke.bean;

//我参与的报价类
public class Bean_myParticipateInPrice {
	private int id;
	private String title;
	private int sid;
	/**
	 * As a float, jiage holds decimal amounts only approximately, and toString prints it with a
	 * decimal point, e.g. 100 as 100.0.
	 */
	private float jiage;
	private int moshi;
	private int zhuangtai;
	private int weibo_type;
	/**
	 * zhongbiao is an unchecked int; the default constructor leaves it at 0, so a reader cannot
	 * tell an unset value from an explicit 0.
	 */
	private int zhongbiao;
	
	public Bean_myParticipateInPrice(){};

	/**
	 * The eight parameters are assigned in declaration order; seven of them are numeric, so an
	 * argument in the wrong position still compiles.
	 */
	public Bean_myParticipateInPrice(int id, String title, int sid,
			float jiage, int moshi, int zhuangtai, int weibo_type,
			int zhongbiao) {
		super();
		this.id = id;
		this.title = title;
		this.sid = sid;
		this.jiage = jiage;
		this.moshi = moshi;
		this.zhuangtai = zhuangtai;
		this.weibo_type = weibo_type;
		this.zhongbiao = zhongbiao;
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

	public float getJiage() {
		return jiage;
	}

	public void setJiage(float jiage) {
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

	public int getZhongbiao() {
		return zhongbiao;
	}

	public void setZhongbiao(int zhongbiao) {
		this.zhongbiao = zhongbiao;
	}

	@Override
	public String toString() {
		// For id 3, title "t", sid 5, jiage 9.5f, moshi 1, zhuangtai 0, weibo_type 2 and zhongbiao
		// 1, this returns "...jiage=9.5, moshi=1, zhuangtai=0, weibo_type=2, zhongbiao=1]".
		return "Bean_myParticipateInPrice [id=" + id + ", title=" + title
				+ ", sid=" + sid + ", jiage=" + jiage + ", moshi=" + moshi
				+ ", zhuangtai=" + zhuangtai + ", weibo_type=" + weibo_type
				+ ", zhongbiao=" + zhongbiao + "]";
	}
	
}
