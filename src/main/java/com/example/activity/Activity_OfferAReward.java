/*
 * Shows the signed-in user's balance and a paged, pull-to-refresh list of finance records, with a
 * popup that switches the record filter. init reads the stored name and appkey and wires the list,
 * adapter, popup and a Handler, and onCreate then builds the request URL and starts the first
 * load. Every load, whether first, pull-down, pull-up or a filter change, posts its reply to the
 * same Handler, which parses the JSON, updates page, total and the balance, and refreshes the
 * shared list. The StringBuffer sb_property holds the request URL for the current filter, so
 * paging always continues within the chosen filter.
 */
package com.example.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.sandahanetpushinghands.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import www.youke.adapter.Adapter_offerAReward;
import www.youke.bean.Bean_offerAAeward;
import www.youke.utils.MyAsyncTask_get;
import www.youke.utils.MyAsyncTask_get_1;
import www.youke.utils.Interface;

/**
 * 个人中心 - 财务 - 我的悬赏
 *
 */
public class Activity_OfferAReward extends Activity implements OnClickListener{

	private TextView tv_balance;//剩余快币
	
	//弹出窗口
	private PopupWindow popupWindow;
	/**
	 * A transparent background, set again every time the popup is shown in clickButton.
	 */
	private ColorDrawable dw;
	private View popup_view1;
	private TextView tv_screen;
	
	//读取SharedPreferences
	private SharedPreferences sharedP;
	private String SHAREDNAME = "SaveUserNamePwd";
	private String str_name = null;
	private String str_appkey = null;
	
	//listview
	private PullToRefreshListView plv;
	private List<Bean_offerAAeward> list;
	private Adapter_offerAReward adapter;
	//ListView对应的Handler
	private Handler handler;
	//listview的页数
	private int page;
	/**
	 * Each successful reply overwrites page and total, and pull-up compares them to decide whether
	 * another page exists.
	 */
	private int total;
	
	//listview为空提示
	private TextView tv_NoData;
	
