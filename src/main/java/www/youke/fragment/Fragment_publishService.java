/*
 * Shows a pull-to-refresh list of tasks fetched as JSON, with a tab row for latest tasks, a
 * category popup and a filter popup that each rebuild the request URL. Every request runs in a
 * background task that is given this fragment's Handler. The Handler routes replies by message
 * code: 1010 goes to list parsing in setDada, 1100 shows an end-of-data toast, and 100100 builds
 * and opens the category popup. sb_url holds the current query base, and pull-up appends a page
 * number to it, so every tab, category or filter choice rewrites it before fetching. Login values
 * are reread from SharedPreferences whenever the fragment becomes visible, and they gate opening a
 * task's detail screen.
 */
package www.youke.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.activity.Activity_detail_xuanshang;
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

import www.youke.adapter.Adapter_serviceH;
import www.youke.bean.Bean_serviceHall;
import www.youke.utils.MyAsyncTask_get;
import www.youke.utils.MyAsyncTask_get2;
import www.youke.utils.MyAsyncTask_get_1;
import www.youke.utils.MyGridview;

/**发布服务*/
public class Fragment_publishService extends Fragment implements OnClickListener{
	private Context context;
	/**
	 * page and total are overwritten from each parsed reply in setDada; pull-up compares them to
	 * decide whether another page exists.
	 */
	private int page,total;
	/**
	 * Holds the three tab labels in index order 0 latest, 1 category, 2 filter, which is the index
	 * setTextColor matches its tag against.
	 */
	private List<TextView> list_textview; 
	private List<Bean_serviceHall> list_serverceH;
	private Adapter_serviceH adapater;
	private TextView tv_newTask,tv_taskType,tv_filtrate,tv_noData;
	private LinearLayout linear_addview;
	private ImageView img_serviceType,img_filtrate;
	private View popup_view1,popup_view2;
	private PopupWindow popupWindow_type,popupWindow_filtrate;
	private ColorDrawable dw;
	private PullToRefreshListView ptrf_serverceH ;
	private String SHAREDNAME="SaveUserNamePwd";
	private SharedPreferences sharedP;
	private String str_name,str_appkey;
	/**
	 * Last list reply text; an empty buffer means no list has been loaded into the current view
	 * yet.
	 */
	private StringBuffer sb_value=new StringBuffer();
	/**
	 * Cached category reply; while it is non-empty, the category tab reopens the existing popup
	 * instead of fetching again.
	 */
	private StringBuffer sb_renwuleixing=new StringBuffer();
	/**
	 * Current list URL ending in "page=", shared by pull-down, pull-up and every tab or filter
	 * click.
	 */
	private StringBuffer sb_url=new StringBuffer();
	/**
	 * Which tab was last chosen, 0 to 2, so tapping the latest tab again while it is already
	 * active does not refetch.
	 */
	private int tag_page=0;
	private Handler handler;
	/**
	 * The Handler is built here rather than in onCreateView, so it outlives view recreation and
	 * every async task posts to the same instance.
	 */
	public Fragment_publishService(Context context){
		this.context=context;
		handler = new Handler() {
			public void handleMessage(final android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// List reply: it replaces the cached text, reparses into the adapter list and
				// stops any running refresh spinner; a null obj leaves the spinner running.
				case 1010:
					if(msg.obj!=null){
						sb_value.delete(0, sb_value.length());
						sb_value.append(msg.obj.toString());		
						setDada(sb_value.toString());	
						ptrf_serverceH.onRefreshComplete();
					}
					break;
				// Sent by pull-up when no further page exists; it only ends the refresh animation
				// and tells the user loading is complete.
				case 1100:
					Toast.makeText(getActivity(), "数据加载完成", Toast.LENGTH_SHORT).show();
					ptrf_serverceH.onRefreshComplete();
					break;
				// Category reply: the popup rows are built once from it, the category tab is
				// highlighted, and the popup is dropped below that tab.
				case 100100:
					if(msg.obj!=null){
						sb_renwuleixing.delete(0, sb_renwuleixing.length());
						sb_renwuleixing.append(msg.obj.toString());					
						setPopupWindowData(msg.obj.toString());
						setTextColor(1);
						tv_taskType.setTextColor(getResources().getColor(R.color.selectedColor));
						popupWindow_type.setFocusable(true);
						popupWindow_type.showAsDropDown(tv_taskType);
						popupWindow_type.setBackgroundDrawable(dw);
						popupWindow_type.update();
					}
					break;
				}
			}
		};
	}
	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view=LayoutInflater.from(getActivity()).inflate(R.layout.fragment_publishservice, null);		
		tv_noData=(TextView)view.findViewById(R.id.tv_noData);
		// Each new view gets a fresh empty category container, so categories built for an earlier
		// view are not reused.
		popup_view1=LayoutInflater.from(getActivity()).inflate(R.layout.popup_renwufenlei, null);
		linear_addview=(LinearLayout)popup_view1.findViewById(R.id.linear_addview);
		sb_renwuleixing.delete(0, sb_renwuleixing.length());// 新的弹窗还没有分类，下次点击重新获取
		dw = new ColorDrawable(Color.TRANSPARENT);
		popupWindow_type=new PopupWindow(popup_view1, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,true);
		popupWindow_type.setBackgroundDrawable(new PaintDrawable());
		popupWindow_type.setAnimationStyle(R.style.mypopwindow_anim_style);
		popupWindow_type.setBackgroundDrawable(dw);
		// Dismissing either popup by any means flips its arrow back down; setTextColor is what
		// flips it up.
		popupWindow_type.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				img_serviceType.setImageResource(R.drawable.down);
			}
		});
		popup_view2=LayoutInflater.from(getActivity()).inflate(R.layout.popup_filtrate, null);
		// Each of the four filter entries shares this fragment's onClick, where it swaps the ty
		// value in the list URL and closes the popup.
		TextView tv_1000=(TextView)popup_view2.findViewById(R.id.tv_1000);
		tv_1000.setOnClickListener(this);
		TextView tv_5001000=(TextView)popup_view2.findViewById(R.id.tv_5001000);
		tv_5001000.setOnClickListener(this);
		TextView tv_100500=(TextView)popup_view2.findViewById(R.id.tv_100500);
		tv_100500.setOnClickListener(this);
		TextView tv_100=(TextView)popup_view2.findViewById(R.id.tv_100);
		tv_100.setOnClickListener(this);
		popupWindow_filtrate=new PopupWindow(popup_view2, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,true);
		popupWindow_filtrate.setBackgroundDrawable(new PaintDrawable());
		popupWindow_filtrate.setAnimationStyle(R.style.mypopwindow_anim_style);
		popupWindow_filtrate.setBackgroundDrawable(dw);
		popupWindow_filtrate.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				img_filtrate.setImageResource(R.drawable.down);
			}
		});
		
		list_textview=new ArrayList<TextView>();
		tv_newTask=(TextView)view.findViewById(R.id.tv_newTask);
		tv_taskType=(TextView)view.findViewById(R.id.tv_taskType);
		tv_filtrate=(TextView)view.findViewById(R.id.tv_filtrate);
		img_serviceType=(ImageView)view.findViewById(R.id.img_serviceType);
		img_serviceType.setOnClickListener(this);
		img_filtrate=(ImageView)view.findViewById(R.id.img_filtrate);
		img_filtrate.setOnClickListener(this);
		
		list_textview.add(tv_newTask);
		list_textview.add(tv_taskType);
		list_textview.add(tv_filtrate);
		tv_newTask.setOnClickListener(this);
		tv_taskType.setOnClickListener(this);
		tv_filtrate.setOnClickListener(this);
		
		ptrf_serverceH=(PullToRefreshListView)view.findViewById(R.id.ptrf_serverceH);
		// BOTH enables pull-down to reload and pull-up to load the next page.
		ptrf_serverceH.setMode(Mode.BOTH);
		// This footer occupies the list position one past the last item, which the item click
		// handler skips.
		ptrf_serverceH.getRefreshableView().addFooterView(LayoutInflater.from(context).inflate(R.layout.item_end, null));
		list_serverceH=new ArrayList<Bean_serviceHall>();
		sb_value.delete(0, sb_value.length());// 新的列表是空的，下次显示时重新加载
		adapater=new Adapter_serviceH(getActivity(), list_serverceH);
		ptrf_serverceH.setAdapter(adapater);
		ptrf_serverceH.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Refetches the bare URL with no page number; setDada clears the list only if the
				// reply reports page 0 or 1.
				new MyAsyncTask_get_1(getActivity(), handler).execute(sb_url.toString());
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Example: with page 2 and total 5, pull-up sets page 3 and requests the base URL
				// plus "3"; setDada then appends that reply. With page 5 of 5, only message 1100
				// is sent.
				if(page>=total){
					Message message_tongzhi=Message.obtain();
					message_tongzhi.what=1100;
					handler.sendMessage(message_tongzhi);
				}else {
					page=page+1;
					new MyAsyncTask_get_1(getActivity(), handler).execute(sb_url.toString()+page);
				}
			}
		});
		ptrf_serverceH.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// A null or empty name or appkey counts as logged out, and taps only show a toast.
				if(str_name==null||"".equals(str_name)||str_appkey==null||"".equals(str_appkey)){
					Toast.makeText(getActivity(), "您还没登录，请先登录", Toast.LENGTH_SHORT).show();
				}else {
					// Positions are offset by one: with 3 items, positions 1 to 3 map to items 0
					// to 2, and position 4 is the footer view, which opens nothing.
					if(position!=list_serverceH.size()+1){
						Intent intent_xuanshang_detail=new Intent(getActivity(), Activity_detail_xuanshang.class);
						intent_xuanshang_detail.putExtra("taskid", list_serverceH.get(position-1).getId());
						startActivity(intent_xuanshang_detail);
					}
				}				
			}
		});		
		return view;
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			// Login values are refreshed on every visibility change, so a login made elsewhere
			// applies on the next swipe to this page.
			sharedP=context.getSharedPreferences(SHAREDNAME, context.MODE_PRIVATE);
			str_name=sharedP.getString("name", null);
			str_appkey=sharedP.getString("appkey", null);
			// sb_value is filled only by a 1010 message, so the first list is fetched only while
			// nothing has been loaded into this view yet; later visits just reread the login values.
			if(sb_value.toString()==null||"".equals(sb_value.toString())){
				sb_url.delete(0, sb_url.length());
				sb_url.append("https://www.taskhall.example/wiki_ts/tasklist.asp?ty=0&page=");
				new MyAsyncTask_get(getActivity(), handler).execute(sb_url.toString());
			}
		}
	}
	//解析首页数据
	public void setDada(String str){
		JSONObject object;
		try {
			object = new JSONObject(str);
			// Both ints must be present; a missing key throws JSONException, which is only
			// printed, leaving the list and counters partly updated.
			page=object.getInt("page");
			total=object.getInt("total");
			// Page 0 or 1 marks a fresh query, so old rows are dropped; any higher page is
			// appended to what is shown.
			if(page==0||page==1){
				list_serverceH.clear();
			}
			// The data array is mapped to Bean_serviceHall objects with fastjson, while the
			// wrapper is read with org.json.
			list_serverceH.addAll(JSON.parseArray(object.getString("data"), Bean_serviceHall.class));
			// The empty-state label follows the list size after merging, so an empty later page
			// does not hide rows already shown.
			if(list_serverceH.size()==0){
				tv_noData.setVisibility(View.VISIBLE);
			}else {
				tv_noData.setVisibility(View.GONE);
			}
			adapater.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//最新任务
		case R.id.tv_newTask:
			// Switching back from another tab resets the URL to type 0 and reloads; tapping the
			// active tab does nothing but keep tag_page 0.
			if(tag_page!=0){
				setTextColor(0);
				sb_url.delete(0, sb_url.length());
				sb_url.append("https://www.taskhall.example/wiki_ts/tasklist.asp?ty=0&page=");
				new MyAsyncTask_get(getActivity(), handler).execute(sb_url.toString());
			}
			tag_page=0;
			break;
		//任务分类
		case R.id.tv_taskType:
		case R.id.img_serviceType:
			// The tab is marked as category even before the fetch returns; the highlight itself is
			// applied in the 100100 branch or the else below.
			tag_page=1;
			// Categories are fetched once per view and cached in sb_renwuleixing; after that the popup
			// is shown from the views already built.
			if(sb_renwuleixing.toString()==null||"".equals(sb_renwuleixing.toString())){
				MyAsyncTask_get2 asyncTask_get2=new MyAsyncTask_get2(getActivity(), handler);
				asyncTask_get2.execute("https://www.taskhall.example/wiki_ts/task_class.asp");
			}else {
				setTextColor(1);
				tv_taskType.setTextColor(getResources().getColor(R.color.selectedColor));
				popupWindow_type.setFocusable(true);
				popupWindow_type.showAsDropDown(tv_taskType);
				popupWindow_type.setBackgroundDrawable(dw);
				popupWindow_type.update();
			}
			break;
		//筛选
		case R.id.tv_filtrate:
		case R.id.img_filtrate:
			// The filter popup needs no fetch; its entries are static views from popup_filtrate.
			tag_page=2;
			setTextColor(2);
			popupWindow_filtrate.setFocusable(true);
			popupWindow_filtrate.showAsDropDown(tv_filtrate);
			popupWindow_filtrate.setBackgroundDrawable(dw);
			popupWindow_filtrate.update();
			break;
		// Each filter entry resets sb_url to a different ty value with an empty page, so later
		// pull-up paging continues within that filter.
		case R.id.tv_1000:
			sb_url.delete(0, sb_url.length());
			sb_url.append("https://www.taskhall.example/wiki_ts/tasklist.asp?ty=1&page=");
			new MyAsyncTask_get(getActivity(), handler).execute(sb_url.toString());
			popupWindow_filtrate.dismiss();
			break;
		case R.id.tv_5001000:
			sb_url.delete(0, sb_url.length());
			sb_url.append("https://www.taskhall.example/wiki_ts/tasklist.asp?ty=2&page=");
			new MyAsyncTask_get(getActivity(), handler).execute(sb_url.toString());
			popupWindow_filtrate.dismiss();
			break;
		case R.id.tv_100500:
			sb_url.delete(0, sb_url.length());
			sb_url.append("https://www.taskhall.example/wiki_ts/tasklist.asp?ty=3&page=");
			new MyAsyncTask_get(getActivity(), handler).execute(sb_url.toString());
			popupWindow_filtrate.dismiss();
			break;
		case R.id.tv_100:
			sb_url.delete(0, sb_url.length());
			sb_url.append("https://www.taskhall.example/wiki_ts/tasklist.asp?ty=4&page=");
			new MyAsyncTask_get(getActivity(), handler).execute(sb_url.toString());
			popupWindow_filtrate.dismiss();
			break;
		}
	}
	//任务分类PopupWindowData解析
	public void setPopupWindowData(String str_value){
		try {
			// Expects an object whose data array holds categories, each with b_title, b_id and an
			// sclass array of subcategories with s_title and s_id.
			JSONObject object=new JSONObject(str_value);
			JSONArray array_type=object.getJSONArray("data");
			for (int i = 0; i < array_type.length(); i++) {
				final JSONObject object_type=array_type.getJSONObject(i);
				// One inflated row per category is appended to linear_addview, so calling this
				// twice on the same view would list every category twice.
				View view_popup_item=LayoutInflater.from(getActivity()).inflate(R.layout.popup_item, null);
				TextView tv_type_all=(TextView)view_popup_item.findViewById(R.id.tv_type_all);
				TextView tv_item_type=(TextView)view_popup_item.findViewById(R.id.tv_item_type);
				tv_item_type.setText(object_type.getString("b_title"));
				// The row's all-entry link captures this category's JSON object and queries by bid
				// with sid 0.
				tv_type_all.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						try {
							sb_url.delete(0, sb_url.length());
							sb_url.append("https://www.taskhall.example/wiki_ts/tasklist.asp?bid="+object_type.getInt("b_id")+"&sid=0&page=");
							new MyAsyncTask_get(getActivity(), handler).execute(sb_url.toString());
							popupWindow_type.dismiss();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				MyGridview mgv_item=(MyGridview)view_popup_item.findViewById(R.id.mgv_item);
				List<String> list_item_gv=new ArrayList<>();
				JSONArray array_child=object_type.getJSONArray("sclass");
				// Subcategory ids are kept in the same order as their titles, so a grid position
				// indexes both lists alike.
				final List<Integer> list_item_ID=new ArrayList<>();
				for (int j = 0; j < array_child.length(); j++) {
					JSONObject object_child=array_child.getJSONObject(j);
					list_item_gv.add(object_child.getString("s_title"));
					list_item_ID.add(object_child.getInt("s_id"));
				}
				ArrayAdapter<String> adapter_item_gv=new ArrayAdapter<String>(getActivity(), R.layout.item_list1, list_item_gv);
				mgv_item.setAdapter(adapter_item_gv);
				mgv_item.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
						sb_url.delete(0, sb_url.length());
						// A subcategory query sends bid 0 and only the chosen sid.
						sb_url.append("https://www.taskhall.example/wiki_ts/tasklist.asp?bid=0&sid="+list_item_ID.get(position)+"&page=");
						new MyAsyncTask_get(getActivity(), handler).execute(sb_url.toString());
						popupWindow_type.dismiss();
					}
				});
				linear_addview.addView(view_popup_item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * tag 0 to 2 highlights the matching tab label and greys the rest; tags 1 and 2 also turn the
	 * matching arrow up, which the popup dismiss listeners reverse.
	 */
	public void setTextColor(int tag){
		for (int i = 0; i < list_textview.size(); i++) {
			if(tag==1){
				img_serviceType.setImageResource(R.drawable.up);
			}else if(tag==2){
				img_filtrate.setImageResource(R.drawable.up);
			}
			// Example: tag 2 greys the latest and category labels and highlights the filter label.
			if (tag==i) {
				list_textview.get(i).setTextColor(getResources().getColor(R.color.selectedColor));
			} else {
				list_textview.get(i).setTextColor(getResources().getColor(R.color.diselectColor));
			}
		}
	}	
}
