/*
 * Shows the details of one reward task, chosen by the taskid intent extra, with a tabbed ViewPager
 * of submission lists inside a pull-to-refresh scroll view. init builds a static Handler, finds
 * the views and wires the refresh listener, then starts MyAsyncTask_listing_xuanshang2 with a URL
 * built from the saved name, the appkey and taskid. The handler's 1001 case parses the detail
 * JSON, and setTextView spreads it over the views and calls setViewPager to build the pages for
 * the task's mode. The same handler is passed to every page, and it also handles 100011 (resize
 * the ViewPager) and 100100 (end the refresh). Pull gestures go the other way, as broadcasts whose
 * action depends on the selected page held in tag_refresh_plv. clickButton dispatches clicks by
 * view id, and several of its branches depend on state that setTextView fills in.
 */
package com.example.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.sandahanetpushinghands.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import www.youke.adapter.Adapter_Service_Detail_fragment;
import www.youke.fragment.Fragment_detail_xuanshang_require;
import www.youke.utils.FixedSpeedScroller;
import www.youke.utils.MyAsyncTask_listing_xuanshang2;
import www.youke.utils.Interface;

/**
 * 悬赏招聘订单详情 activity
 *
 */
public class Activity_detail_xuanshang extends FragmentActivity {
	// 保存账号信息的SharedPreferences名称
	private String SHAREDNAME = "SaveUserNamePwd";
	// 第一次打开和登录时保存 账号以及appkey
	private SharedPreferences sharedP;
	/**
	 * Reused buffer for the detail request URL; init clears it before appending, so a repeated
	 * init builds a fresh URL rather than extending the old one.
	 */
	private StringBuffer sb_requestUrl = new StringBuffer();

	/**
	 * Holds the raw JSON text of the latest 1001 message. It stays empty until data arrives, and
	 * clickButton relies on that to refuse opening the requirement page.
	 */
	private StringBuffer sb_obj = new StringBuffer();

	/**
	 * Read from SharedPreferences in onCreate; each is null when the key was never saved. Both go
	 * through Interface.encode into the request URL.
	 */
	private String str_name, str_appkey;
	// 任务id、页码和总数
	private int taskid, page, total;
	// 开始时间以及结束时间
	private String addtime, endtime;
	/**
	 * Its pull gestures become broadcasts for the current page, and handler messages 100011 and
	 * 100100 end its refreshing state.
	 */
	private PullToRefreshScrollView plv;
	private RelativeLayout rl_isShow; // 控制根布局显示
	private LinearLayout main; // 包含viewpager的根布局
	private LinearLayout linear_shangjin1; // 粉丝赏金展示布局
	private LinearLayout linear_shangjin2;
	private TextView tv_fans1;
	private TextView tv_fans2;
	private TextView tv_fans3;
	private TextView tv_fans4;
	private TextView tv_fans5;
	private TextView tv_fans6;
	private TextView tv_fans7;
	private TextView tv_fans8;
	private TextView tv_fans9;
	private TextView tv_fans10;
	private TextView tv_fans11;
	/**
	 * Holds tv_fans1 to tv_fans11 in order, so entry i of the comma-separated weibo_jiage value
	 * lands in tv_fans(i+1). setTextView fills at most these eleven labels.
	 */
	private List<TextView> list_shangjin = new ArrayList<TextView>();
	private TextView tv_text_zhankai; // 控制展开和关闭文字控制
	private ImageView img_show; // 控制展开和关闭图片
	private ImageView img_fenxishousuo;
	private LinearLayout linear_showAndHide; // 控制展开和关闭整体线性布局
	private TextView tv_openAndClose; // 展开和缩小整体文字控制
	private LinearLayout linear_isOpen; // 详细内容隐藏以及展示
	private LinearLayout linear_weibo; // 微博转发的整体布局
	private LinearLayout linear_weibo_balance; // 微博相关内容布局
	private LinearLayout linear_weibo_fans;
	private LinearLayout linear_weibo_send;
	private LinearLayout linear_weibo_url;
	private TextView tv_weibo_balance; // 微博相关内容显示
	private TextView tv_weibo_fans;
	private TextView tv_weibo_send;
	private TextView tv_weibo_url;
	private LinearLayout linear_moshi1; // 模式1的整体布局
	private LinearLayout linear_moshi2; // 模式2的整体布局
	private TextView tv_zhuangtai; // 状态
	private TextView tv_taskid; // 悬赏id
	private TextView tv_endtime; // 结束时间
	private TextView tv_jiage; // 价格
	private TextView tv_gaojian_total; // 提交总数
	private TextView tv_gaojian_hege; // 合格数
	private TextView tv_gaojian_buhege; // 不合格数
	private TextView tv_gaojian_weishen; // 未审稿
	private TextView tv_needGaojianshu; // 还需要稿件
	private TextView tv_gaojian; // 稿件
	private TextView tv_danjia; // 单价
	private TextView tv_yideng; // 一等奖
	private TextView tv_jiangjin1; // 奖金1
	private TextView tv_erdeng; // 二等奖
	private TextView tv_jiangjin2; // 奖金2
	private TextView tv_sandeng; // 三等奖
	private TextView tv_jiangjin3; // 奖金3
	private TextView sid_bid; // 悬赏名称
	private TextView tv_yaoqiu; // 接稿要求
	private TextView tv_title; // 标题
	private TextView tv_All; // 全部
	private TextView tv_notpatment;
	private TextView tv_underway; // 进行中
	private TextView tv_expire; // 已到期
	private TextView tv_stop; // 暂停
	private ViewPager vp_detail_xuanshang; // viewpager 控制不同的fragment 显示

