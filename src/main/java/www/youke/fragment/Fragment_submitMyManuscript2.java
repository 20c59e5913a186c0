/*
 * Lists the manuscripts submitted to one task with the query using ty=1, following the same flow
 * as Fragment_submitMyManuscript1. A 1101 message carrying a task id in arg2 rebuilds the query
 * URL and starts MyAsyncTask_get. JSON arriving in 1010 messages updates the list and sends a
 * summary to the adapter's handler. Pull gestures page through the results using the page and
 * total fields. The list, adapter and views are only assigned in onCreateView, so that must run
 * before 1010 or 10011 messages are handled.
 */
package www.youke.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.activity.Activity_detail_xuanshang;
import com.example.sandahanetpushinghands.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import www.youke.adapter.Adapter_submitMyManuscript_lv;
import www.youke.bean.Bean_submitMyManuscipt;
import www.youke.utils.MyAsyncTask_get;
import www.youke.utils.MyAsyncTask_get_1;
import www.youke.utils.Interface;

public class Fragment_submitMyManuscript2 extends Fragment {
	private PullToRefreshListView plv_xuanshang;
	private Adapter_submitMyManuscript_lv adapter;
	/**
	 * Static and reassigned by each constructor, so outside 1101 messages reach only the newest
	 * instance.
	 */
	public static  Handler handler;
	private  String SHAREDNAME = "SaveUserNamePwd";
	/**
	 * Because page starts at -1 and total at 0, a pull-up before any response fails the -1>=0 test
	 * and requests page 0.
	 */
	private int page = -1,total;
	/**
	 * Base URL ending in "page=" so a page number can be appended; empty until a task id arrives.
	 */
	private StringBuffer sb_porperty = new StringBuffer();
	private Context context;
	/**
	 * Stays -1 until a 1101 message sets it, which gates the fetch in onCreateView.
	 */
	private int task_id = -1;
	/**
	 * Cleared on each response and refilled as title, price and an optional mode label.
	 */
	private List<String> list_value = new ArrayList<>();
	private List<Bean_submitMyManuscipt> list;
	private TextView tv_NoData;
	private SharedPreferences sharedP;
	private String str_name,str_appkey;

	/**
	 * The stored name and appkey are captured here once for every URL this instance builds.
	 */
	public Fragment_submitMyManuscript2(Context context) {
		this.context = context;
		sharedP = context.getSharedPreferences(SHAREDNAME, context.MODE_PRIVATE);
		str_name = sharedP.getString("name", null);
		str_appkey = sharedP.getString("appkey", null);
		handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1101:
					// 选中任务后按任务id重新拼接查询地址并加载
					task_id = msg.arg2;
					sb_porperty.delete(0, sb_porperty.length());
					sb_porperty.append("https://api.tasks.example/wiki_ts/gaojian_search.asp?uid="+Interface.encode(str_name)+"&appkey="+Interface.encode(str_appkey)+"&taskid="+task_id+"&ty=1&page=");
					Log.i("TAG", "访问接口taskid="+task_id);
					new  MyAsyncTask_get(context,handler)
					.execute(sb_porperty.toString());
					break;
				case 1010:
					if(msg.obj!=null){
						try {
							JSONObject jsonObject = new JSONObject(msg.obj.toString());
							if(jsonObject.getInt("errcode")==0){
								page = jsonObject.getInt("page");
								total = jsonObject.getInt("total");
								// Page 0 or 1 replaces the list contents; higher pages extend it.
								if(page == 0||page ==1 ){
									list.clear();
								}
								list.addAll(JSON.parseArray(jsonObject.getString("data"), Bean_submitMyManuscipt.class));
								list_value.clear();
								list_value.add(jsonObject.getString("title"));
								list_value.add(jsonObject.getDouble("jiage")+"");
								// Only moshi values 1 to 3 add a label; any other value leaves the
								// list with just the title and price.
								int moshi = jsonObject.getInt("moshi");
								if(moshi==1){
									list_value.add("单人中标");
								}else if(moshi==2){
									list_value.add("多人中标");
								}else if(moshi==3){
									list_value.add("计件任务");
								}
								Message message = Message.obtain();
								message.what = 1101;
								message.obj = list_value;
								// The summary goes to the adapter's handler; the code 1101 there
								// is separate from this fragment's case 1101.
								adapter.handler.sendMessage(message);
								
								if(list.size()==0){
									tv_NoData.setVisibility(View.VISIBLE);
								}else{
									tv_NoData.setVisibility(View.GONE);
								}
								adapter.notifyDataSetChanged();
							}else{
								Toast.makeText(context, "加载数据失败", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} 
					}
					// Also runs when errcode is not 0 or parsing throws, so the refresh indicator
					// is always cleared.
					plv_xuanshang.onRefreshComplete();
					break;
				case 10011:
					plv_xuanshang.onRefreshComplete();
					Toast.makeText(context, "数据已加载完成", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
	}
	@Override 
	public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
		View view = LayoutInflater.from(context).inflate(R.layout.fragment_public_listview, null);
		tv_NoData = (TextView) view.findViewById(R.id.tv_NoData);
		plv_xuanshang = (PullToRefreshListView) view.findViewById(R.id.plv_xuanshang);
		plv_xuanshang.setMode(PullToRefreshBase.Mode.BOTH);   //此处显示的是上拉和下拉都能进行加载和刷新
		// A fresh list and adapter are made per view creation, and later responses fill this list.
		list = new ArrayList<>();
		adapter = new Adapter_submitMyManuscript_lv(list, context);
		plv_xuanshang.setAdapter(adapter);
		plv_xuanshang.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				new  MyAsyncTask_get_1(context,handler)
				.execute(sb_porperty.toString());
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// With page=2 and total=2 this reports completion; with page=0 and total=2 it
				// requests page 1.
				if(page>=total){
					Message message = Message.obtain();
					message.what = 10011;
					handler.sendMessage(message);
				}else{
					new  MyAsyncTask_get_1(context,handler)
					.execute(sb_porperty.toString()+(page+1));
				}
			}
		});
		plv_xuanshang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent_xuanshang_detail = new Intent(getActivity(),Activity_detail_xuanshang.class);
				// The clicked position is unused, so every row passes the current task id.
				intent_xuanshang_detail.putExtra("taskid", task_id);
				startActivity(intent_xuanshang_detail);
			}
			
		});
		// Fetches right away only if a task id was already delivered before the view was built.
		if(task_id!=-1){
			sb_porperty.delete(0, sb_porperty.length());
			sb_porperty.append("https://api.tasks.example/wiki_ts/gaojian_search.asp?uid="+Interface.encode(str_name)+"&appkey="+Interface.encode(str_appkey)+"&taskid="+task_id+"&ty=1&page=");
			new  MyAsyncTask_get(context,handler).execute(sb_porperty.toString());   //只有当前的页面在刚开始展示出来的时候才对访问网络数据
		}
		return view;
	};
}
