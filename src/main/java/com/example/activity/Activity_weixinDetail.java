/*
 * Lists the user's account records with pull-to-refresh paging and shows the current balance.
 * sb_property holds the request URL ending in "page=" with no number. The first load and pull-down
 * fetch it as is, while pull-up appends the next page number. Every reply goes through the 1010
 * case, which stores the page and total from the reply, resets the list on page 0 or 1 and appends
 * the parsed records.
 */
package com.example.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.sandahanetpushinghands.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import www.youke.adapter.Adapter_weixinDetail;
import www.youke.bean.Bean_weixindetail;
import www.youke.utils.MyAsyncTask_get;
import www.youke.utils.MyAsyncTask_get_1;
import www.youke.utils.Interface;

/**
 * 微信账户明细
 */
public class Activity_weixinDetail extends Activity {

	private SharedPreferences sharedP;
	private String SHAREDNAME = "SaveUserNamePwd";

	private String str_name;
	private String str_appkey;
	private PullToRefreshListView plv;

	private TextView tv_balance;
	private TextView tv_NoData;
	private Adapter_weixinDetail adapter;
	private List<Bean_weixindetail> list;

	/**
	 * page and total are overwritten by each successful reply, and pull-up compares them to decide
	 * whether another page exists.
	 */
	private int page; // 当前页码
	private int total; // 总页码
	private StringBuffer sb_property = new StringBuffer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_weixindetail);
		init();
		// Clears the buffer so it holds only the base URL; the page number is appended per request
		// and never stored in it.
		sb_property.delete(0, sb_property.length());
		sb_property.append("https://www.taskhub.example/wiki_ts/caiwu_wx.asp?uid=" + Interface.encode(str_name) + "&appkey=" + Interface.encode(str_appkey) + "&page=");
		new MyAsyncTask_get(Activity_weixinDetail.this, handler).execute(sb_property.toString());
	}

	public void init() {
		sharedP = getSharedPreferences(SHAREDNAME, MODE_PRIVATE);
		str_name = sharedP.getString("name", null);
		str_appkey = sharedP.getString("appkey", null);

		tv_balance = (TextView) this.findViewById(R.id.tv_balance);
		tv_NoData = (TextView) this.findViewById(R.id.tv_NoData);

		plv = (PullToRefreshListView) findViewById(R.id.plv);
		// BOTH enables pull-down, which reloads from the start, and pull-up, which fetches the
		// next page.
		plv.setMode(PullToRefreshBase.Mode.BOTH);
		plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				new MyAsyncTask_get_1(Activity_weixinDetail.this, handler).execute(sb_property.toString());
			}

			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Example: after a reply with page 1 and total 3, a pull-up sets page to 2 and
				// requests ...&page=2. Once page reaches 3, the 10001 message just ends the
				// refresh and shows a toast.
				if (page >= total) {
					Message msg = Message.obtain();
					msg.what = 10001;
					handler.sendMessage(msg);
				} else {
					page += 1;
					new MyAsyncTask_get_1(Activity_weixinDetail.this, handler).execute(sb_property.toString() + page);
				}
			}
		});

		list = new ArrayList<Bean_weixindetail>();
		adapter = new Adapter_weixinDetail(list, Activity_weixinDetail.this); // 创建适配器对象
		plv.setAdapter(adapter);
		// This is assigned after the listeners are created, which works because they read the
		// handler field only when a refresh fires.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1010:
					if (msg.obj == null) {

					} else {
						try {
							JSONObject jsonObject = new JSONObject(msg.obj.toString());
							int errcode = jsonObject.getInt("errcode");
							if (errcode == 0) {
								page = jsonObject.getInt("page");
								total = jsonObject.getInt("total");
								tv_balance.setText(jsonObject.getDouble("member_balance") + "");
								// Page 0 or 1 marks a fresh load, so earlier rows are discarded;
								// any other page is appended to the existing rows.
								if (jsonObject.getInt("page") == 0 || jsonObject.getInt("page") == 1) {
									list.clear();
								}
								// 解析json格式
								list.addAll(JSON.parseArray(jsonObject.getString("data"), Bean_weixindetail.class));
								// The empty-state text depends on the whole accumulated list, not
								// just this page.
								if (list.size() == 0) {
									tv_NoData.setVisibility(View.VISIBLE);
								} else {
									tv_NoData.setVisibility(View.GONE);
								}
								adapter.notifyDataSetChanged(); // 刷新数据
								plv.onRefreshComplete();
							} else {
								// A non-zero errcode still ends the refresh so the spinner does
								// not stay visible, and the list is left as it was.
								plv.onRefreshComplete();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				case 10001:
					plv.onRefreshComplete();
					Toast.makeText(Activity_weixinDetail.this, "数据加载完成", Toast.LENGTH_SHORT).show();
					break;
				}
			}

		};
	}

	private Handler handler;

	public void clickButton(View v) {
		switch (v.getId()) {
		case R.id.img_comeback:
			finish();
			break;
		}
	}

}
