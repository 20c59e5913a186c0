package www.youke.bean;

/**
 * 微博账户明细-一条记录 类，字段同悬赏明细
 * */
public class Bean_weibozhanghu extends Bean_offerAAeward
{
}
