/*
 * Shows one tab of a paged, pull-to-refresh list of Bean_myParticipateInPrice items, with the tab
 * chosen by the title passed to newInstance. onCreateView reads the saved name and appkey, builds
 * a URL prefix ending in "page=" for that tab, and wires a Handler that merges each page reply
 * into list and the adapter. Loading starts from setUserVisibleHint the first time the tab is
 * visible after its view exists. Pull-down refetches from the start, and pull-up appends the next
 * page until page reaches total, both values being taken from each reply.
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
import com.example.activity.Activity_detail_xuanshang;
import com.example.sandahanetpushinghands.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import www.youke.adapter.Adapter_MyPIP_Fragment;
import www.youke.bean.Bean_myParticipateInPrice;

public class VpSimpleFragment extends Fragment {
	public static final String BUNDLE_TITLE = "title";

	private String mTitle = "DefaultValue";
	private List<Bean_myParticipateInPrice> list;
	private PullToRefreshListView listview;
	private Adapter_MyPIP_Fragment adapter;
	/**
	 * -1 means nothing has loaded yet; after a reply it holds the page number the server returned.
	 */
	private int page = -1;
	private int total;
	private Handler handler;
	/**
	 * Holds the URL prefix without a page number; pull-up appends one, and the first load and
	 * pull-down use the bare prefix.
	 */
	private StringBuffer sb_property = new StringBuffer();
	private TextView tv_NoData;
	private SharedPreferences sharedP;
	private String SHAREDNAME = "SaveUserNamePwd";
	private String str_name,str_appkey;
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// list is null until onCreateView runs, so an early visibility call does nothing. page
			// == -1 keeps a tab that has already loaded from refetching each time it becomes
			// visible again.
			if (page == -1 && list != null) {
				new MyAsyncTask_get(getActivity(), handler).execute(sb_property
						.toString());
			}

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		
		sharedP = getActivity().getSharedPreferences(
				SHAREDNAME, getActivity().MODE_PRIVATE);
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
				// Messages with what 1010 are treated as a page reply whose obj, in string form,
				// is JSON.
				if (msg.what == 1010) {
					try {
						if (msg.obj != null) {
							JSONObject obj = new JSONObject(msg.obj.toString());
							int errcode = obj.getInt("errcode");
							// page and total are stored before errcode is checked, so an error
							// reply still moves the pull-up limit.
							page = obj.getInt("page");
							total = obj.getInt("total");
							if (errcode == 0) {
								// Page 0 or 1 replaces the list, as after a first load or
								// pull-down; any higher page is appended.
								if (page == 0 || page == 1) {
									list.clear();
								}
								list.addAll(JSON
										.parseArray(obj.getString("data"),
												Bean_myParticipateInPrice.class));
								if (list.size() == 0) {
									tv_NoData.setVisibility(View.VISIBLE);
								} else {
									tv_NoData.setVisibility(View.GONE);
								}
								adapter.notifyDataSetChanged();
							} else {
								Toast.makeText(getActivity(),
										"加载数据失败", Toast.LENGTH_SHORT).show();
								Log.i("TAG", "状态码" + errcode);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Reached after a success, an error code or a JSONException, ending the pull
					// indicator in each case.
					listview.onRefreshComplete();
				} else if (msg.what == 1011) {
					listview.onRefreshComplete();
					Toast.makeText(getActivity(), "数据加载完成", Toast.LENGTH_SHORT)
							.show();
				}

			}
		};

		View rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_myparticipateinprice, null);
		tv_NoData = (TextView) rootView.findViewById(R.id.tv_NoData);
		listview = (PullToRefreshListView) rootView
				.findViewById(android.R.id.list);
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		list = new ArrayList<Bean_myParticipateInPrice>();
		page = -1;// 新建的列表还是空的，可见时重新加载

		// Each title picks both the adapter's third argument (0 to 6) and the matching ty value in
		// the URL. A title outside these seven leaves adapter null and the prefix empty.
		if ("全部".equals(mTitle)) {
			adapter = new Adapter_MyPIP_Fragment(getActivity(), list, 0);
			listview.setAdapter(adapter);
			// The buffer is cleared first because sb_property outlives the view; otherwise a
			// recreated view would append a second prefix onto the first.
			sb_property.delete(0, sb_property.length());
			sb_property
					.append("https://www.taskboard.example/wiki_ts/task_xuanshang.asp?uid="
							+ Interface.encode(str_name)
							+"&appkey="
							+ Interface.encode(str_appkey)
							+ "&ty=0&page=");
		} else if ("进行中".equals(mTitle)) {
			adapter = new Adapter_MyPIP_Fragment(getActivity(), list, 1);
			listview.setAdapter(adapter);
			sb_property.delete(0, sb_property.length());
			sb_property
					.append("https://www.taskboard.example/wiki_ts/task_xuanshang.asp?uid="
							+ Interface.encode(str_name)
							+"&appkey="
							+ Interface.encode(str_appkey)
							+ "&ty=1&page=");
		} else if ("已暂停".equals(mTitle)) {
			adapter = new Adapter_MyPIP_Fragment(getActivity(), list, 2);
			listview.setAdapter(adapter);
			sb_property.delete(0, sb_property.length());
			sb_property
					.append("https://www.taskboard.example/wiki_ts/task_xuanshang.asp?uid="
							+ Interface.encode(str_name)
							+"&appkey="
							+ Interface.encode(str_appkey)
							+ "&ty=2&page=");
		} else if ("已到期".equals(mTitle)) {
			adapter = new Adapter_MyPIP_Fragment(getActivity(), list, 3);
			listview.setAdapter(adapter);
			sb_property.delete(0, sb_property.length());
			sb_property
					.append("https://www.taskboard.example/wiki_ts/task_xuanshang.asp?uid="
							+ Interface.encode(str_name)
							+"&appkey="
							+ Interface.encode(str_appkey)
							+ "&ty=3&page=");
		} else if ("已终止".equals(mTitle)) {
			adapter = new Adapter_MyPIP_Fragment(getActivity(), list, 4);
			listview.setAdapter(adapter);
			sb_property.delete(0, sb_property.length());
			sb_property
					.append("https://www.taskboard.example/wiki_ts/task_xuanshang.asp?uid="
							+ Interface.encode(str_name)
							+"&appkey="
							+ Interface.encode(str_appkey)
							+ "&ty=4&page=");
		} else if ("已完成".equals(mTitle)) {
			adapter = new Adapter_MyPIP_Fragment(getActivity(), list, 5);
			listview.setAdapter(adapter);
			sb_property.delete(0, sb_property.length());
			sb_property
					.append("https://www.taskboard.example/wiki_ts/task_xuanshang.asp?uid="
							+ Interface.encode(str_name) 
							+"&appkey="
							+ Interface.encode(str_appkey)
							+ "&ty=5&page=");
		} else if ("中标的".equals(mTitle)) {
			adapter = new Adapter_MyPIP_Fragment(getActivity(), list, 6);
			listview.setAdapter(adapter);
			sb_property.delete(0, sb_property.length());
			sb_property
					.append("https://www.taskboard.example/wiki_ts/task_xuanshang.asp?uid="
							+ Interface.encode(str_name)
							+"&appkey="
							+ Interface.encode(str_appkey)
							+ "&ty=6&page=");
		}
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			// Pull-down requests the prefix with no page number, the same URL as the first load.
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 异步工具类_get_1
				new MyAsyncTask_get_1(getActivity(), handler).execute(sb_property
						.toString());
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 异步工具类_get_1
				if (page >= total) {
					// With page 3 and total 3 this sends 1011 instead of a request; with page 2 it
					// would instead fetch the prefix plus "3".
					Message message = Message.obtain();
					message.what = 1011;
					handler.sendMessage(message);
				} else {
					new MyAsyncTask_get_1(getActivity(), handler).execute(sb_property
							.toString() + (page + 1));
				}
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				//跳入详细任务页面
				Intent intent_xuanshang_detail = new Intent(getActivity(), Activity_detail_xuanshang.class);
				// Positions are taken as one ahead of list indices, so position 1 maps to list
				// index 0.
				intent_xuanshang_detail.putExtra("taskid", list.get(position - 1).getId());
				startActivity(intent_xuanshang_detail);
			}
		});
		// 第一页的setUserVisibleHint(true)先于onCreateView，视图建好后再加载
		if (getUserVisibleHint()) {
			setUserVisibleHint(true);
		}
		return rootView;
	}

	/**
	 * The title goes into the arguments Bundle rather than a field, so onCreateView reads it back
	 * from getArguments even after the framework recreates the fragment.
	 */
	public static VpSimpleFragment newInstance(String title) {
		Bundle bundle = new Bundle();
		bundle.putString(VpSimpleFragment.BUNDLE_TITLE,
				title);
		VpSimpleFragment fragment = new VpSimpleFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

}