	private List<Fragment> list_fragment; // 存放fragment
	private List<TextView> list_textview = new ArrayList<TextView>(); // 存放textview

	// 静态handler 供fragment回调使用
	public static Handler handler;
	// 详细内容是否展开
	private boolean isOpen = false;
	// 悬赏内容是否展开
	private boolean isShow = false;
	// 微博类型
	private int tag_weibo_type = -1;
	// 订单状态
	private int zhuangtai;
	/**
	 * Holds the ViewPager position from 0 to 4, set by onPageSelected. It starts at 0 to match the
	 * first page, and the pull listener maps it to a broadcast action.
	 */
	private int tag_refresh_plv = 0; //控制当前的刷新指向

	/**
	 * Reads taskid and the saved account before calling init, because init puts all three into the
	 * request URL.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) // 各页Fragment由下面用构造参数重新创建（它们没有无参构造方法），不从保存的状态恢复
			savedInstanceState.remove("android:support:fragments");
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_detail_xuanshang);

		// A missing extra gives -1. That value is still sent in the request and passed to every
		// page and to the submit screens.
		taskid = getIntent().getIntExtra("taskid", -1);
		// The name and appkey come from the private preferences file; a missing key yields null.
		sharedP = getSharedPreferences(SHAREDNAME, MODE_PRIVATE);
		str_name = sharedP.getString("name", null);
		str_appkey = sharedP.getString("appkey", null);
		init();
	}

	public void init() {

		// Assigned anew on every init, replacing the static reference. Each page built by
		// setViewPager is given whichever instance is current at that time.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// The detail result: obj is the JSON text, and arg1 and arg2 are kept as page and
				// total. A null obj changes nothing, and rl_isShow is not made visible.
				case 1001:
					if (msg.obj != null) {
						// Clearing first keeps only the latest response; otherwise a repeated
						// message would be appended after the earlier JSON text.
						sb_obj.delete(0, sb_obj.length());
						sb_obj.append(msg.obj.toString());
						page = msg.arg1;
						total = msg.arg2;
						JSONObject object;
						try {
							object = new JSONObject(msg.obj.toString());
							setTextView(object);
							// setTextView catches its own JSONException, so the root layout is
							// shown even when a key is missing and only some views were filled.
							// Only a text that is not a JSON object skips this line.
							rl_isShow.setVisibility(View.VISIBLE);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				// arg1 is used as the ViewPager height in pixels through
				// LinearLayout.LayoutParams; the refresh indicator is then stopped.
				case 100011:
					// 自己设置控件的高度
					setViewPagerWrapContentHeight(msg.arg1);

					// 刷新完成
					plv.onRefreshComplete();
					break;

				// Stops the refresh without changing the ViewPager height.
				case 100100:
					// 刷新完成
					plv.onRefreshComplete();
					break;
				}
			}
		};

		plv = (PullToRefreshScrollView) findViewById(R.id.plv);

		// BOTH enables pull-down and pull-up, which map to the detail_TOP and detail_end broadcast
		// families below.
		plv.setMode(PullToRefreshBase.Mode.BOTH);

		// 设置OnRefreshListener
		plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// Page 0 uses the bare action, and pages 1 to 4 append 2 to 5. A position outside
				// 0 to 4 matches no case, so nothing is sent.
				switch (tag_refresh_plv) {
				case 0:
					Intent intent_fragment1 = new Intent(
							"activity.xuanshang.detail_TOP");
					sendBroadcast(intent_fragment1);
					break;
				case 1:
					Intent intent_fragment2 = new Intent(
							"activity.xuanshang.detail_TOP2");
					sendBroadcast(intent_fragment2);
					break;
				case 2:
					Intent intent_fragment3 = new Intent(
							"activity.xuanshang.detail_TOP3");
					sendBroadcast(intent_fragment3);
					break;
				case 3:
					Intent intent_fragment4 = new Intent(
							"activity.xuanshang.detail_TOP4");
					sendBroadcast(intent_fragment4);
					break;
				case 4:
					Intent intent_fragment5 = new Intent(
							"activity.xuanshang.detail_TOP5");
					sendBroadcast(intent_fragment5);
					break;
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {

				// Same page mapping as the pull-down case, but with the detail_end actions.
				switch (tag_refresh_plv) {
				case 0:
					Intent intent_fragment1 = new Intent(
							"activity.xuanshang.detail_end");
					sendBroadcast(intent_fragment1);
					break;
				case 1:
					Intent intent_fragment2 = new Intent(
							"activity.xuanshang.detail_end2");
					sendBroadcast(intent_fragment2);
					break;
				case 2:
					Intent intent_fragment3 = new Intent(
							"activity.xuanshang.detail_end3");
					sendBroadcast(intent_fragment3);
					break;
				case 3:
					Intent intent_fragment4 = new Intent(
							"activity.xuanshang.detail_end4");
					sendBroadcast(intent_fragment4);
					break;
				case 4:
					Intent intent_fragment5 = new Intent(
							"activity.xuanshang.detail_end5");
					sendBroadcast(intent_fragment5);
					break;
				}

			}
		});

		// 包含viewpager的根布局
		main = (LinearLayout) findViewById(R.id.main);
		sid_bid = (TextView) findViewById(R.id.sid_bid);
		rl_isShow = (RelativeLayout) findViewById(R.id.rl_isShow);
		tv_text_zhankai = (TextView) findViewById(R.id.tv_text_zhankai);
		tv_openAndClose = (TextView) findViewById(R.id.tv_openAndClose);
		img_fenxishousuo = (ImageView) findViewById(R.id.img_fenxishousuo);
		linear_isOpen = (LinearLayout) findViewById(R.id.linear_isOpen);
		linear_shangjin1 = (LinearLayout) findViewById(R.id.linear_shangjin1);
		linear_shangjin2 = (LinearLayout) findViewById(R.id.linear_shangjin2);
		linear_showAndHide = (LinearLayout) findViewById(R.id.linear_showAndHide);
		img_show = (ImageView) findViewById(R.id.img_show);

		tv_fans1 = (TextView) findViewById(R.id.tv_fans1);
		tv_fans2 = (TextView) findViewById(R.id.tv_fans2);
		tv_fans3 = (TextView) findViewById(R.id.tv_fans3);
		tv_fans4 = (TextView) findViewById(R.id.tv_fans4);
		tv_fans5 = (TextView) findViewById(R.id.tv_fans5);
		tv_fans6 = (TextView) findViewById(R.id.tv_fans6);
		tv_fans7 = (TextView) findViewById(R.id.tv_fans7);
		tv_fans8 = (TextView) findViewById(R.id.tv_fans8);
		tv_fans9 = (TextView) findViewById(R.id.tv_fans9);
		tv_fans10 = (TextView) findViewById(R.id.tv_fans10);
		tv_fans11 = (TextView) findViewById(R.id.tv_fans11);
		// The order matters: setTextView writes price i of weibo_jiage into list index i.
		list_shangjin.add(tv_fans1);
		list_shangjin.add(tv_fans2);
		list_shangjin.add(tv_fans3);
		list_shangjin.add(tv_fans4);
		list_shangjin.add(tv_fans5);
		list_shangjin.add(tv_fans6);
		list_shangjin.add(tv_fans7);
		list_shangjin.add(tv_fans8);
		list_shangjin.add(tv_fans9);
		list_shangjin.add(tv_fans10);
		list_shangjin.add(tv_fans11);

		linear_weibo = (LinearLayout) findViewById(R.id.linear_weibo);
		linear_weibo_balance = (LinearLayout) findViewById(R.id.linear_weibo_balance);
		linear_weibo_fans = (LinearLayout) findViewById(R.id.linear_weibo_fans);
		linear_weibo_send = (LinearLayout) findViewById(R.id.linear_weibo_send);
		linear_weibo_url = (LinearLayout) findViewById(R.id.linear_weibo_url);
		tv_weibo_balance = (TextView) findViewById(R.id.tv_weibo_balance);
		tv_weibo_fans = (TextView) findViewById(R.id.tv_weibo_fans);
		tv_weibo_send = (TextView) findViewById(R.id.tv_weibo_send);
		tv_weibo_url = (TextView) findViewById(R.id.tv_weibo_url);

		linear_moshi1 = (LinearLayout) findViewById(R.id.linear_moshi1);
		linear_moshi2 = (LinearLayout) findViewById(R.id.linear_moshi2);
		tv_zhuangtai = (TextView) findViewById(R.id.tv_zhuangtai);
		tv_taskid = (TextView) findViewById(R.id.tv_taskid);
		tv_endtime = (TextView) findViewById(R.id.tv_endtime);
		tv_jiage = (TextView) findViewById(R.id.tv_jiage);
		tv_gaojian_total = (TextView) findViewById(R.id.tv_gaojian_total);
		tv_gaojian_hege = (TextView) findViewById(R.id.tv_gaojian_hege);
		tv_gaojian_buhege = (TextView) findViewById(R.id.tv_gaojian_buhege);
		tv_gaojian_weishen = (TextView) findViewById(R.id.tv_gaojian_weishen);
		tv_needGaojianshu = (TextView) findViewById(R.id.tv_needGaojianshu);
		tv_gaojian = (TextView) findViewById(R.id.tv_gaojian);
		tv_danjia = (TextView) findViewById(R.id.tv_danjia);
		tv_yideng = (TextView) findViewById(R.id.tv_yideng);
		tv_jiangjin1 = (TextView) findViewById(R.id.tv_jiangjin1);
		tv_erdeng = (TextView) findViewById(R.id.tv_erdeng);
		tv_jiangjin2 = (TextView) findViewById(R.id.tv_jiangjin2);
		tv_sandeng = (TextView) findViewById(R.id.tv_sandeng);
		tv_jiangjin3 = (TextView) findViewById(R.id.tv_jiangjin3);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_yaoqiu = (TextView) findViewById(R.id.tv_yaoqiu);
		tv_All = (TextView) findViewById(R.id.tv_All);
		tv_notpatment = (TextView) findViewById(R.id.tv_notpatment);
		tv_underway = (TextView) findViewById(R.id.tv_underway);
		tv_expire = (TextView) findViewById(R.id.tv_expire);
		tv_stop = (TextView) findViewById(R.id.tv_stop);
		// 将展示上面的tv 放入到集合中
		list_textview.add(tv_All);
		// The index in list_textview must equal the page position, because setTextColor and
		// onPageSelected use the position as the index; tv_All is 0 and tv_stop is 4.
		list_textview.add(tv_notpatment);
		list_textview.add(tv_underway);
		list_textview.add(tv_expire);
		list_textview.add(tv_stop);
		vp_detail_xuanshang = (ViewPager) findViewById(R.id.vp_detail_xuanshang);
		// A limit of 6 is above the largest page count of five, so the ViewPager keeps every page
		// alive instead of destroying and recreating pages on a swipe.
		vp_detail_xuanshang.setOffscreenPageLimit(6);

		// 通过反射替换viewpager的滚动器，使切换没有动画时长
		try {
			// Replaces the private mScroller field of the support ViewPager with a
			// FixedSpeedScroller whose duration is set to 0. If the field cannot be found or set,
			// the exception is swallowed and the default scroller stays.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(
					vp_detail_xuanshang.getContext(),
					new AccelerateInterpolator());
			field.set(vp_detail_xuanshang, scroller);
			scroller.setmDuration(0);
		} catch (Exception e) {
		}

		// 请求接口 查询接稿后设置
		sb_requestUrl.delete(0, sb_requestUrl.length());
		// The URL ends with ty=0 and an empty page value; taskid is appended as a plain int.
		sb_requestUrl.append("https://www.service-host.example/wiki_ts/task_detail_xuanshang.asp?uid="
				+ Interface.encode(str_name) + "&appkey=" + Interface.encode(str_appkey) + "&taskid=" + taskid
				+ "&ty=0&page=");
		// Passes the handler built above, whose 1001 case parses the detail JSON and fills this
		// screen.
		new MyAsyncTask_listing_xuanshang2(this, null, null, 1, handler)
				.execute(sb_requestUrl.toString());
	}

	/**
	 * 根据后台返回值设置textview的值
	 * 
	 * @param obj
	 */
	public void setTextView(JSONObject obj) {
		// Each getString or getInt throws if its key is missing or has the wrong type, and the
		// single catch at the end then skips every later step. For example, a missing content key
		// leaves the Weibo block unset and the ViewPager without an adapter.
		try {
			addtime = obj.getString("addtime");
			endtime = obj.getString("endtime");

			// 根据订单的状态设置相对应的值
			switch (obj.getInt("zhuangtai")) {
			// Only 1, 2, 4, 6 and 7 are mapped. Any other value leaves tv_zhuangtai's text and the
			// zhuangtai field unchanged, so zhuangtai stays 0 on the first load.
			case 1:
				tv_zhuangtai.setText("进行中");
				zhuangtai = 1;
				break;
			case 2:
				tv_zhuangtai.setText("已到期");
				zhuangtai = 2;
				break;
			case 4:
				tv_zhuangtai.setText("已结束");
				zhuangtai = 4;
				break;
			case 6:
				tv_zhuangtai.setText("已终止");
				zhuangtai = 6;
				break;
			case 7:
				tv_zhuangtai.setText("任务暂停");
				zhuangtai = 7;
				break;
			}
			// 悬赏id
			tv_taskid.setText(obj.getInt("taskid") + "");
			tv_endtime.setText(obj.getString("endtime"));
			tv_jiage.setText("￥" + obj.getInt("jiage"));

			sid_bid.setText(obj.getString("stitle"));
			tv_yaoqiu.setText(obj.getString("content"));
			// 获取微博类型
			tag_weibo_type = obj.getInt("weibo_type");
			// Kept in tag_weibo_type for the submit click. 0 shows no Weibo block, and 1 and 2
			// share one branch. Any other value also skips this block, but the submit click still
			// opens the second delivery screen for it.
			switch (tag_weibo_type) {
			case 0:
				break;
			case 1:
			case 2:
				// 显示微博的数量部分
				linear_shangjin1.setVisibility(View.VISIBLE);
				linear_shangjin2.setVisibility(View.GONE);
				// Example: "5,8,12" sets tv_fans1 to tv_fans3 to 粉丝5元, 粉丝8元 and 粉丝12元. Labels past
				// the list's length keep whatever text they had.
				String[] shangjin_array = obj.getString("weibo_jiage").split(
						",");
				for (int i = 0; i < shangjin_array.length; i++) {
					// Entries beyond the eleventh are skipped, so the loop never indexes past
					// list_shangjin.
					if (i < list_shangjin.size()) {
						list_shangjin.get(i).setText("粉丝" + shangjin_array[i]
								+ "元");
					}

				}
				// 显示微博相关内容
				linear_weibo.setVisibility(View.VISIBLE);
				linear_weibo_url.setVisibility(View.VISIBLE);
				tv_weibo_balance.setText("￥" + obj.getInt("weibo_balance"));
				tv_weibo_fans.setText(obj.getInt("weibo_fans") + "人");
				// Only 0, 6, 12 and 24 have a text; any other value leaves tv_weibo_send as it
				// was.
				int weibo_send = obj.getInt("weibo_send");
				if (weibo_send == 0) {
					tv_weibo_send.setText("一个微博只能做一次");
				} else if (weibo_send == 6) {
					tv_weibo_send.setText("6小时可以重复做一次");
				} else if (weibo_send == 12) {
					tv_weibo_send.setText("12小时可以重复做一次");
				} else if (weibo_send == 24) {
					tv_weibo_send.setText("24小时可以重复做一次");
				}
				// An empty weibo_url sets neither the text nor a click listener, so the view keeps
				// its earlier text and any listener from a previous load.
				final String weibo_url = obj.getString("weibo_url");
				if (weibo_url != null && !"".equals(weibo_url)) {
					tv_weibo_url.setText(obj.getString("weibo_url"));
					tv_weibo_url.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 打开浏览器
							try {
								// Opens the URL with the generic VIEW action. If startActivity
								// throws, for example when no app handles the URI, the toast below
								// is shown instead.
								Intent intent = new Intent();
								intent.setAction("android.intent.action.VIEW");
								Uri content_url = Uri.parse(weibo_url);
								intent.setData(content_url);
								startActivity(intent);

							} catch (Exception e) {
								Toast.makeText(
										Activity_detail_xuanshang.this,
										"无法查看地址",
										Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
				break;
			}

			// 根据订单的模式设置相对应的值
			switch (obj.getInt("moshi")) {
			// Mode 1 needs a single submission. The unqualified count is derived: total 10,
			// weishen 3 and hege 2 give 10 - 3 - 2 = 5. The still-needed count is 1 - hege, so it
			// shows 0 after one qualified submission.
			case 1:
				setViewPager(1, obj.getInt("weibo_type"));
				linear_moshi1.setVisibility(View.VISIBLE);
				linear_moshi2.setVisibility(View.GONE);
				tv_gaojian_total.setText("交稿" + obj.getInt("gaojian_total")
						+ "个");
				tv_gaojian_hege.setText(obj.getInt("gaojian_hege") + "个合格");
				int buhege_gaojian1 = obj.getInt("gaojian_total")
						- obj.getInt("gaojian_weishen")
						- obj.getInt("gaojian_hege");
				tv_gaojian_buhege.setText(buhege_gaojian1 + "个不合格");
				tv_gaojian_weishen.setText(obj.getInt("gaojian_weishen")
						+ "个未审稿");
				tv_needGaojianshu.setText("还需"
						+ (1 - obj.getInt("gaojian_hege")) + "个稿件");
				tv_gaojian.setText("雇主需要1个稿件");
				// Shows 80 percent of jiage as a float, so jiage 100 prints 每个80.0元.
				tv_danjia.setText("每个" + (obj.getInt("jiage") * 0.8f) + "元");
				tv_title.setText(obj.getString("title"));
				break;
			case 2:
				setViewPager(2, obj.getInt("weibo_type"));
				linear_moshi1.setVisibility(View.GONE);
				linear_moshi2.setVisibility(View.VISIBLE);
				tv_gaojian_total.setText("交稿" + obj.getInt("gaojian_total")
						+ "个");
				tv_gaojian_hege.setText(obj.getInt("gaojian_hege") + "个合格");
				int buhege_gaojian2 = obj.getInt("gaojian_total")
						- obj.getInt("gaojian_weishen")
						- obj.getInt("gaojian_hege");
				tv_gaojian_buhege.setText(buhege_gaojian2 + "个不合格");
				tv_gaojian_weishen.setText(obj.getInt("gaojian_weishen")
						+ "个未审稿");
				// Mode 2 needs one submission per prize place. yideng 1, erdeng 2 and sandeng 3
				// with hege 2 give 1 + 2 + 3 - 2 = 4 still needed; the result is shown as
				// computed, with no lower bound.
				int xuyaogaojian = obj.getInt("yideng") + obj.getInt("erdeng")
						+ obj.getInt("sandeng") - obj.getInt("gaojian_hege");
				tv_needGaojianshu.setText("还需" + xuyaogaojian + "个稿件");
				tv_yideng.setText("一等奖" + obj.getInt("yideng") + "人");
				tv_erdeng.setText("二等奖" + obj.getInt("erdeng") + "人");
				tv_sandeng.setText("三等奖" + obj.getInt("sandeng") + "人");
				tv_jiangjin1.setText("一等奖奖金占" + obj.getInt("jiangjin1") + "%");
				tv_jiangjin2.setText("二等奖奖金占" + obj.getInt("jiangjin2") + "%");
				tv_jiangjin3.setText("三等奖奖金占" + obj.getInt("jiangjin3") + "%");
				tv_title.setText(obj.getString("title"));
				break;
			case 3:
				// Mode 3 reuses the mode 1 layout, but the needed count and unit price come from
				// gaojian and danjia. gaojian 5 with hege 2 gives 还需3个稿件, and danjia 10 gives
				// 每个8.0元.
				setViewPager(3, obj.getInt("weibo_type"));
				linear_moshi1.setVisibility(View.VISIBLE);
				linear_moshi2.setVisibility(View.GONE);
				tv_gaojian_total.setText("交稿" + obj.getInt("gaojian_total")
						+ "个");
				tv_gaojian_hege.setText(obj.getInt("gaojian_hege") + "个合格");
				int buhege_gaojian = obj.getInt("gaojian_total")
						- obj.getInt("gaojian_weishen")
						- obj.getInt("gaojian_hege");
				tv_gaojian_buhege.setText(buhege_gaojian + "个不合格");
				tv_gaojian_weishen.setText(obj.getInt("gaojian_weishen")
						+ "个未审稿");
				tv_needGaojianshu.setText("还需"
						+ (obj.getInt("gaojian") - obj.getInt("gaojian_hege"))
						+ "个稿件");
				tv_gaojian.setText("雇主需要" + obj.getInt("gaojian") + "个稿件");
				tv_danjia.setText("每个" + (obj.getInt("danjia") * 0.8f) + "元");
				tv_title.setText(obj.getString("title"));
				break;
			}

		} catch (JSONException e) {
			// Only logged; views set before the failing key keep their new values.
			e.printStackTrace();
		}
	}

	/**
	 * 内部控件单击事件
	 * 
	 * @param view
	 */
	public void clickButton(View view) {
		// Branches on the clicked view's id; an id with no case does nothing.
		switch (view.getId()) {
		case R.id.img_comeback:
			finish();
			break;
		case R.id.img_schedule:
			// Passes zhuangtai, addtime and endtime as they stand; before the first 1001 message
			// they are 0, null and null.
			Intent intent_schedule = new Intent(this,
					Activity_detail_xuanshang_schedule.class);
			intent_schedule.putExtra("zhuangtai", zhuangtai);
			intent_schedule.putExtra("addtime", addtime);
			intent_schedule.putExtra("endtime", endtime);
			startActivity(intent_schedule);
			break;
		case R.id.img_fenxishousuo:
		case R.id.tv_openAndClose: // 展示文字或者 图片进行展示和隐藏
			if (isOpen) {
				isOpen = false;
				linear_isOpen.setVisibility(View.GONE);
				img_fenxishousuo.setImageResource(R.drawable.down);
				tv_openAndClose.setText("点击展开");
			} else {
				isOpen = true;
				linear_isOpen.setVisibility(View.VISIBLE);
				img_fenxishousuo.setImageResource(R.drawable.up);
				tv_openAndClose.setText("点击收起");
			}
			break;

		case R.id.linear_show: // 悬赏内容 是否展开的并且控制图片以及文字信息
			if (isShow) {
				linear_showAndHide.setVisibility(View.GONE);
				isShow = false;
				tv_text_zhankai.setText("点击展开");
				img_show.setImageResource(R.drawable.down);
			} else {
				linear_showAndHide.setVisibility(View.VISIBLE);
				isShow = true;
				tv_text_zhankai.setText("点击收起");
				img_show.setImageResource(R.drawable.up);
			}
			break;

		case R.id.linear_require: // 查看接稿要求
			Intent intent = new Intent(this,
					Activity_detail_xuanshang_require.class);
			intent.putExtra("obj", sb_obj.toString());
			// StringBuffer.toString never returns null, so the empty check decides: the page opens
			// only after a 1001 message has stored data.
			if (sb_obj.toString() != null && !"".equals(sb_obj.toString())) {
				startActivity(intent);
			} else {
				Toast.makeText(this, "加载数据失败", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_All: // 全部
			// Each tab moves the pager and recolors the tabs. The page-change listener also fires
			// when the position changes, so tag_refresh_plv follows tab clicks too.
			vp_detail_xuanshang.setCurrentItem(0);
			setTextColor(0);
			break;
		case R.id.tv_notpatment:
			vp_detail_xuanshang.setCurrentItem(1);
			setTextColor(1);
			break;
		case R.id.tv_underway: // 进行中
			vp_detail_xuanshang.setCurrentItem(2);
			setTextColor(2);
			break;
		case R.id.tv_expire: // 已到期
			vp_detail_xuanshang.setCurrentItem(3);
			setTextColor(3);
			break;
		case R.id.tv_stop: // 已暂停
			vp_detail_xuanshang.setCurrentItem(4);
			setTextColor(4);
			break;
		case R.id.tv_guyongfuwu: // 交稿，根据微博类型打开不同页面
			// tag_weibo_type stays -1 until setTextView reads weibo_type, so a submit click before
			// the details load only shows a toast. 0 opens Activity_ImmediateDelivery, and any
			// other value opens Activity_ImmediateDelivery2, both with taskid.
			if (tag_weibo_type == -1) {
				Toast.makeText(this, "无法交稿", Toast.LENGTH_SHORT).show();
			} else if (tag_weibo_type == 0) {
				Intent intent_immediateDelivert = new Intent(this,
						Activity_ImmediateDelivery.class);
				intent_immediateDelivert.putExtra("taskid", taskid);
				startActivity(intent_immediateDelivert);
			} else {
				Intent intent_immediateD = new Intent(this,
						Activity_ImmediateDelivery2.class);
				intent_immediateD.putExtra("taskid", taskid);
				startActivity(intent_immediateD);
			}

			break;
		}
	}

	/**
	 * 改变tv的字体颜色
	 * 
	 * @param tag
	 */
	public void setTextColor(int tag) {
		// Colors the tab at index tag with back1 and all others with back4. A tag outside the
		// list, such as 5, leaves every tab in back4.
		for (int i = 0; i < list_textview.size(); i++) {
			if (tag == i) {
				list_textview.get(i).setTextColor(
						getResources().getColor(R.color.back1));
			} else {
				list_textview.get(i).setTextColor(
						getResources().getColor(R.color.back4));
			}
		}
	}

	/***
	 * 根据模式设置viewpager中的fragment，模式 1 以及2 存在已停止页
	 * 
	 * @param moshi
	 *            订单模式
	 * @param weibo_type
	 *            微博类型
	 */
	public void setViewPager(int moshi, int weibo_type) {
		// Modes 1 and 2 build five pages and show the tv_stop tab. Mode 3 builds four pages and
		// hides it. Any other mode never reaches this method from setTextView. Each call creates
		// new fragments and a new adapter, once per 1001 message. The first page is always
		// Fragment_detail_xuanshang_require with index 1 (tab 全部), and the rest get indexes 2 to N.
		if (moshi == 1 || moshi == 2) {
			tv_stop.setVisibility(View.VISIBLE);
			list_fragment = new ArrayList<Fragment>();
			list_fragment
					.add(new Fragment_detail_xuanshang_require(1, this,
							taskid, weibo_type, moshi, handler));
			list_fragment.add(new Fragment_detail_xuanshang_require(2, this,
					taskid, weibo_type, moshi, handler));
			list_fragment.add(new Fragment_detail_xuanshang_require(3, this,
					taskid, weibo_type, moshi, handler));
			list_fragment.add(new Fragment_detail_xuanshang_require(4, this,
					taskid, weibo_type, moshi, handler));
			list_fragment.add(new Fragment_detail_xuanshang_require(5, this,
					taskid, weibo_type, moshi, handler));
		} else if (moshi == 3) {
			tv_stop.setVisibility(View.GONE);
			list_fragment = new ArrayList<Fragment>();
			list_fragment
					.add(new Fragment_detail_xuanshang_require(1, this,
							taskid, weibo_type, moshi, handler));
			list_fragment.add(new Fragment_detail_xuanshang_require(2, this,
					taskid, weibo_type, moshi, handler));
			list_fragment.add(new Fragment_detail_xuanshang_require(3, this,
					taskid, weibo_type, moshi, handler));
			list_fragment.add(new Fragment_detail_xuanshang_require(4, this,
					taskid, weibo_type, moshi, handler));
		}

		Adapter_Service_Detail_fragment adapter = new Adapter_Service_Detail_fragment(
				getSupportFragmentManager(), list_fragment, this);
		vp_detail_xuanshang.setAdapter(adapter);
		// Replaced on each call. On a page change it records the position for the pull-to-refresh
		// mapping and recolors the tabs, which keeps the list_textview index and the page position
		// aligned.
		vp_detail_xuanshang.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
				tag_refresh_plv = position;
				setTextColor(position);

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * 动态设置View pager 的高度
	 * 
	 * @param childViewHeight
	 */
	private void setViewPagerWrapContentHeight(int childViewHeight) {
		// Looks up the index before removing, so the ViewPager is re-added at the same place among
		// main's children. Re-adding with new params applies the height from the 100011 message:
		// arg1 1200 gives a full-width pager 1200 pixels tall.
		int viewPagerIndex = main.indexOfChild(vp_detail_xuanshang);
		// 新的布局参数
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, childViewHeight);
		// 移除viewpager
		main.removeView(vp_detail_xuanshang);

		// 添加viewpager
		main.addView(vp_detail_xuanshang, viewPagerIndex, layoutParams);
	}

}
