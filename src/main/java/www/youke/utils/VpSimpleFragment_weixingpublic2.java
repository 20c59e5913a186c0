/*
 * Shows one tab of a paged task list in a pull-to-refresh list. onCreateView reads the saved name
 * and appkey, chooses a ty query value from the tab title, and builds a request URL prefix that
 * ends in "page=". Background tasks get that prefix and the handler. The handler treats message
 * 1010 as a JSON reply: its page and total fields drive paging, and its data array fills the list
 * shown by the adapter. Tapping a row opens a detail screen with that row's taskid and title.
 */
package www.youke.utils;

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

/**
 * The title must come in through the arguments Bundle, as newInstance does, and must equal one of
 * the tab labels checked in onCreateView, or no URL prefix is built.
 */
public class VpSimpleFragment_weixingpublic2 extends Fragment {

	/** 默认显示的标题文字 */
	private String mTitle = "DefaultValue";
	/** 标题的上下文参数 */
	public static final String BUNDLE_TITLE = "title";

	/**
	 * Both values read from here may be null if they were never saved; they are still passed to
	 * Interface.encode.
	 */
	private SharedPreferences sharedP;
	
	private String SHAREDNAME = "SaveUserNamePwd";
	private String str_name;//用户名
	private String str_appkey;
	
	/**
	 * Holds the URL prefix for every load; pull-up appends the page number to a toString copy, so
	 * the prefix itself never changes.
	 */
	private StringBuffer sb_property = new StringBuffer();
	
	private Handler handler;
	private PullToRefreshListView listview;
	private TextView tv_NoData;
	
	private List<Bean_Weixinpublic> list;
	private Adapter_WeixinPublic adapter;
	
	/**
	 * Stays -1 until the first reply; every 1010 reply then overwrites page and total.
	 */
	private int page = -1;
	private int total;
	private int tag_page;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		sharedP = getActivity().getSharedPreferences(SHAREDNAME,getActivity().MODE_PRIVATE);
		str_name = sharedP.getString("name", null);
		str_appkey = sharedP.getString("appkey", null);

		Bundle args = getArguments();
		if (args != null) {
			mTitle = args.getString(BUNDLE_TITLE);
		}
		
