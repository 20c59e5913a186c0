/*
 * Lists a store's services page by page in a pull-up list. onCreateView builds the list and
 * adapter, starts the first fetch of the service URL and wires pull-to-refresh and item clicks.
 * Replies arrive on the Handler as 1010, where setListData records page and total and fills the
 * list before the adapter is notified. page and total are shared by the handler and the refresh
 * listener, and they decide whether another page is requested; 1011 only ends the refresh spinner.
 */
package www.youke.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.activity.Activity_service_detail;
import com.example.sandahanetpushinghands.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import www.youke.adapter.Adapter_store_listing;
import www.youke.bean.Bean_store_listting;
import www.youke.utils.MyASyncTask_Edit_show;

/**
 * @ClassName: Fragment_store_listing
 * @Description: 店铺的服务列表
 */
public class Fragment_store_listing extends Fragment {
	private PullToRefreshListView lv_listing;
	private Context context;
	private List<Bean_store_listting> list;
	private Adapter_store_listing adapter;
	private Handler handler;
	/**
	 * The current page and the page count as last reported by the server. Both start at 0, so a
	 * pull before any reply finds 0 >= 0 and requests nothing.
	 */
	private int page,total;
	private int store_id;
	//为了拉取到新页的数据
	private StringBuffer sb_url;
	public Fragment_store_listing(Context context,int store_id){
		super();
		this.context=context;
		this.store_id=store_id;
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what==1010){
					setListData(msg.obj.toString());
					adapter.notifyDataSetChanged();
					lv_listing.onRefreshComplete();
				}else if(msg.what==1011){
					lv_listing.onRefreshComplete();
					Toast.makeText(context, "加载数据成功", Toast.LENGTH_SHORT).show();
				}
			}
		};
	}
	
	public void setListData(String json){
		
		JSONObject obj;
		if(json!=null){
			try {
				  
					obj = new JSONObject(json);
					page=obj.getInt("page");
					total=obj.getInt("total");
					// A reply for page 0 or 1 replaces the list, and any later page appends to it.
					// For example, after page 1 of 3, pulls request page 2 and then page 3, and
					// each adds its rows.
					if (obj.getInt("page") == 0 || obj.getInt("page") == 1) {
						list.clear();
					}
					//将数据添进list集合中
					list.addAll(JSON.parseArray(obj.getString("data"), Bean_store_listting.class));
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}


	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view=LayoutInflater.from(context).inflate(R.layout.fragment_store_listing, null);
		lv_listing=(PullToRefreshListView) view.findViewById(R.id.lv_listing);
		lv_listing.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		list=new ArrayList<>();
		adapter=new Adapter_store_listing(list, getActivity());
		lv_listing.setAdapter(adapter);
		
		//开始访问数据
		sb_url=new StringBuffer("https://www.service-site.example/wiki_ts/guyong_store_service.asp?store_id="+store_id+"&sid=0&od=0&page=");
		new MyASyncTask_Edit_show(context, handler).execute(sb_url.toString());
		//刷新和拉取
		lv_listing.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				//判断page和total大小
				if (page >= total) {
					Message message = Message.obtain();
					message.what = 1011;
					handler.sendMessage(message);
					return;
				}
				// page is advanced before the request, so with page 2 of 3 the next pull asks for
				// page 3.
				page++;
				// 开始拉取数据
				new MyASyncTask_Edit_show(context,handler)
							.execute(sb_url.toString()+page);
			}
		 });
		//监听listview
		lv_listing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent_detail=new Intent(context, Activity_service_detail.class);
				// Clicked positions run one ahead of list indexes here, so position 1 opens
				// list.get(0); the service id goes to the detail screen as fuwu_id.
				intent_detail.putExtra("fuwu_id", list.get(position-1).getId());
				startActivity(intent_detail);
			}
		});
		
		return view;
	}
	

}
