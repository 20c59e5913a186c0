package www.youke.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Has only static members, so callers read it as Interface.LOGIN and never need an instance.
 */
public class Interface {

	public static final String host = "www.tasks.example";// 服务器
	// ***************************************用户部分****************************************
	// 用户登录
	public static final String LOGIN = "https://" + host + "/wiki_ts/login.asp";
	// 用户注册
	public static final String REGISTER = "https://" + host
			+ "/wiki_ts/register.asp";
	// 忘记用户名
	public static final String FINDNAME = "https://" + host
			+ "/wiki/forgetuser.asp";
	// 忘记密码
	public static final String FINDPWD = "https://" + host
			+ "/wiki/forgetpass.asp";
	// 我的界面找回密保
	public static final String FORGETSAFECODE = "https://" + host
			+ "/wiki_ts/tx_password_find.asp";
	// 我的界面设置密保
	public static final String SETINGSAFECODE = "https://" + host
			+ "/wiki_ts/tx_password_set.asp";

	// 获取用户个人信息
	public static final String USER_INFOR = "https://" + host
			+ "/wiki_ts/get_info.asp";
	// 编辑用户个人信息
	public static final String PERSONINFO_EDIT = "https://" + host
			+ "/wiki_ts/set_info.asp";

	// 实名认证
	public static final String TRUENAME_RENZHENG = "https://" + host
			+ "/wiki_ts/idnumber_auth.asp";
	// 银行卡认证
	public static final String BANK_RENZHENG = "https://" + host
			+ "/wiki_ts/bank_auth.asp";
	// 手机号码认证
	public static final String PHONE_RENZHENG = "https://" + host
			+ "/wiki_ts/phone_auth.asp";
	// 意见反馈
	public static final String OPINIENT = "https://" + host
			+ "/wiki_ts/set_jianyi.asp";
	
	// 信息中心列表
	public static final String INFROMATION_CENTER = "https://" + host
			+ "/wiki_ts/message.asp";
	// 信息中心未读和消息提醒
	public static final String INFORMATION_NOREADALL = "https://" + host + "/wiki_ts/message_count.asp";
	// 信息中心的消息内容
	public static final String INFORMATION_DETAIL = "https://" + host
			+ "/wiki_ts/message_detail.asp";

	// **********************************App通用接口**************************************************************************
	// 获取任务类型
	public static final String TASK_TYPE = "https://" + host
			+ "/wiki_ts/task_class.asp";
	// 获取店铺类型
	public static final String STORE_TYPE = "https://" + host
			+ "/wiki_ts/store_class.asp";
	// 上传客户端图片
	public static final String UPLOADING_BENDI = "https://pay.tasks.example/upload_ts_android.php";
	
	// ***************************************雇员部分*********************************************************************
	
	// 雇员获取订单类型的接口
	public static final String GET_TYPE = "https://" + host+ "/wiki_ts/guyong_class.asp";  
	// 雇员发布或修改需求
	public static final String QIANGDAN = "https://" + host+ "/wiki_ts/guyong_qiangdan.asp";
	// 雇员的强单大厅列表
	public static final String QIANGDAN_HALL = "https://" + host+ "/wiki_ts/guyong_qiangdan_list.asp";
	// 雇员获取需求详情的接口
	public static final String QIANGDAN_LIST_DETAIL = "https://" + host+ "/wiki_ts/guyong_xuqiu_detail.asp";
	// 雇员删除需求、表示同意退款、抢单、雇佣服务挂起的操作接口
	public static final String JIEDAN = "https://" + host+ "/wiki_ts/guyong_jiedan.asp";
	// 判断 指派的雇员能否进行甩单、我们的撤回、中止的操作接口
	public static final String JUDAN = "https://" + host+ "/wiki_ts/guyong_judan.asp";
	// 雇员 放弃指派的甩单、雇员同意中止服务或者退款的操作接口
	public static final String SYSTEM_PAIDAN = "https://" + host+ "/wiki_ts/guyong_paidan.asp";
	// 雇员同意退款的操作接口
	public static final String TONGYITUIKUAN = "https://" + host+ "/wiki_ts/guyong_tuikuan.asp";
	// 我的店铺界面
	public static final String STORE_INFO = "https://" + host+ "/wiki_ts/guyong_store_info.asp";
	// 我的店铺-服务列表
	public static final String STORE_LISTDING = "https://" + host+ "/wiki_ts/guyong_store_service.asp";
	// 添加或编辑店铺
	public static final String STORE_ADD = "https://"+host+"/wiki_ts/store_save.asp";
	// 获取编辑店铺界面信息
	public static final String STORE_SHOW = "https://"+host+"/wiki_ts/store_edit_show.asp";
	// 添加或编辑店铺介绍
	public static final String STORE_JIESHAO = "https://"+host+"/wiki_ts/guyong_store_pingjia.asp";
	// 店铺服务订单详情页
	public static final String STORE_SERVICE_DETAIL = "https://"+host+"/wiki_ts/guyong_service_detail.asp";
	// 店铺-服务评价
	public static final String STORE_SERVICE_PINGJIA = "https://"+host+"/wiki_ts/guyong_service_pingjia.asp";
	// ***************************微信微博接单部分****************************************

