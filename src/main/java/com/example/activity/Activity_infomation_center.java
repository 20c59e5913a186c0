/*
 * Shows the message list for the stored user and refreshes it from three sources: the first load
 * in onCreate, pull gestures on the list, and an "activity.information.refresh" broadcast, which
 * Activity_inforcenter_detail sends after its message_detail request returns errcode 0. All
 * requests share sb_property, a base URL ending in "&page=", and the Handler that merges each
 * reply into list. Tapping a row opens Activity_inforcenter_detail with that row's fields.
 * Finishing this screen sends "activity.information.tip", and the receiver is unregistered in
 * onDestroy.
 */
package com.example.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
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

import www.youke.adapter.Adapter_infmation_center;
import www.youke.bean.Bean_infor_center;
import www.youke.utils.MyAsyncTask_get;
import www.youke.utils.MyAsyncTask_get_1;
import www.youke.utils.Interface;

public class Activity_infomation_center extends Activity 
{
	private Handler handler;
	private PullToRefreshListView plv;
	private List<Bean_infor_center> list;
	private Adapter_infmation_center adapter;
	private TextView tv_nodata;
	private SharedPreferences sharedP;
	private String str_name,str_appkey;
	/**
	 * Taken from the last parsed reply; both start at 0, so pull-up asks for more only after a
	 * reply has reported a total above the current page.
	 */
	private int page,total;
	private BroadcastReceiver br;
	private String SHAREDNAME = "SaveUserNamePwd";
	private StringBuffer sb_property = new StringBuffer();
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_infomation_center);
		init();
		// The buffer is filled after init; its refresh callbacks read it only later, when a pull
		// or broadcast arrives.
		sb_property.append("https://www.pushtask.example/wiki_ts/message.asp?uid=" + Interface.encode(str_name) +"&appkey=" + Interface.encode(str_appkey) + "&page=" );
		new MyAsyncTask_get(Activity_infomation_center.this, handler).execute(sb_property.toString());
		
	}
	private void init() 
	{
		// Created first in init because the receiver and listeners registered below all hand it to
		// their tasks.
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg) 
			{
				super.handleMessage(msg);
				switch (msg.what) 
				{
				case 1010:
					// Null or empty bodies are skipped, but the refresh indicator below is still
					// stopped.
					if(msg.obj!=null && !"".equals(msg.obj.toString())){
						try
						{
							JSONObject object = new JSONObject(msg.obj.toString());
							// No errcode is checked here; a reply without page, total or data
							// throws JSONException and leaves the list untouched.
							page = object.getInt("page");
							total = object.getInt("total");
							// Page 0 or 1 replaces the rows; any later page is appended, so page 2
							// adds its data after the rows of page 1.
							if(page == 0 || page == 1)
	    					{
	    						list.clear();
	    					}
        					list.addAll(JSON.parseArray(object.getString("data"), Bean_infor_center.class));
        					if(list.size() == 0)
        		        	{
        		        		tv_nodata.setVisibility(View.VISIBLE);
        		        	}
        		        	else
        		        	{
        		        		tv_nodata.setVisibility(View.GONE);
        		        	}
	        				adapter.notifyDataSetChanged();
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
						
					}	
					plv.onRefreshComplete();
					break;
				// Posted by the pull-up listener when no page is left.
				case 1001:
					Toast.makeText(Activity_infomation_center.this, "数据加载完成.", Toast.LENGTH_SHORT).show();
					plv.onRefreshComplete();
					break;	
				default:
					break;
				}
			}
			
		};
		sharedP = getSharedPreferences(SHAREDNAME, MODE_PRIVATE);
		str_name = sharedP.getString("name", null);
		str_appkey = sharedP.getString("appkey", null);
		// Any broadcast with the refresh action reloads the first page, which clears and refills
		// the list through the 1010 case.
		br = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context arg0, Intent arg1) 
			{
				new MyAsyncTask_get_1(Activity_infomation_center.this, handler).execute(sb_property.toString());
			}			
		};
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("activity.information.refresh");
		registerReceiver(br, intentFilter);
		
		tv_nodata = (TextView) findViewById(R.id.tv_nodata);
		plv = (PullToRefreshListView) findViewById(R.id.plv);
		plv.setMode(PullToRefreshBase.Mode.BOTH);
		plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) 
			{
				new MyAsyncTask_get_1(Activity_infomation_center.this,handler).execute(sb_property.toString());
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{

				// Example: with page 1 and total 1, nothing is fetched and message 1001 only stops
				// the indicator. With page 1 and total 4, page becomes 2 and the URL ends in
				// "&page=2".
				if(page >= total)
				{
					Message message = Message.obtain();
			    	message.what = 1001;
			    	handler.sendMessage(message);
				}
				else
				{
					page++;
					new MyAsyncTask_get_1(Activity_infomation_center.this, handler).execute(sb_property.toString()+ page);
				}
				
			}
			
		});
		plv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) 
			{
				// The click position is treated as one past the list index, so the row at position
				// 1 is list.get(0).
				Bean_infor_center bc = list.get(position - 1);
				Intent intent_detail = new Intent(Activity_infomation_center.this,Activity_inforcenter_detail.class);
				intent_detail.putExtra("title", bc.getTitle());
				intent_detail.putExtra("people", bc.getSender());
				intent_detail.putExtra("time", bc.getAddtime());
				intent_detail.putExtra("content", bc.getContent());
				// The message id travels under the key "taskid", which is the key
				// Activity_inforcenter_detail reads.
				intent_detail.putExtra("taskid", bc.getId());
				intent_detail.putExtra("zhuangtai", bc.getZhuangtai());
				startActivity(intent_detail);
			}			
		});
		// list and adapter are created at the end of init, before onCreate's first request and
		// before any click or pull can use them.
		list = new ArrayList<Bean_infor_center>();
		adapter = new Adapter_infmation_center(Activity_infomation_center.this, list);
		plv.setAdapter(adapter);
	}
	public void clickButton(View view) {
		switch (view.getId()) 
		{
			case R.id.linear_comeback:
				finish();
				break;
			default:
				break;
		}
	}
	@Override
	public void finish() 
	{
		super.finish();
		// Sent whenever finish runs, including from clickButton.
		Intent intent = new Intent("activity.information.tip");
		sendBroadcast(intent);
	}
	@Override
	protected void onDestroy()
	{
		// The null check and reset keep unregisterReceiver from running twice for the same
		// receiver.
		if(br != null)
		{
			unregisterReceiver(br);
			br = null;
		}
		super.onDestroy();
	}
	
}
