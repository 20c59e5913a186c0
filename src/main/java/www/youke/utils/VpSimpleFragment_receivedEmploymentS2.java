/*
 * Shows one tab's list of received employment tasks, filtered by the tab title, in a
 * pull-to-refresh list. In onCreateView the title picks a server query, whose base URL ends in
 * "page=" and is kept in sb_property, and the first request starts at once. Each request gets the
 * handler, whose 1010 branch reads the JSON reply into the shared list and page counters.
 * Pull-down resends the base URL, and pull-up appends the next page number or sends 1011 when no
 * pages remain. Tapping a row opens the detail screen for that task.
 */
package www.youke.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.example.activity.Activity_ReceivedEmploymentService_detail;
import com.example.sandahanetpushinghands.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import www.youke.adapter.Adapter_receivedEmploymentS;
import www.youke.bean.Bean_receivedEmploymentS;

public class VpSimpleFragment_receivedEmploymentS2 extends Fragment {
	/**
	 * Argument key, written by newInstance and read back in onCreateView.
	 */
	public static final String BUNDLE_TITLE = "title";

	private String mTitle = "DefaultValue";
	private PullToRefreshListView listview;
	private Handler handler;
	private Adapter_receivedEmploymentS adapter;
	private List<Bean_receivedEmploymentS> list;
	private TextView tv_NoData;
	private SharedPreferences sharedP;
	private String SHAREDNAME = "SaveUserNamePwd";
	private String str_name,str_appkey;
	/**
	 * Reused by every request in this fragment: it is cleared and refilled once per view, then
	 * read by both refresh callbacks.
	 */
	private StringBuffer sb_property = new StringBuffer();
	/**
	 * page and total both start at 0 and are overwritten from every 1010 reply, even when errcode
	 * is not 0; pull-up compares them to decide whether another page exists.
	 */
	private int page,total,tag_page;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState){
		sharedP = getActivity().getSharedPreferences(SHAREDNAME, Context.MODE_PRIVATE);
		str_name = sharedP.getString("name", null);
		str_appkey = sharedP.getString("appkey", null);
		Bundle args = getArguments();
		if (args != null) {
			mTitle = args.getString(BUNDLE_TITLE);
		}
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) { 
				super.handleMessage(msg);
				// A 1010 message must carry the reply text in obj; a null obj is skipped, but the
				// refresh spinner is still stopped below.
				if(msg.what==1010){
					try {
						if(msg.obj!=null){
							JSONObject json_message=new JSONObject(msg.obj.toString());
							int errcode=json_message.getInt("errcode");
							page=json_message.getInt("page");
							total=json_message.getInt("total");
							if(errcode==0){
								// A reply for page 0 or 1 replaces the rows, and any later page is
								// appended. For example, after page 1 holds 10 rows, a page 2
								// reply with 10 rows leaves 20.
								if(page==0||page==1){
									list.clear();
								}
								list.addAll(JSON.parseArray(json_message.getString("data"),Bean_receivedEmploymentS.class));
								 // The empty-state text depends on the whole list, not just this
								 // reply, so an empty later page does not hide rows already shown.
								 if(list.size()==0){
									 tv_NoData.setVisibility(View.VISIBLE); 
								 }else{
									 tv_NoData.setVisibility(View.GONE); 
								 }
								adapter.notifyDataSetChanged();		
							}else{
								 Toast.makeText(getActivity(), "加载数据失败", Toast.LENGTH_SHORT).show();	
								 Log.i("TAG", "状态码"+errcode);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Runs after success, after a server error and after a JSON parse failure, so
					// the pull indicator always closes for a 1010 message.
					listview.onRefreshComplete();
				}else if(msg.what==1011){
					listview.onRefreshComplete();	
					 Toast.makeText(getActivity(), "数据加载完成", Toast.LENGTH_SHORT).show();	
				}
			};
		};
		
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_myparticipateinprice, null);  
		tv_NoData=(TextView)view.findViewById(R.id.tv_NoData);
		listview=(PullToRefreshListView)view.findViewById(android.R.id.list);
		// BOTH turns on pull-down (reload) and pull-up (next page).
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		list=new ArrayList<Bean_receivedEmploymentS>();
		// The adapter keeps this same list instance, so the handler changes it in place and calls
		// notifyDataSetChanged; assigning a new list would leave the adapter on the old one.
		adapter=new Adapter_receivedEmploymentS(getActivity(), list);
		listview.setAdapter(adapter);
		// Each tab title maps to a ty value from 0 to 7. A title that matches none leaves
		// sb_property empty and starts no first request.
		if("全部".equals(mTitle)){
			sb_property.delete(0, sb_property.length());
			sb_property.append("https://www.taskserver.example/wiki_ts/task_guyong.asp?uid="+Interface.encode(str_name)+"&appkey="+Interface.encode(str_appkey)+"&ty=0&page=");
			new MyAsyncTask_get(getActivity(), handler).execute(sb_property.toString());	
		}else if("未付款".equals(mTitle)){
			sb_property.delete(0, sb_property.length());
			sb_property.append("https://www.taskserver.example/wiki_ts/task_guyong.asp?uid="+Interface.encode(str_name)+"&appkey="+Interface.encode(str_appkey)+"&ty=1&page=");
			new MyAsyncTask_get(getActivity(), handler).execute(sb_property.toString());
		}else if("进行中".equals(mTitle)){			
			sb_property.delete(0, sb_property.length());
			sb_property.append("https://www.taskserver.example/wiki_ts/task_guyong.asp?uid="+Interface.encode(str_name)+"&appkey="+Interface.encode(str_appkey)+"&ty=2&page=");
			new MyAsyncTask_get(getActivity(), handler).execute(sb_property.toString());			
		}else if("已完成".equals(mTitle)){
			sb_property.delete(0, sb_property.length());
			sb_property.append("https://www.taskserver.example/wiki_ts/task_guyong.asp?uid="+Interface.encode(str_name)+"&appkey="+Interface.encode(str_appkey)+"&ty=3&page=");
			new MyAsyncTask_get(getActivity(), handler).execute(sb_property.toString());		
		}else if("已终止".equals(mTitle)){
			sb_property.delete(0, sb_property.length());
			sb_property.append("https://www.taskserver.example/wiki_ts/task_guyong.asp?uid="+Interface.encode(str_name)+"&appkey="+Interface.encode(str_appkey)+"&ty=4&page=");
			new MyAsyncTask_get(getActivity(), handler).execute(sb_property.toString());
		}else if("已关闭".equals(mTitle)){
			sb_property.delete(0, sb_property.length());	
			sb_property.append("https://www.taskserver.example/wiki_ts/task_guyong.asp?uid="+Interface.encode(str_name)+"&appkey="+Interface.encode(str_appkey)+"&ty=5&page=");
			new MyAsyncTask_get(getActivity(), handler).execute(sb_property.toString());
		}else if("已交稿".equals(mTitle)){
			sb_property.delete(0, sb_property.length());
			sb_property.append("https://www.taskserver.example/wiki_ts/task_guyong.asp?uid="+Interface.encode(str_name)+"&appkey="+Interface.encode(str_appkey)+"&ty=6&page=");
			new MyAsyncTask_get(getActivity(), handler).execute(sb_property.toString());
		}else if("未交稿".equals(mTitle)){
			sb_property.delete(0, sb_property.length());
			sb_property.append("https://www.taskserver.example/wiki_ts/task_guyong.asp?uid="+Interface.encode(str_name)+"&appkey="+Interface.encode(str_appkey)+"&ty=7&page=");
			new MyAsyncTask_get(getActivity(), handler).execute(sb_property.toString());
		}
		//上下拉动刷新
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				//调用访问网络的AsyncTask
				new MyAsyncTask_get_1(getActivity(), handler).execute(sb_property.toString());
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// With page 3 of total 3 the 1011 branch closes the indicator and shows a toast.
				// With page 2 of 5 the request goes to "...&page=3". Before any reply both are 0,
				// so pull-up goes straight to 1011.
				if(page>=total){
					Message message=Message.obtain();
					message.what=1011;
					handler.sendMessage(message);
				}else{
					Log.i("TAG", "访问接口liang"+(page+1));
					new MyAsyncTask_get_1(getActivity(), handler).execute(sb_property.toString()+(page+1));
				}
			}
		});
		//listview的item事件监听
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				  Intent intent_employmentService_detail=new Intent(getActivity(),Activity_ReceivedEmploymentService_detail.class);
				  // The position is reduced by one to skip the list's leading header row, so
				  // position 1 maps to list index 0.
				  intent_employmentService_detail.putExtra("taskid", list.get(position-1).getTaskid());
				  startActivity(intent_employmentService_detail);
			}
		});
		
		return view;
	}
 
	/**
	 * Factory that carries the tab title in the arguments Bundle, so onCreateView can rebuild the
	 * query from it.
	 */
	public static VpSimpleFragment_receivedEmploymentS2 newInstance(String title)
	{
		Bundle bundle = new Bundle();
		bundle.putString(BUNDLE_TITLE, title);
 
		VpSimpleFragment_receivedEmploymentS2 fragment = new VpSimpleFragment_receivedEmploymentS2();
		fragment.setArguments(bundle);
		return fragment;
	}
}
