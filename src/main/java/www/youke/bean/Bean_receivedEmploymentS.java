/*
 * Holds twenty-two values of one entry: ids, text, attachment Strings, two int states, start and
 * end times as Strings, a group of *_btn ints, and a float tuikuan_price beside the float jiage.
 * It is filled either by the twenty-two-argument constructor, whose order matches the field order,
 * or by setters after the empty constructor, and every getter returns the stored value untouched.
 * No field depends on another, so the class never derives tuikuan_price from jiage and never keeps
 * the zhongzhi fields in step with zhongzhi_btn; the code that fills it is responsible for that.
 */
package www.youke.bean;

//已接单类
public class Bean_receivedEmploymentS {
	private int taskid;
	private String title;
	private String guzhu;
	/**
	 * fuwu_id is a String, unlike the int taskid and sid, so it is stored and printed as text with
	 * no numeric check.
	 */
	private String fuwu_id;
	private int sid;
	/**
	 * jiage is a float, so decimal amounts are held only approximately and are printed via
	 * Float.toString.
	 */
	private float jiage;
	/**
	 * task_fujian and jiaogao_fujian are single Strings that the class neither splits nor checks,
	 * so any packing of several values into one string is left to the producer and the consumer.
	 */
	private String task_fujian;
	/**
	 * task_zhuangtai and jiaogao_zhuangtai are separate int states, and each can be set without
	 * touching the other.
	 */
	private int task_zhuangtai;
	private String content;
	private String jiaogao_fujian;
	private int jiaogao_zhuangtai;
	private String starttime;
	private String endtime;
	/**
	 * zhongzhi is an int, not a boolean, so any value can be stored; the default constructor
	 * leaves it at 0.
	 */
	private int zhongzhi;
	/**
	 * jiaogao_btn, xiugai_btn, zhongzhi_btn, tongyi_btn and jujue_btn are stored without range
	 * checks, and each has its own setter.
	 */
	private int jiaogao_btn;
	private int xiugai_btn;
	private int zhongzhi_btn;
	private String zhongzhi_fujian;
	/**
	 * tuikuan_price is a float kept apart from jiage; nothing here limits it to non-negative
	 * values or to at most jiage.
	 */
	private float tuikuan_price;
	private String zhongzhi_yuanyin;
	private int tongyi_btn;
	private int jujue_btn;
	
	/**
	 * After this constructor the ten int fields are 0, both floats are 0.0 and the ten String
	 * fields are null.
	 */
	public Bean_receivedEmploymentS(){};

	/**
	 * With twenty-two positional parameters, many of them adjacent ints or Strings, a shifted
	 * argument still compiles and lands in the neighbouring field, so every call site must follow
	 * this exact order.
	 */
	public Bean_receivedEmploymentS(int taskid, String title, String guzhu,
			String fuwu_id, int sid, float jiage, String task_fujian,
			int task_zhuangtai, String content, String jiaogao_fujian,
			int jiaogao_zhuangtai, String starttime, String endtime,
			int zhongzhi, int jiaogao_btn, int xiugai_btn, int zhongzhi_btn,
			String zhongzhi_fujian, float tuikuan_price,
			String zhongzhi_yuanyin, int tongyi_btn, int jujue_btn) {
		super();
		this.taskid = taskid;
		this.title = title;
		this.guzhu = guzhu;
		this.fuwu_id = fuwu_id;
		this.sid = sid;
		this.jiage = jiage;
		this.task_fujian = task_fujian;
		this.task_zhuangtai = task_zhuangtai;
		this.content = content;
		this.jiaogao_fujian = jiaogao_fujian;
		this.jiaogao_zhuangtai = jiaogao_zhuangtai;
		this.starttime = starttime;
		this.endtime = endtime;
		this.zhongzhi = zhongzhi;
		this.jiaogao_btn = jiaogao_btn;
		this.xiugai_btn = xiugai_btn;
		this.zhongzhi_btn = zhongzhi_btn;
		this.zhongzhi_fujian = zhongzhi_fujian;
		this.tuikuan_price = tuikuan_price;
		this.zhongzhi_yuanyin = zhongzhi_yuanyin;
		this.tongyi_btn = tongyi_btn;
		this.jujue_btn = jujue_btn;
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

	public String getFuwu_id() {
		return fuwu_id;
	}

	public void setFuwu_id(String fuwu_id) {
		this.fuwu_id = fuwu_id;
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

	public int getZhongzhi() {
		return zhongzhi;
	}

	public void setZhongzhi(int zhongzhi) {
		this.zhongzhi = zhongzhi;
	}

	public int getJiaogao_btn() {
		return jiaogao_btn;
	}

	public void setJiaogao_btn(int jiaogao_btn) {
		this.jiaogao_btn = jiaogao_btn;
	}

	public int getXiugai_btn() {
		return xiugai_btn;
	}

	public void setXiugai_btn(int xiugai_btn) {
		this.xiugai_btn = xiugai_btn;
	}

	public int getZhongzhi_btn() {
		return zhongzhi_btn;
	}

	public void setZhongzhi_btn(int zhongzhi_btn) {
		this.zhongzhi_btn = zhongzhi_btn;
	}

	public String getZhongzhi_fujian() {
		return zhongzhi_fujian;
	}

	public void setZhongzhi_fujian(String zhongzhi_fujian) {
		this.zhongzhi_fujian = zhongzhi_fujian;
	}

	public float getTuikuan_price() {
		return tuikuan_price;
	}

	public void setTuikuan_price(float tuikuan_price) {
		this.tuikuan_price = tuikuan_price;
	}

	public String getZhongzhi_yuanyin() {
		return zhongzhi_yuanyin;
	}

	public void setZhongzhi_yuanyin(String zhongzhi_yuanyin) {
		this.zhongzhi_yuanyin = zhongzhi_yuanyin;
	}

	public int getTongyi_btn() {
		return tongyi_btn;
	}

	public void setTongyi_btn(int tongyi_btn) {
		this.tongyi_btn = tongyi_btn;
	}

	public int getJujue_btn() {
		return jujue_btn;
	}

	public void setJujue_btn(int jujue_btn) {
		this.jujue_btn = jujue_btn;
	}

	@Override
	public String toString() {
		// Prints all twenty-two fields in declaration order; a default-constructed instance begins
		// "Bean_receivedEmploymentS [taskid=0, title=null, guzhu=null, fuwu_id=null, sid=0,
		// jiage=0.0".
		return "Bean_receivedEmploymentS [taskid=" + taskid + ", title="
				+ title + ", guzhu=" + guzhu + ", fuwu_id=" + fuwu_id
				+ ", sid=" + sid + ", jiage=" + jiage + ", task_fujian="
				+ task_fujian + ", task_zhuangtai=" + task_zhuangtai
				+ ", content=" + content + ", jiaogao_fujian=" + jiaogao_fujian
				+ ", jiaogao_zhuangtai=" + jiaogao_zhuangtai + ", starttime="
				+ starttime + ", endtime=" + endtime + ", zhongzhi=" + zhongzhi
				+ ", jiaogao_btn=" + jiaogao_btn + ", xiugai_btn=" + xiugai_btn
				+ ", zhongzhi_btn=" + zhongzhi_btn + ", zhongzhi_fujian="
				+ zhongzhi_fujian + ", tuikuan_price=" + tuikuan_price
				+ ", zhongzhi_yuanyin=" + zhongzhi_yuanyin + ", tongyi_btn="
				+ tongyi_btn + ", jujue_btn=" + jujue_btn + "]";
	}
	
}
