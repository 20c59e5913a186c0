/*
 * Shows one tab's list of tasks from a paged server query, with pull-down refresh and pull-up
 * loading of the next page. onCreateView builds the view, the Handler and a base URL in
 * sb_property, and the tab title chooses the ty value. The first request waits until the fragment
 * is visible and its view exists, so tabs that are never shown are never fetched. Requests run
 * through MyAsyncTask_get or MyAsyncTask_get_1, which get the shared handler. The handler's 1010
 * branch updates page and total, then clears or extends list and refreshes the adapter.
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
import com.example.activity.Activity_detail_circleOfFriends;
import com.example.sandahanetpushinghands.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import www.youke.adapter.Adapter_circleOfFriends;
import www.youke.bean.Bean_circleOfFriends;

public class VpSimpleFragment_CircleOfFriends extends Fragment {

	/**
	 * Key under which newInstance stores the title and onCreateView reads it back.
	 */
	public static final String BUNDLE_TITLE = "title";
	/**
	 * Kept only if the arguments carry no title; it matches no tab title, so sb_property stays
	 * empty.
	 */
	private String mTitle = "DefaultValue";

	private SharedPreferences sharedP;
	private String SHAREDNAME = "SaveUserNamePwd";
	private String str_name, str_appkey;

	private Adapter_circleOfFriends adapter;
	private PullToRefreshListView listview;
	private TextView tv_NoData;
	private List<Bean_circleOfFriends> list;
	private int total;// 总页数
	private int page = -1;// -1 表示尚未加载过数据
	private int tag_page;
	/**
	 * Ends in "&page=", so appending a number picks a page; it is cleared and rebuilt on each
	 * onCreateView.
	 */
	private StringBuffer sb_property = new StringBuffer();// 拼接属性
	/**
	 * Created in onCreateView with the no-arg constructor, so it is bound to the UI thread's
	 * looper and may touch views.
	 */
	private Handler handler;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// page stays -1 until a 1010 reply arrives, so showing the tab again after a load
			// sends no second request.
			if (page == -1 && list != null) {
				new MyAsyncTask_get(getActivity(),handler).execute(sb_property.toString());
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Both values are null if they were never saved, and they are passed to Interface.encode
		// as they are.
		sharedP = getActivity().getSharedPreferences(SHAREDNAME,
				getActivity().MODE_PRIVATE);
		str_name = sharedP.getString("name", null);
		str_appkey = sharedP.getString("appkey", null);

		Bundle args = getArguments();
		if (args != null) {
			mTitle = args.getString(BUNDLE_TITLE);
		}

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1010) {
					try {
						if (msg.obj != null) {
							JSONObject json = new JSONObject(msg.obj.toString());
							int errcode = json.getInt("errcode");
							// page and total are read before errcode is checked, so an error reply
							// still moves paging on. A JSONException thrown before this line
							// leaves page at -1, so the next time the tab is shown it requests
							// again.
							page = json.getInt("page");
							total = json.getInt("total");
							if (errcode == 0) {
								// 获取到了数据,清除集合
								if (page == 0 || page == 1)
									list.clear();
								// 添加数据
								list.addAll(JSON.parseArray(
										json.getString("data"),
										Bean_circleOfFriends.class));
								// Rows from page 0 or 1 replace the list, and later pages are
								// appended. For example, a reply with page 2 adds its rows after
								// page 1's.
								if (list.size() == 0)
									tv_NoData.setVisibility(View.VISIBLE);
								else
									tv_NoData.setVisibility(View.GONE);
								adapter.notifyDataSetChanged();
							} else {
								Toast.makeText(getActivity(), "加载数据失败",
										Toast.LENGTH_SHORT).show();
								Log.i("TAG", "状态码" + errcode);
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Runs after every 1010 message, even when parsing fails, so the refresh
					// indicator never stays spinning.
					listview.onRefreshComplete();
				} else if (msg.what == 1011) {
					// 1011 is sent locally when no page is left. It only stops the indicator and
					// shows a toast.
					listview.onRefreshComplete();
					Toast.makeText(getActivity(), "数据加载完成",
							Toast.LENGTH_SHORT).show();
				}
			}

		};

		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_myparticipateinprice, null);
		tv_NoData = (TextView) view.findViewById(R.id.tv_NoData);
		listview = (PullToRefreshListView) view.findViewById(android.R.id.list);
		// BOTH turns on the two gestures, which call onPullDownToRefresh and onPullUpToRefresh
		// below.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		list = new ArrayList<Bean_circleOfFriends>();
		page = -1;// 新建的列表还是空的，可见时重新加载
		adapter = new Adapter_circleOfFriends(getActivity(), list);
		listview.setAdapter(adapter);
		
		//获取属性值
		sb_property.delete(0, sb_property.length());
		// The tab title selects ty from 0 to 9. For example, "已完成" gives ty=2.
		if ("全部".equals(mTitle)) {
			sb_property.append("https://www.app-server.example/wiki_ts/task_weixin_pyq.asp" + "?uid=" + Interface.encode(str_name)
					+ "&appkey=" + Interface.encode(str_appkey) + "&ty=0&page=");
		} else if ("已派单".equals(mTitle)) {
			sb_property.append("https://www.app-server.example/wiki_ts/task_weixin_pyq.asp" + "?uid=" + Interface.encode(str_name)
					+ "&appkey=" + Interface.encode(str_appkey) + "&ty=1&page=");
		} else if ("已完成".equals(mTitle)) {
			sb_property.append("https://www.app-server.example/wiki_ts/task_weixin_pyq.asp" + "?uid=" + Interface.encode(str_name)
					+ "&appkey=" + Interface.encode(str_appkey) + "&ty=2&page=");
		} else if ("拒单".equals(mTitle)) {
			sb_property.append("https://www.app-server.example/wiki_ts/task_weixin_pyq.asp" + "?uid=" + Interface.encode(str_name)
					+ "&appkey=" + Interface.encode(str_appkey) + "&ty=3&page=");
		} else if ("流单".equals(mTitle)) {
			sb_property.append("https://www.app-server.example/wiki_ts/task_weixin_pyq.asp" + "?uid=" + Interface.encode(str_name)
					+ "&appkey=" + Interface.encode(str_appkey) + "&ty=4&page=");
		} else if ("不合格".equals(mTitle)) {
			sb_property.append("https://www.app-server.example/wiki_ts/task_weixin_pyq.asp" + "?uid=" + Interface.encode(str_name)
					+ "&appkey=" + Interface.encode(str_appkey) + "&ty=5&page=");
		} else if ("已取消".equals(mTitle)) {
			sb_property.append("https://www.app-server.example/wiki_ts/task_weixin_pyq.asp" + "?uid=" + Interface.encode(str_name)
					+ "&appkey=" + Interface.encode(str_appkey) + "&ty=6&page=");
		} else if ("可执行".equals(mTitle)) {
			sb_property.append("https://www.app-server.example/wiki_ts/task_weixin_pyq.asp" + "?uid=" + Interface.encode(str_name)
					+ "&appkey=" + Interface.encode(str_appkey) + "&ty=7&page=");
		} else if ("待执行".equals(mTitle)) {
			sb_property.append("https://www.app-server.example/wiki_ts/task_weixin_pyq.asp" + "?uid=" + Interface.encode(str_name)
					+ "&appkey=" + Interface.encode(str_appkey) + "&ty=8&page=");
		} else if ("需截图".equals(mTitle)) {
			sb_property.append("https://www.app-server.example/wiki_ts/task_weixin_pyq.asp" + "?uid=" + Interface.encode(str_name)
					+ "&appkey=" + Interface.encode(str_appkey) + "&ty=9&page=");
		}

		// 设置刷新和加载更多刷新
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Requests the base URL with no page number appended.
				new MyAsyncTask_get_1(getActivity(), handler).execute(sb_property.toString());
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 判断有没有下一页
				if (page >= total) {
					// 最后一页
					Message message = Message.obtain();
					// With page 3 and total 3, this path is taken. With page 2 and total 5, the
					// else branch requests sb_property + "3".
					message.what = 1011;
					handler.sendMessage(message);
				} else {
					// 加载下一页数据
					new MyAsyncTask_get_1(getActivity(),handler).execute(sb_property.toString() + (page + 1));
				}
			}
		});
		
		

		//itemclick事件,弹出
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {		
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent_circleOfFriends_detail = new Intent (getActivity(),Activity_detail_circleOfFriends.class);
				// The clicked position is one greater than the list index, so position 1 reads
				// list.get(0).
				intent_circleOfFriends_detail.putExtra("taskid",list.get(position-1).getTaskid());
				intent_circleOfFriends_detail.putExtra("title",list.get(position-1).getTitle());
				startActivity(intent_circleOfFriends_detail);
			}
		
		});
		
		
		
		// 第一页的setUserVisibleHint(true)先于onCreateView，视图建好后再加载
		if (getUserVisibleHint()) {
			// page was just reset to -1 and list is now non-null, so this call sends the first
			// request.
			setUserVisibleHint(true);
		}

		return view;
	}

	/**
	 * Puts the title in the arguments, so it is still there when the framework recreates the
	 * fragment.
	 */
	public static VpSimpleFragment_CircleOfFriends newInstance(String title) {
		Bundle bundle = new Bundle();
		bundle.putString(BUNDLE_TITLE, title);
		VpSimpleFragment_CircleOfFriends fragment = new VpSimpleFragment_CircleOfFriends();
		fragment.setArguments(bundle);
		return fragment;
	}
}