	/**
	 * Holds the current request URL, which ends in "page=". The first load, pull-down and filter
	 * loads send it unchanged, while pull-up appends the page number.
	 */
	private StringBuffer sb_property = new StringBuffer();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_offerareward);
		// init has to run first because it loads str_name and str_appkey, which the URL needs, and
		// creates the handler that the task reports to.
		init();

		sb_property.delete(0, sb_property.length());
		sb_property.append("https://www.sample-host.example/wiki_ts/caiwu_xs.asp?uid="+Interface.encode(str_name)+"&appkey="+Interface.encode(str_appkey)+"&ty=0&page=");
		Log.i("TAG", "访问接口ty=0");
        
		// The reply is handled by the handler's case 1010.
		new MyAsyncTask_get(Activity_OfferAReward.this,handler).execute(sb_property.toString());
		
		
	}

	public void init() {
		
		handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Only errcode 0 changes the screen; any other code, a null reply or a
				// JSONException leaves the list and balance as they were.
				case 1010:
					if(msg.obj!=null){
						try {
							JSONObject object = new JSONObject(msg.obj.toString());
							
							int errcode = object.getInt("errcode");
							if(errcode == 0){
								
								page = object.getInt("page");
								total = object.getInt("total");
								tv_balance.setText(object.getDouble("member_balance")+"");
								// A reply for page 0 or 1 is a fresh load, so the old rows are
								// dropped; later pages are appended to the existing rows.
								if(object.getInt("page") == 0 || object.getInt("page") ==1){ //---判断是否是进入页面时的初始化数据
									list.clear();
								}
								// The "data" string is parsed by fastjson into beans and added to
								// the same list instance the adapter holds, so
								// notifyDataSetChanged is enough to redraw.
								list.addAll(JSON.parseArray(object.getString("data"),Bean_offerAAeward.class));
								
								if(list.size() == 0){//---如果list大小为0，字样提示“无任何数据！”
									tv_NoData.setVisibility(View.VISIBLE);
								}else {
									tv_NoData.setVisibility(View.GONE);
								}
								
								Log.i("TAG", "tixian"+list.toString());
								adapter.notifyDataSetChanged();
								Log.i("TAG", "更新了适配器");
								plv.onRefreshComplete();
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					break;	
				// Posted locally by pull-up when page has reached total; it only ends the refresh
				// animation and shows a toast.
				case 10001:
					plv.onRefreshComplete();
					Toast.makeText(Activity_OfferAReward.this, "数据加载完成", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		};
		
        //读取SharedPreferences
  		sharedP = this.getSharedPreferences(SHAREDNAME, MODE_PRIVATE);
  		// Both values are null if nothing was saved under these keys.
  		str_name = sharedP.getString("name", null);
  		str_appkey = sharedP.getString("appkey", null);
		
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		tv_NoData = (TextView) findViewById(R.id.tv_NoData);
		
		list = new ArrayList<Bean_offerAAeward>();
		
		plv = (PullToRefreshListView) findViewById(R.id.plv);// 下拉刷新
		// Pull-down reloads from the start and pull-up fetches the next page.
		plv.setMode(Mode.BOTH); // 上下都可以刷新
		plv.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The request is sent without a page number; the page the server reports back
				// decides whether the list is cleared.
				new MyAsyncTask_get_1(Activity_OfferAReward.this,handler).execute(sb_property.toString());

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// For example, with page=1 and total=3, pull-up requests the base URL plus "2",
				// and the next reply then sets page to 2. At page=3 no request is made and message
				// 10001 is sent instead.
				if (page<total) {
					page++;
					new MyAsyncTask_get_1(Activity_OfferAReward.this,handler).execute(sb_property.toString()+page);

				}else {
					Message message = Message.obtain();
					message.what = 10001;
					handler.sendMessage(message);
				}
			}
		});

		adapter = new Adapter_offerAReward(this,list);
		plv.setAdapter(adapter);
		
		//弹出窗口
		
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated once here and reused each time the filter popup opens.
        popup_view1 = inflater.inflate(R.layout.popup_tiezijiajing1, null);
        
        tv_screen = (TextView) findViewById(R.id.tv_screen);
        
        dw = new ColorDrawable(Color.TRANSPARENT);
        
        //实例化popupWindow
        popupWindow = new PopupWindow(popup_view1, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

        //主要是点击区域外消失
        popupWindow.setBackgroundDrawable(new PaintDrawable());
        //控制动画渐变
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        //指定用户可以触摸popupWindow界面外的背景颜色
        popupWindow.setBackgroundDrawable(dw);
        
        //筛选类型
        TextView tv_type_all = (TextView) popup_view1.findViewById(R.id.tv_type_all);
        // All four filter labels are routed to this activity's onClick.
        tv_type_all.setOnClickListener(this);
        TextView tv_type_xuanshang = (TextView) popup_view1.findViewById(R.id.tv_type_xuanshang);
        tv_type_xuanshang.setOnClickListener(this);
        TextView tv_type_tixian = (TextView) popup_view1.findViewById(R.id.tv_type_tixian);
        tv_type_tixian.setOnClickListener(this);
        TextView tv_type_shouru = (TextView) popup_view1.findViewById(R.id.tv_type_shouru);
        tv_type_shouru.setOnClickListener(this);
	}
	
	//按钮点击事件
	public void clickButton(View view){
		switch (view.getId()) {
		case R.id.img_comeback:
			finish();
			break;
		case R.id.tv_screen:
			
			// Focus is set before showing so the popup takes touches, and setting the background
			// again with update() lets a tap outside close it.
			popupWindow.setFocusable(true);
			popupWindow.showAsDropDown(tv_screen);
			//重新设置背景
            popupWindow.setBackgroundDrawable(dw);
			popupWindow.update();
			
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Each filter option closes the popup, rebuilds sb_property with its own ty value and
		// reloads from the first page. Later pull-up requests then page through that filter.
		switch (v.getId()) {
		case R.id.tv_type_all:
			
			//关闭窗口
			popupWindow.dismiss();
			// The buffer is cleared first so the new URL replaces the old one instead of being
			// appended to it.
			sb_property.delete(0, sb_property.length());
			sb_property.append("https://www.sample-host.example/wiki_ts/caiwu_xs.asp?uid="+Interface.encode(str_name)+"&appkey="+Interface.encode(str_appkey)+"&ty=0&page=");
			Log.i("TAG", "访问接口ty=0");
	        
			new MyAsyncTask_get(Activity_OfferAReward.this,handler).execute(sb_property.toString());
			break;
			
			case R.id.tv_type_xuanshang:
			//关闭窗口
			popupWindow.dismiss();
			sb_property.delete(0, sb_property.length());
			sb_property.append("https://www.sample-host.example/wiki_ts/caiwu_xs.asp?uid="+Interface.encode(str_name)+"&appkey="+Interface.encode(str_appkey)+"&ty=6&page=");
			Log.i("TAG", "访问接口ty=6");
	        
			new MyAsyncTask_get(Activity_OfferAReward.this,handler).execute(sb_property.toString());
			break;
			case R.id.tv_type_tixian:
				//关闭窗口
				popupWindow.dismiss();
				sb_property.delete(0, sb_property.length());
				sb_property.append("https://www.sample-host.example/wiki_ts/caiwu_xs.asp?uid="+Interface.encode(str_name)+"&appkey="+Interface.encode(str_appkey)+"&ty=7&page=");
				Log.i("TAG", "访问接口ty=7");
		        
				new MyAsyncTask_get(Activity_OfferAReward.this,handler).execute(sb_property.toString());
				break;
			case R.id.tv_type_shouru:
				//关闭窗口
				popupWindow.dismiss();
				sb_property.delete(0, sb_property.length());
				sb_property.append("https://www.sample-host.example/wiki_ts/caiwu_xs.asp?uid="+Interface.encode(str_name)+"&appkey="+Interface.encode(str_appkey)+"&ty=8&page=");
				Log.i("TAG", "访问接口ty=8");
		        
				new MyAsyncTask_get(Activity_OfferAReward.this,handler).execute(sb_property.toString());
				break;
		default:
			break;
		}
	}
	
}
