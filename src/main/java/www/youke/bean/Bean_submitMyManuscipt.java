/*
 * Mutable holder for one submitted manuscript: id, submit time and status code, filled through
 * setters.
 */
package www.youke.bean;

/**
 * 我提交的稿件-稿件 类
 * */
public class Bean_submitMyManuscipt
{
	private int id;// 稿件id
	private String addtime;// 投稿时间
	/**
	 * Left unset it stays 0, which reads as not reviewed.
	 */
	private int zhuangtai;// 状态 0未审核 1/2/3一/二/三等奖 5未采纳 8合格 9中标
	
	public Bean_submitMyManuscipt(){}
	public int getId()
	{
		return id;
	}
	public void setId(int id)
	{
		this.id = id;
	}
	public String getAddtime()
	{
		return addtime;
	}
	public void setAddtime(String addtime)
	{
		this.addtime = addtime;
	}
	public int getZhuangtai()
	{
		return zhuangtai;
	}
	public void setZhuangtai(int zhuangtai)
	{
		this.zhuangtai = zhuangtai;
	}
}
