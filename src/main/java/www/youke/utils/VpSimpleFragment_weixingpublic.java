/*
 * Shows one tab of WeChat public-account tasks, filtered by the tab title, in a pull-to-refresh
 * list that loads only once the tab becomes visible. onCreateView builds the views and the base
 * URL for the title, ending in "page=", and resets page to -1 to mark the list as not yet loaded.
 * setUserVisibleHint starts the first request when the tab is visible, the list exists and page is
 * still -1. Replies come through the handler's 1010 branch, which fills the shared list and sets
 * page and total. Pull-down reloads, pull-up asks for page+1, and tapping a row opens its detail
 * screen with the task id and title.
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
import com.example.activity.Activity_detail_weixinpublic;
import com.example.sandahanetpushinghands.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import www.youke.adapter.Adapter_WeixinPublic;
import www.youke.bean.Bean_Weixinpublic;

public class VpSimpleFragment_weixingpublic extends Fragment {
	/**
	 * Argument key, written by newInstance and read in onCreateView.
	 */
	public static final String BUNDLE_TITLE = "title";

	private String mTitle = "DefaultValue";
	private PullToRefreshListView listview;
	private Handler handler;
	private Adapter_WeixinPublic adapter;
	private List<Bean_Weixinpublic> list;
	private TextView tv_NoData;
	private SharedPreferences sharedP;
	private String SHAREDNAME = "SaveUserNamePwd";
	private String str_name,str_appkey;
	/**
	 * Cleared once per view below and read by the first-load request and both refresh callbacks.
	 */
	private StringBuffer sb_property = new StringBuffer();
	/**
	 * -1 means no reply has been handled yet. Any handled reply sets page from the JSON, so the
	 * first-load check in setUserVisibleHint then stays false.
	 */
	private int page=-1,total,tag_page;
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
				// A 1010 message must hold the reply text in obj. If parsing fails before page is
				// read, page keeps -1 and the next visible hint loads again.
				if(msg.what==1010){
					try {
						if(msg.obj!=null){
							JSONObject json_message=new JSONObject(msg.obj.toString());
							int errcode=json_message.getInt("errcode");
							page=json_message.getInt("page");
							total=json_message.getInt("total");
							if(errcode==0){
								// A reply for page 0 or 1 replaces the rows, and later pages are
								// appended. For example, 10 rows then a page 2 reply with 8 rows
								// gives 18.
								if(page==0||page==1){
									list.clear();
								}
								list.addAll(JSON.parseArray(json_message.getString("data"),Bean_Weixinpublic.class));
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
					// Closes the pull indicator on every 1010 outcome: success, a non-zero
					// errcode, or a parse failure.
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
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		list=new ArrayList<Bean_Weixinpublic>();
		// A recreated view gets a new empty list, so page goes back to -1 and the next visible
		// hint loads that list again.
		page=-1;//新建的列表还是空的，可见时重新加载
		// The adapter shares this list instance, so the handler only changes it in place before
		// calling notifyDataSetChanged.
		adapter=new Adapter_WeixinPublic(getActivity(), list);
		listview.setAdapter(adapter);
		sb_property.delete(0, sb_property.length());
		// Tab titles map to ty values 0 to 9 in a different order from the tab order. An unmatched
		// title leaves the URL empty.
		if("全部".equals(mTitle)){
			sb_property.append("https://www.taskserver.example/wiki_ts/task_weixin_gzh.asp?uid="+Interface.encode(str_name)+"&appkey="+Interface.encode(str_appkey)+"&ty=0&page=");		
		}else if("可执行".equals(mTitle)){
			sb_property.append("https://www.taskserver.example/wiki_ts/task_weixin_gzh.asp?uid="+Interface.encode(str_name)+"&appkey="+Interface.encode(str_appkey)+"&ty=7&page=");		
		}else if("待执行".equals(mTitle)){
			sb_property.append("https://www.taskserver.example/wiki_ts/task_weixin_gzh.asp?uid="+Interface.encode(str_name)+"&appkey="+Interface.encode(str_appkey)+"&ty=8&page=");		
		}else if("需截图".equals(mTitle)){
			sb_property.append("https://www.taskserver.example/wiki_ts/task_weixin_gzh.asp?uid="+Interface.encode(str_name)+"&appkey="+Interface.encode(str_appkey)+"&ty=9&page=");		
		}else if("已派单".equals(mTitle)){
			sb_property.append("https://www.taskserver.example/wiki_ts/task_weixin_gzh.asp?uid="+Interface.encode(str_name)+"&appkey="+Interface.encode(str_appkey)+"&ty=1&page=");			
		}else if("已完成".equals(mTitle)){
			sb_property.append("https://www.taskserver.example/wiki_ts/task_weixin_gzh.asp?uid="+Interface.encode(str_name)+"&appkey="+Interface.encode(str_appkey)+"&ty=2&page=");			
		}else if("拒单".equals(mTitle)){
			sb_property.append("https://www.taskserver.example/wiki_ts/task_weixin_gzh.asp?uid="+Interface.encode(str_name)+"&appkey="+Interface.encode(str_appkey)+"&ty=3&page=");			
		}else if("流单".equals(mTitle)){
			sb_property.append("https://www.taskserver.example/wiki_ts/task_weixin_gzh.asp?uid="+Interface.encode(str_name)+"&appkey="+Interface.encode(str_appkey)+"&ty=4&page=");			
		}else if("不合格".equals(mTitle)){
			sb_property.append("https://www.taskserver.example/wiki_ts/task_weixin_gzh.asp?uid="+Interface.encode(str_name)+"&appkey="+Interface.encode(str_appkey)+"&ty=5&page=");			
		}else if("已取消".equals(mTitle)){
			sb_property.append("https://www.taskserver.example/wiki_ts/task_weixin_gzh.asp?uid="+Interface.encode(str_name)+"&appkey="+Interface.encode(str_appkey)+"&ty=6&page=");			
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
				// Before any reply page is -1 and total 0, so pull-up requests "...&page=0". After
				// a reply of page 4 with total 4, it sends 1011 instead.
				if(page>=total){
					Message message=Message.obtain();
					message.what=1011;
					handler.sendMessage(message);
				}else{
					new MyAsyncTask_get_1(getActivity(), handler).execute(sb_property.toString()+(page+1));
				}
			}
		});
		//listview的item事件监听
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				  Intent intent_weixinpublic_detail=new Intent(getActivity(),Activity_detail_weixinpublic.class);
				  // The position is reduced by one to skip the leading header row; the task id and
				  // title of that row go to the detail screen.
				  intent_weixinpublic_detail.putExtra("taskid", list.get(position-1).getTaskid());
				  intent_weixinpublic_detail.putExtra("title", list.get(position-1).getTitle());
				  startActivity(intent_weixinpublic_detail);
			}
		});
		
		//第一页的setUserVisibleHint(true)先于onCreateView，视图建好后再加载
		if(getUserVisibleHint()){
			setUserVisibleHint(true);
		}
		return view;
	}
	

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		//可见且尚未加载过数据
		if(isVisibleToUser&&page==-1&&list!=null){
			new MyAsyncTask_get(getActivity(), handler).execute(sb_property.toString());
		}
		
	}

	

	/**
	 * Factory that stores the tab title in the arguments Bundle for onCreateView to read.
	 */
	public static VpSimpleFragment_weixingpublic newInstance(String title)
	{
		Bundle bundle = new Bundle();
		bundle.putString(BUNDLE_TITLE, title);
 
		VpSimpleFragment_weixingpublic fragment = new VpSimpleFragment_weixingpublic();
		fragment.setArguments(bundle);
		return fragment;
	}
}
