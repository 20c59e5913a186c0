/*
 * Mutable holder for one district or county: a numeric id and its title, filled through setters
 * after the no-argument constructor.
 */
package www.youke.bean;

/**
 *	工作——选择地点中的区/县bean
 */
public class Bean_country {
	
	private int a_id;
	private String a_title;
	
	public Bean_country() {
		super();
	}

	public int getA_id() {
		return a_id;
	}

	public void setA_id(int a_id) {
		this.a_id = a_id;
	}

	public String getA_title() {
		return a_title;
	}

	public void setA_title(String a_title) {
		this.a_title = a_title;
	}
	
}
