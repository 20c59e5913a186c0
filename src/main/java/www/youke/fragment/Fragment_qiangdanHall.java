/*
 * Shows a paged list of Bean_qiangdanHall items fetched as JSON, plus a drop-down category popup
 * that changes the query. sb_property holds the current list URL. The initial load, pull-down,
 * pull-up, the broadcast receiver and the popup's click handlers all read or rewrite it. Replies
 * come back through the handler, which merges them into list and notifies the adapter. Category
 * JSON is fetched on the first tap of tv_type, cached in sb_renwuleixing and turned into popup
 * rows by setPopupWindowData. The receiver is registered in the constructor and unregistered in
 * onDestroy.
 */
package www.youke.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.activity.Activity_qiangdanHall_detail;
import com.example.sandahanetpushinghands.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.youke.adapter.Adapter_qiangdanHall;
import www.youke.bean.Bean_qiangdanHall;
import www.youke.utils.MyAsyncTask_get;
import www.youke.utils.MyAsyncTask_get2;
import www.youke.utils.MyAsyncTask_get_1;
import www.youke.utils.MyGridview;

/**
 * Implements OnClickListener itself so that taps on tv_type come to onClick.
 */
public class Fragment_qiangdanHall extends Fragment implements OnClickListener{

	private Context context;
	private TextView tv_noData,tv_type;
	private PullToRefreshListView plv;
	private List<Bean_qiangdanHall> list;
	private Adapter_qiangdanHall adapter;
	/**
	 * Current list request URL. Every assignment in this class ends it with "page=", so a page
	 * number can be appended directly.
	 */
	private StringBuffer sb_property=new StringBuffer();
	private PopupWindow popupWindow_type;
	private View  popup_view1;
	private ColorDrawable dw;
	private Handler handler;
	/**
	 * page is overwritten by each response and raised by pull-up. total is compared with page to
	 * decide whether another page can be requested.
	 */
	private int total,page;
	/**
	 * Raw category JSON from the server. Empty means it has not been fetched yet, so the next tap
	 * on tv_type requests it.
	 */
	private StringBuffer sb_renwuleixing=new StringBuffer();
	private LinearLayout linear_addview;
	private BroadcastReceiver br;
	public Fragment_qiangdanHall (Context context) {
		this.context=context;
		// The no-argument Handler binds to the looper of the thread running the constructor, so
		// the object must be built on a thread that has one.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1010:
					// A null or empty reply still ends the refresh, so the pull indicator does not
					// stay visible.
					if(msg.obj!=null&&!"".equals(msg.obj.toString())){
						try {
							JSONObject obj=new JSONObject(msg.obj.toString());
							page=obj.getInt("page");
							total=obj.getInt("total");
							// Page 0 or 1 is a fresh first page and replaces the list, while later
							// pages append. For example, replies with page=1 and then page=2 leave
							// both pages' items in order.
							if(page==0||page==1){
								list.clear();
							}
							list.addAll(JSON.parseArray(obj.getString("data"),Bean_qiangdanHall.class));
							// The empty-state label is shown only when no items remain after
							// merging.
							if(list.size()==0){
								tv_noData.setVisibility(View.VISIBLE);
							}else{
								tv_noData.setVisibility(View.GONE);
							}
							adapter.notifyDataSetChanged();
							plv.onRefreshComplete();
						} catch (JSONException e) {
							e.printStackTrace();
							plv.onRefreshComplete();
						}
					}else{
						plv.onRefreshComplete();
					}
					break;
				// Code 1001 is sent locally from pull-up when page has reached total; it only
				// shows a toast and stops the indicator.
				case 1001:
					Toast.makeText(context, "数据加载完成", Toast.LENGTH_SHORT).show();
					plv.onRefreshComplete();
					break;
				// The category reply is cached first, so later taps reopen the popup without a new
				// request. Then the rows are built and the popup is shown under tv_type.
				case 100100:
					if(msg.obj!=null){
						sb_renwuleixing.delete(0, sb_renwuleixing.length());
						sb_renwuleixing.append(msg.obj.toString());
						setPopupWindowData(msg.obj.toString());
						  popupWindow_type.setFocusable(true);
				          popupWindow_type.showAsDropDown(tv_type);
						  popupWindow_type.setBackgroundDrawable(dw);
						  popupWindow_type.update();
					}
					break;
				}
			}
		};
		// Any broadcast with action "action_qiangdan_refresh" reloads the current URL without a
		// page number, just like a pull-down.
		br=new BroadcastReceiver() {
			

			@Override
			public void onReceive(Context arg0, Intent arg1) {
				new MyAsyncTask_get_1(context, handler).execute(sb_property.toString());
			}
		};
		IntentFilter filter=new IntentFilter();
		filter.addAction("action_qiangdan_refresh");
		// Registered on the context passed in rather than the fragment's activity; onDestroy
		// unregisters it from the same context.
		context.registerReceiver(br, filter);
	}
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view=LayoutInflater.from(context).inflate(R.layout.fragment_qiangdanhall, null);
		tv_noData=(TextView) view.findViewById(R.id.tv_noData);
		tv_type=(TextView) view.findViewById(R.id.tv_type);
		tv_type.setOnClickListener(this);
		plv=(PullToRefreshListView) view.findViewById(R.id.plv);
		// The footer is added before setAdapter. onItemClick skips its position, list.size()+1.
		plv.getRefreshableView().addFooterView(LayoutInflater.from(context).inflate(R.layout.item_end, null));
		// BOTH enables pull-down, which reloads the first page, and pull-up, which loads the next
		// page.
		plv.setMode(Mode.BOTH);
		plv.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
					new MyAsyncTask_get_1(context, handler).execute(sb_property.toString());
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// With page=3 and total=3, no request is sent and 1001 ends the refresh. With
				// page=1 and total=3, page becomes 2 and the URL ends in "page=2".
				if (page >= total) {
					Message msg=Message.obtain();
					msg.what=1001;
					handler.sendMessage(msg);
				} else {
					page=page+1;
					new MyAsyncTask_get_1(context, handler).execute(sb_property.toString()+page);
				}
			}
		});
		plv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Data rows sit at positions 1 to list.size(), so the item is
				// list.get(position-1). With 3 items, tapping position 2 opens index 1, and
				// position 4 is the footer and is ignored.
				if (position != list.size() + 1) {
					Intent intent_detail = new Intent(context,
							Activity_qiangdanHall_detail.class);
					intent_detail.putExtra("taskid", list.get(position - 1)
							.getTaskid());
					startActivity(intent_detail);
				}
			}
		});
		// The adapter holds this same list object, so the handler's clear and addAll calls show up
		// after notifyDataSetChanged.
		list=new ArrayList<Bean_qiangdanHall>();
		adapter=new Adapter_qiangdanHall(context, list);
		plv.setAdapter(adapter);
		//分类PopupWindow
					popup_view1=LayoutInflater.from(getActivity()).inflate(R.layout.popup_renwufenlei, null);
					
					// setPopupWindowData adds one category row into this container for each entry
					// of the category reply.
					linear_addview=(LinearLayout) popup_view1.findViewById(R.id.linear_addview);
					dw=new ColorDrawable(Color.TRANSPARENT);
					 //设置popwindow弹出窗体可点击，这句话必须添加，并且是true
											 
					popupWindow_type= new PopupWindow(popup_view1, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,true);
					 
						//需要设置一下此参数，点击外边可消失
					 popupWindow_type.setBackgroundDrawable(new PaintDrawable());
				 
					 //设置动画效果
					 popupWindow_type.setAnimationStyle(R.style.mypopwindow_anim_style);
					 
					//设置popwindow的背景
					popupWindow_type.setBackgroundDrawable(dw);
					
					// Dismissing the popup runs no extra action.
					popupWindow_type.setOnDismissListener(new OnDismissListener() {
					         @Override
						   public void onDismiss() {
					    }
					});
		// Default filter is bid=0 and sid=0. The URL must still end in "page=" for paging to work.
		sb_property.delete(0, sb_property.length());
		sb_property.append("https://www.jobs-board.example/wiki_ts/guyong_qiangdan_list.asp?bid=0&sid=0&ty=1&page=");
		// This runs on every view creation, so recreating the view also resets the filter to the
		// default URL.
		new MyAsyncTask_get(context, handler).execute(sb_property.toString());
		return view;
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
		context.unregisterReceiver(br);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_type:
			// Categories are requested only while the cache is empty. Otherwise the popup is
			// reopened with the rows already built.
			if(sb_renwuleixing.toString()==null||"".equals(sb_renwuleixing.toString())){
				new MyAsyncTask_get2(getActivity(), handler).execute("https://www.jobs-board.example/wiki_ts/guyong_class.asp");
			}else{
			  popupWindow_type.setFocusable(true);
	          popupWindow_type.showAsDropDown(tv_type);
			  popupWindow_type.setBackgroundDrawable(dw);
			  popupWindow_type.update();
			}
			
			break;

		default:
			break;
		}
	}

	/**
	 * 给POPUPWINDOW设置数据
	 * @param str
	 */
	public void setPopupWindowData(String str){
		// Expects {"data":[{"b_title","bid","sclass":[{"s_title","sid"}]}]}. Each entry becomes a
		// row with a title, an "all" label and a grid of subcategories. A JSONException stops the
		// loop, and rows added before it stay in the popup.
		try {
			JSONObject obj=new JSONObject(str);
			JSONArray array=obj.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				final JSONObject object=array.getJSONObject(i);
				View view_popup_item=LayoutInflater.from(getActivity()).inflate(R.layout.popup_item, null);
				TextView tv_type_all=(TextView) view_popup_item.findViewById(R.id.tv_type_all);
				TextView tv_item_type=(TextView) view_popup_item.findViewById(R.id.tv_item_type);
				tv_item_type.setText(object.getString("b_title"));
				// Tapping "all" filters by this entry's bid with sid=0, reloads from the first
				// page and closes the popup.
				tv_type_all.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						try {
							tv_type.setText(object.getString("b_title"));
							sb_property.delete(0, sb_property.length());
							sb_property.append("https://www.jobs-board.example/wiki_ts/guyong_qiangdan_list.asp?bid="+object.getInt("bid")+"&sid=0&ty=1&page=");
							new MyAsyncTask_get(getActivity(), handler).execute(sb_property.toString());
							popupWindow_type.dismiss();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
				});
				MyGridview mgv_item=(MyGridview) view_popup_item.findViewById(R.id.mgv_item);
				final List<String> list_item_gv=new ArrayList<String>();
				JSONArray array_child=object.getJSONArray("sclass");
				// list_item_ID matches list_item_gv index for index, so a grid position gives both
				// the label and its sid.
				final List<Integer> list_item_ID=new ArrayList<Integer>();
				for (int j = 0; j < array_child.length(); j++) {
					JSONObject object_child=array_child.getJSONObject(j);
					list_item_gv.add(object_child.getString("s_title"));
					list_item_ID.add(object_child.getInt("sid"));
				}
				ArrayAdapter<String> adapter_item_gv=new ArrayAdapter<String>(getActivity(), R.layout.item_list1,list_item_gv);
				mgv_item.setAdapter(adapter_item_gv);
				mgv_item.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						tv_type.setText(list_item_gv.get(position));
						sb_property.delete(0, sb_property.length());
						// A subcategory filters by sid alone with bid=0. For example, sid 7 gives
						// a URL ending "bid=0&ty=1&sid=7&page=".
						sb_property.append("https://www.jobs-board.example/wiki_ts/guyong_qiangdan_list.asp?bid=0&ty=1&sid="+list_item_ID.get(position)+"&page=");
						new MyAsyncTask_get(getActivity(), handler).execute(sb_property.toString());
						popupWindow_type.dismiss();
					}
				});
				
				
				linear_addview.addView(view_popup_item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