		// Created in onCreateView on the main thread, so handleMessage runs there and may touch
		// list, adapter and views directly.
		handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1010) {
					try {
						if(msg.obj!=null){
							JSONObject obj = new JSONObject(msg.obj.toString());
							int errcode = obj.getInt("errcode");
							page = obj.getInt("page");
							total = obj.getInt("total");
							if (errcode == 0) {//成功
								// Page 0 or 1 means a fresh first page, so old rows are dropped;
								// any later page is appended to what is already shown.
								if (page == 0||page == 1) {
									list.clear();
								}
								list.addAll(JSON.parseArray(obj.getString("data"), Bean_Weixinpublic.class));
								
								// Shows the no-data text only when the merged list is empty, not
								// when just this reply's data array is empty.
								if (list.size() == 0) {
									tv_NoData.setVisibility(View.VISIBLE);
								}else {
									tv_NoData.setVisibility(View.GONE);
								}
								
								adapter.notifyDataSetChanged();
							} else {//失败
								// On a nonzero errcode the list is left as it was, though page and
								// total have already been updated from the reply.
								Toast.makeText(getActivity(), "加载数据失败", Toast.LENGTH_SHORT).show();
								Log.i("TAG", "状态码"+errcode);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Runs after every 1010 message, even when parsing throws, so the refresh
					// indicator always stops.
					listview.onRefreshComplete();
					}else if (msg.what == 1011) {
						listview.onRefreshComplete();
						Toast.makeText(getActivity(), "数据加载完成", Toast.LENGTH_SHORT).show();
					}
				
				};
			};
			

		View view = LayoutInflater.from(
				getActivity()).inflate(R.layout.fragment_myparticipateinprice, null);
		
		tv_NoData = (TextView) view.findViewById(R.id.tv_NoData);
		
		listview = (PullToRefreshListView) view.findViewById(android.R.id.list);
		// BOTH enables pulling down to reload and pulling up to load more.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		
		// The adapter keeps this same list object, so the handler must change it in place and then
		// notify, never replace it.
		list = new ArrayList<Bean_Weixinpublic>();
		adapter = new Adapter_WeixinPublic(getActivity(), list);
		listview.setAdapter(adapter);
		
		// The fragment instance can rebuild its view, and this field survives that, so without
		// clearing, a second prefix would be appended to the first.
		sb_property.delete(0, sb_property.length());//清空StringBuffer
		// Each known title adds a different ty value; an unknown title leaves the prefix empty.
		if ("全部".equals(mTitle)) {
			sb_property.append("https://www.tasks-host.example/wiki_ts/task_weixin_gzh.asp?uid="+Interface.encode(str_name)+"&appkey="+Interface.encode(str_appkey)+"&ty=0&page=");//拼接用户名和appkey
		}else if ("可执行".equals(mTitle)) {
			sb_property.append("https://www.tasks-host.example/wiki_ts/task_weixin_gzh.asp?uid="+Interface.encode(str_name)+"&appkey="+Interface.encode(str_appkey)+"&ty=7&page=");//拼接用户名和appkey
		}else if ("待执行".equals(mTitle)) {
			sb_property.append("https://www.tasks-host.example/wiki_ts/task_weixin_gzh.asp?uid="+Interface.encode(str_name)+"&appkey="+Interface.encode(str_appkey)+"&ty=8&page=");//拼接用户名和appkey
		}else if ("需截图".equals(mTitle)) {
			sb_property.append("https://www.tasks-host.example/wiki_ts/task_weixin_gzh.asp?uid="+Interface.encode(str_name)+"&appkey="+Interface.encode(str_appkey)+"&ty=9&page=");//拼接用户名和appkey
		}else if ("已派单".equals(mTitle)) {
			sb_property.append("https://www.tasks-host.example/wiki_ts/task_weixin_gzh.asp?uid="+Interface.encode(str_name)+"&appkey="+Interface.encode(str_appkey)+"&ty=1&page=");//拼接用户名和appkey
		}else if ("已完成".equals(mTitle)) {
			sb_property.append("https://www.tasks-host.example/wiki_ts/task_weixin_gzh.asp?uid="+Interface.encode(str_name)+"&appkey="+Interface.encode(str_appkey)+"&ty=2&page=");//拼接用户名和appkey
		}else if ("拒单".equals(mTitle)) {
			sb_property.append("https://www.tasks-host.example/wiki_ts/task_weixin_gzh.asp?uid="+Interface.encode(str_name)+"&appkey="+Interface.encode(str_appkey)+"&ty=3&page=");//拼接用户名和appkey
		}else if ("流单".equals(mTitle)) {
			sb_property.append("https://www.tasks-host.example/wiki_ts/task_weixin_gzh.asp?uid="+Interface.encode(str_name)+"&appkey="+Interface.encode(str_appkey)+"&ty=4&page=");//拼接用户名和appkey
		}else if ("不合格".equals(mTitle)) {
			sb_property.append("https://www.tasks-host.example/wiki_ts/task_weixin_gzh.asp?uid="+Interface.encode(str_name)+"&appkey="+Interface.encode(str_appkey)+"&ty=5&page=");//拼接用户名和appkey
		}else if ("已取消".equals(mTitle)) {
			sb_property.append("https://www.tasks-host.example/wiki_ts/task_weixin_gzh.asp?uid="+Interface.encode(str_name)+"&appkey="+Interface.encode(str_appkey)+"&ty=6&page=");//拼接用户名和appkey
		}
		
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Reloads using the bare prefix, with no page number appended.
				new MyAsyncTask_get_1(getActivity(), handler).execute(sb_property.toString());
			};
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Example: after a reply with page=5 and total=5, no request is made and 1011 ends
				// the refresh; with page=2 the URL ends in "page=3".
				if (page >= total) {//没有更多页
					Message msg = Message.obtain();
					msg.what = 1011;
					handler.sendMessage(msg);
				}else {
					new MyAsyncTask_get_1(getActivity(), handler).execute(sb_property.toString()+(page+1));
				}
			};
		});
		
		 listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
		 @Override
			 public void onItemClick(AdapterView<?> arg0, View arg1,
			 int position, long arg3) {
				 
				 Intent intent_weixinpublic_detail =new Intent(getActivity(), Activity_detail_weixinpublic.class);
				 // The refresh header occupies row 0 of the inner ListView, so position-1 is the
				 // index into list.
				 intent_weixinpublic_detail.putExtra("taskid", list.get(position-1).getTaskid());
				 intent_weixinpublic_detail.putExtra("title", list.get(position-1).getTitle());
				 startActivity(intent_weixinpublic_detail);
			 }
		 });

		Log.i("TAG", "公众号访问接口"+mTitle);
		// First load when the view is created, using the same prefix as pull-down.
		new MyAsyncTask_get(getActivity(), handler).execute(sb_property.toString());
		
		return view;
	}

	/**
	 * Keeps the title in the arguments Bundle, where onCreateView reads it back.
	 */
	public static VpSimpleFragment_weixingpublic2 newInstance(String title) {
		VpSimpleFragment_weixingpublic2 fragment = new VpSimpleFragment_weixingpublic2();
		Bundle bundle = new Bundle();
		bundle.putString(BUNDLE_TITLE, title);
		fragment.setArguments(bundle);
		return fragment;
	}

}
