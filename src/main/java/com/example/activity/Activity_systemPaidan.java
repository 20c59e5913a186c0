/*
 * Lists system-dispatched orders in a pull-to-refresh list with paging. init reads the saved
 * account name and appkey and wires the list, its adapter and the handler. onCreate then builds
 * the request URL, ending in "page=", and fires the first load. Replies arrive as message 1010
 * with page, total and a data array. Page 0 or 1 replaces the list and later pages are appended.
 * Pulling up requests the next page until page reaches total.
 */
package com.example.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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

import www.youke.adapter.Adapter_SystemPaidan;
import www.youke.bean.Bean_Paidan;
import www.youke.utils.MyAsyncTask_get;
import www.youke.utils.MyAsyncTask_get_1;
import www.youke.utils.Interface;

/**
 * 系统派单页面；
 */

public class Activity_systemPaidan extends Activity{
	private SharedPreferences sharedP ;
	private String SHAREDNAME = "SaveUserNamePwd" ;//sharedP 文件的标识；
	
	private Handler hadler ;
	private String str_name ;
	private String str_appkey ;
	private PullToRefreshListView plv ; //刷新加载ListView;
	private List<Bean_Paidan> list ;//存放系统派单数据；
	private Adapter_SystemPaidan adapter ;//系统派单数据适配器；
	/**
	 * Last page number the server reported; onPullUpToRefresh also raises it before requesting the
	 * next page.
	 */
	private int page ;
	private int total ;
	private TextView tv_noData ;
	/**
	 * Built once in onCreate; pull-down requests send it with an empty page, and pull-up appends
	 * the page number.
	 */
	private StringBuffer sb_property = new StringBuffer() ; // 存放请求系统派单的路径；uid,appkey,page
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_systempaidan);
		this.init();
		
		// Built after init because str_name and str_appkey are read there.
		sb_property.append("https://api.pushhands.example/wiki_ts/guyong_paidan.asp?uid="+ Interface.encode(str_name)+ "&appkey="+ Interface.encode(str_appkey)+"&page=");
		
		new MyAsyncTask_get(this,hadler).execute(sb_property.toString());
	}
	@SuppressLint("HandlerLeak")
	public void init(){
		hadler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what){
				case 1010 :
					// A null or empty reply is ignored, which also leaves the refresh indicator
					// running.
					if(msg.obj != null && !"".equals(msg.obj.toString())){
						try {
							JSONObject object = new JSONObject(msg.obj.toString());
							page = object.getInt("page");
							total = object.getInt("total");
							
							// A first-page reply (0 or 1) replaces the list, so a pull-down
							// refresh does not duplicate rows; later pages are appended.
							if(page == 0 || page == 1){
								list.clear();
							}
							
							list.addAll(JSON.parseArray(object.getString("data"), Bean_Paidan.class));
							if(list.size() == 0){
								tv_noData.setVisibility(View.VISIBLE);
							}else{
								tv_noData.setVisibility(View.GONE);
							}
							adapter.notifyDataSetChanged();
							// Ends the pull indicator that started the request.
							plv.onRefreshComplete();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break ;
				case 1001 : 
					Toast.makeText(Activity_systemPaidan.this,"数据加载完成" , Toast.LENGTH_SHORT).show();
					plv.onRefreshComplete();
					break ;
				// Reloads from the first page, using the same request as a pull-down refresh.
				case 10011 : 
					new MyAsyncTask_get_1(Activity_systemPaidan.this, hadler).execute(sb_property.toString());
					break ;
				}
			}
		} ;
		if(sharedP == null){
			sharedP = getSharedPreferences(SHAREDNAME, MODE_PRIVATE);
		}
		str_name = sharedP.getString("name", null);
		str_appkey = sharedP.getString("appkey", null);
		
		
		tv_noData = (TextView) this.findViewById(R.id.tv_noData);
		
		plv = (PullToRefreshListView) this.findViewById(R.id.plv);
		plv.setMode(PullToRefreshBase.Mode.BOTH);
		plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				new MyAsyncTask_get_1(Activity_systemPaidan.this, hadler).execute(sb_property.toString());
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// For example, with page 2 and total 3 this requests page 3; once page is 3 it
				// sends 1001 instead and only shows the end toast.
				if(page >= total){
					Message message = Message.obtain();
					message.what = 1001 ;
					hadler.sendMessage(message);
				}else{
					page ++ ; 
					MyAsyncTask_get_1 task_get  = new MyAsyncTask_get_1(Activity_systemPaidan.this, hadler);
					task_get.execute(sb_property.toString() + page);
				}
			}
		});
		plv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent_detail = new Intent(Activity_systemPaidan.this, Activity_qiangdanHall_detail.class);
				// The position includes the header row the pull-to-refresh list adds, so position
				// - 1 indexes list.
				intent_detail.putExtra("taskid", list.get(position - 1).getTaskid());
				startActivity(intent_detail);
			}
		});
		
		// The list and adapter are created before the first request is started in onCreate, so the
		// handler always finds them.
		list = new ArrayList<Bean_Paidan>();
		adapter = new Adapter_SystemPaidan(this, list,hadler);
		plv.setAdapter(adapter);
	}
	
	public void clickButton(View view){
		switch(view.getId()){
		case R.id.linear_finish : 
			this.finish();
			break ;
		}
	}
}
