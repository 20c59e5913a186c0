/*
 * Mutable holder for one ledger entry, extended unchanged by the WeChat and Weibo beans so a
 * single adapter serves all three.
 */
package www.youke.bean;

/**
 * 财务明细-一条记录 类（悬赏明细；微信、微博明细与它同一格式）
 * */
public class Bean_offerAAeward
{
	private String title;// 明细说明
	/**
	 * The adapter adds a "+" only when this is above 0.
	 */
	private float money;// 金额，支出为负
	private String addtime;// 时间
	
	public Bean_offerAAeward(){}
	public String getTitle()
	{
		return title;
	}
	public void setTitle(String title)
	{
		this.title = title;
	}
	public float getMoney()
	{
		return money;
	}
	public void setMoney(float money)
	{
		this.money = money;
	}
	public String getAddtime()
	{
		return addtime;
	}
	public void setAddtime(String addtime)
	{
		this.addtime = addtime;
	}
}