	// 大厅、雇员服务商大厅
	public static final String SERVICE_HALL = "https://" + host
			+ "/wiki_ts/tasklist.asp";
	// ****************************微信公众号接口来往部分******************************************

	// 【微信公众号任务】
	// 任务大厅列表
	public static final String WEIXINPUBLIC_LIST = "https://" + host
			+ "/wiki_ts/task_weixin_gzh.asp";
	// （点击列表的条目进入详情的接口）
	public static final String WEIXINPUBLIC_DETAIL = "https://" + host
			+ "/wiki_ts/task_weixin_gzh_showtask.asp";
	// （点击详情下方的申请稿件进入申请稿件界面的接口）
	public static final String WEIXINPUBLIC_OPERATION_SHOW = "https://" + host
			+ "/wiki_ts/task_weixin_gzh_gaojian.asp";
	// （点击提交稿件的接口）
	public static final String WEIXINPUBLIC_SAVE = "https://" + host
			+ "/wiki_ts/weixin_gzh_jiaogao.asp";

	
	
	// 【微信朋友圈】
	// （任务列表的接口）
	public static final String CIRCLEOFFRIENDS_LV = "https://" + host+ "/wiki_ts/task_weixin_pyq.asp";
	// （申请稿件进入申请稿件界面的接口）
	public static final String CIRCLEOFFRIENDS_OPERATION_SHOW = "https://" + host+ "/wiki_ts/task_weixin_pyq_gaojian.asp";
	// （点击提交稿件的接口）
	public static final String CIRCLEOFFRIENDS_WEIXIN_SAVE = "https://" + host+ "/wiki_ts/weixin_pyq_jiaogao.asp";
	// （点击列表的条目进入详情的接口）
	public static final String WEIXINCIRCLEOFFRIENDS_DETAIL = "https://" + host
			+ "/wiki_ts/task_weixin_pyq_showtask.asp";
	
	// ***************************红人微博接口来往部分********************************************
	// （任务类型列表的接口）
	public static final String HONGRENWEIBO_LV = "https://" + host
			+ "/wiki_ts/task_weibo.asp";
	// （点击列表的条目进入详情的接口）
	public static final String HONGRENWEIBO_SHOW = "https://" + host
			+ "/wiki_ts/task_weibo_showtask.asp";
	// （提交稿件的接口）
	public static final String HONGRENWEIBO_EDIT_SAVE = "https://" + host
			+ "/wiki_ts/weibo_hr_jiaogao.asp";
	// ********************************交稿接口来往部分********************************************
	// 稿件页面的界面列表(或点击查看自己的提交的稿件时候进入这个列表)
	public static final String MYSUBMITMANUSCRIPT_LV = "https://" + host
			+ "/wiki_ts/gaojian_search.asp";
	// （点击查看时的界面的接口）
	public static final String MYSUBMITMANUSCRIPT_sp = "https://" + host
			+ "/wiki_ts/gaojian_search_tasklist.asp";
	// （点击申请稿件进入申请稿件界面的接口）
	public static final String DELIVERY_SAVE = "https://" + host
			+ "/wiki_ts/task_jiaogao_save.asp";
	// （接稿页面的详细的界面的接口）
	public static final String REWARD_DETAIL = "https://" + host
			+ "/wiki_ts/task_detail_xuanshang.asp";

	// ********************************查看稿件接口来往部分*****************************************
	// 任务大厅列表里对号的接口的界面（微信公众号、和赏金的提交的接稿页面）
	public static final String REWARD_SHOW = "https://" + host
			+ "/wiki_ts/task_jiaogao_show.asp";
	// 红人微博提交的稿件的查看稿件的接口
	public static final String REWARD_SHOW2 = "https://" + host
			+ "/wiki_ts/task_jiaogao_show_weibo.asp";

