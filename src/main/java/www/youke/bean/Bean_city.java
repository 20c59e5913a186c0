/*
 * Pairs an int c_id and a c_title with a list of Bean_country items; the constructor and setList
 * keep the very list object passed in, so later changes to that list show through getList.
 */
package www.youke.bean;

import java.util.List;

/**
 *	工作——选择种族中的地点bean
 */
public class Bean_city {
	
	private int c_id;
	private String c_title;
	private List<Bean_country> list;
	
	public Bean_city() {
		super();
	}

	public Bean_city(int c_id, String c_title, List<Bean_country> list) {
		super();
		this.c_id = c_id;
		this.c_title = c_title;
		this.list = list;
	}

	public int getC_id() {
		return c_id;
	}

	public void setC_id(int c_id) {
		this.c_id = c_id;
	}

	public String getC_title() {
		return c_title;
	}

	public void setC_title(String c_title) {
		this.c_title = c_title;
	}

	public List<Bean_country> getList() {
		return list;
	}

	public void setList(List<Bean_country> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		// A null list prints as null.
		return "Bean_city [c_id=" + c_id + ", c_title=" + c_title + ", list="
				+ list + "]";
	}
	
	
}
