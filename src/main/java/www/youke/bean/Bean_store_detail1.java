/*
 * Holds seven display values of one item, built with the seven-argument constructor or with
 * setters and read back unchanged; toString prints them in declaration order.
 */
package www.youke.bean;

//店铺详情类
public class Bean_store_detail1 {
	private int id;
	private String store_name;
	private String title;
	/**
	 * fengmian is stored as a plain String with no format check.
	 */
	private String fengmian;
	/**
	 * jiage is a float and danwei is a separate String, so the class never combines them; any
	 * joint display of the two is built by the reader.
	 */
	private float jiage;
	private String danwei;
	/**
	 * chengjiao is an unchecked int, so negative values are accepted.
	 */
	private int chengjiao;
	
	public Bean_store_detail1(){};

	public Bean_store_detail1(int id, String store_name, String title,
			String fengmian, float jiage, String danwei, int chengjiao) {
		super();
		this.id = id;
		this.store_name = store_name;
		this.title = title;
		this.fengmian = fengmian;
		this.jiage = jiage;
		this.danwei = danwei;
		this.chengjiao = chengjiao;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFengmian() {
		return fengmian;
	}

	public void setFengmian(String fengmian) {
		this.fengmian = fengmian;
	}

	public float getJiage() {
		return jiage;
	}

	public void setJiage(float jiage) {
		this.jiage = jiage;
	}

	public String getDanwei() {
		return danwei;
	}

	public void setDanwei(String danwei) {
		this.danwei = danwei;
	}

	public int getChengjiao() {
		return chengjiao;
	}

	public void setChengjiao(int chengjiao) {
		this.chengjiao = chengjiao;
	}

	@Override
	public String toString() {
		// For id 2, store_name "s", title "t", fengmian "f", jiage 5.0f, danwei "u" and chengjiao
		// 7, this returns "Bean_store_detail1 [id=2, store_name=s, title=t, fengmian=f, jiage=5.0,
		// danwei=u, chengjiao=7]".
		return "Bean_store_detail1 [id=" + id + ", store_name=" + store_name
				+ ", title=" + title + ", fengmian=" + fengmian + ", jiage="
				+ jiage + ", danwei=" + danwei + ", chengjiao=" + chengjiao
				+ "]";
	}
	
	
}