	// *********************************赏金接单界面接口来往部分*************************************
	// 赏金的接单界面的界面的接口
	public static final String PARTICIPATEINPRICE_LISTING = "https://" + host
			+ "/wiki_ts/task_xuanshang.asp";

	// ********************************财务接口来往部分***********************************************

	// 红人微博提现的界面的接口
	public static final String WEIBOLISTING = "https://" + host
			+ "/wiki_ts/caiwu_wb.asp";
	// 赏金财务界面的接口
	public static final String REWARD_LISTING = "https://" + host
			+ "/wiki_ts/caiwu_xs.asp";
	// 微信财务界面的接口
	public static final String WEIXIN_LISTING = "https://" + host
			+ "/wiki_ts/caiwu_wx.asp";
	// 微信提现的界面的接口
	public static final String WITHDRAW_WEIXIN = "https://" + host
			+ "/wiki_ts/tixian_wx.asp";;
	// 微博提现的界面的接口
	public static final String WITHDRAW_WEIBO = "https://" + host
			+ "/wiki_ts/tixian_wb.asp";;
	// 赏金提现的界面的接口
	public static final String WITHDRAW_XUANSHANG = "https://" + host
			+ "/wiki_ts/tixian_xs.asp";;

	
	// BroadCast的路径
	// fragment一
	public static final String ACTION_QIANGDANHALL_LIST = "action_qiangdan_refresh";
	// 玩赚一
	public static final String ACTIVITY_XUANSHANG_DETAIL_TOP = "activity.xuanshang.detail_TOP";
	/**
	 * TOP and END form one pair for the first of five numbered screens; the numeric suffix on the
	 * later pairs keeps each pair's names distinct. Action matching compares the whole string and
	 * is case-sensitive, so "detail_TOP" and "detail_end" must be copied exactly as written, mixed
	 * case included.
	 */
	public static final String ACTIVITY_XUANSHANG_DETAIL_END = "activity.xuanshang.detail_end";

	// 玩赚二
	public static final String ACTIVITY_XUANSHANG_DETAIL_TOP2 = "activity.xuanshang.detail_TOP2";
	/**
	 * Second pair. Its names differ from the first only by the trailing 2, so a receiver
	 * registered for one pair never gets the other's broadcasts.
	 */
	public static final String ACTIVITY_XUANSHANG_DETAIL_END2 = "activity.xuanshang.detail_end2";

	// 玩赚三
	public static final String ACTIVITY_XUANSHANG_DETAIL_TOP3 = "activity.xuanshang.detail_TOP3";
	/**
	 * Third pair, built the same way with a trailing 3. A receiver that needs both the start and
	 * the end event must register both names.
	 */
	public static final String ACTIVITY_XUANSHANG_DETAIL_END3 = "activity.xuanshang.detail_end3";

	// 玩赚四
	public static final String ACTIVITY_XUANSHANG_DETAIL_TOP4 = "activity.xuanshang.detail_TOP4";
	/**
	 * Fourth pair, with a trailing 4. Reusing a suffix for a new screen would make its broadcasts
	 * reach the receivers registered for this pair too.
	 */
	public static final String ACTIVITY_XUANSHANG_DETAIL_END4 = "activity.xuanshang.detail_end4";

	// 玩赚五
	public static final String ACTIVITY_XUANSHANG_DETAIL_TOP5 = "activity.xuanshang.detail_TOP5";
	/**
	 * Fifth pair, with a trailing 5. The two information actions below have no number, because
	 * each is a single name shared app-wide.
	 */
	public static final String ACTIVITY_XUANSHANG_DETAIL_END5 = "activity.xuanshang.detail_end5";

	// 雇员主页更新提示的蓝色的点提示
	public static final String ACTIVITY_INFORMATION_TIP = "activity.information.tip";
	// 刷新信息中心的广播
	public static final String ACTIVITY_INFORMATION_REFRESH = "activity.information.refresh";

	// 拼进地址的值（用户名、appkey）先做URL编码，null照旧是"null"
	public static String encode(String value) {
		// Each value is encoded as UTF-8 bytes. Letters, digits and the characters . - * _ stay as
		// they are, a space becomes +, and everything else becomes %XX per byte. For example, "a
		// b&c" becomes "a+b%26c", so a stray & or = in a user name cannot split or add query
		// parameters.
		try {
			// String.valueOf is what turns null into text, so this call never throws
			// NullPointerException. The server therefore receives a real value for every key, even
			// when the stored value was missing.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run. It is
			// rethrown unchecked so callers need no try block around encode.
			throw new IllegalStateException(e);
		}
	}
}
