/*
 * Holds one p_id and p_title pair together with a list of Bean_city entries, forming a two-level
 * structure that the caller builds.
 */
package www.youke.bean;

import java.util.List;

//选择地区中，省的类
public class Bean_province {
	private int p_id;
	private String p_title;
	/**
	 * The list is stored and returned by reference, not copied, so changes made through getList or
	 * to the list passed in are seen by this object; it is null after the empty constructor.
	 */
	private List<Bean_city> list;
	
	public Bean_province(){};
	public Bean_province(int p_id, String p_title, List<Bean_city> list) {
		super();
		this.p_id = p_id;
		this.p_title = p_title;
		this.list = list;
	}
	public int getP_id() {
		return p_id;
	}
	public void setP_id(int p_id) {
		this.p_id = p_id;
	}
	public String getP_title() {
		return p_title;
	}
	public void setP_title(String p_title) {
		this.p_title = p_title;
	}
	public List<Bean_city> getList() {
		return list;
	}
	public void setList(List<Bean_city> list) {
		this.list = list;
	}
	@Override
	public String toString() {
		// The list part is rendered by the list's own toString and prints as list=null when unset.
		return "Bean_province [p_id=" + p_id + ", p_title=" + p_title
				+ ", list=" + list + "]";
	}
	
}
