/*
 * Shows paged evaluations for one fuwu_id in a pull-to-refresh list that loads more only when
 * pulled from the end. The first request ends in an empty "page=". Each pull asks for page+1 until
 * page reaches total. Replies arrive on the handler as message 1010 and either replace or extend
 * list before the adapter is notified.
 */
package www.youke.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.sandahanetpushinghands.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import www.youke.adapter.Adapter_service_detail;
import www.youke.bean.Bean_service_detail;
import www.youke.utils.MyAsyncTask_get;

public class Fragment_service_detail2 extends Fragment{

	private Context context;
	private PullToRefreshListView plv_service;
	private Adapter_service_detail adapter;
	private List<Bean_service_detail> list;
	/**
	 * page and total come from the latest reply. fuwu_id is fixed at construction and placed in
	 * every request URL.
	 */
	private int page,total,fuwu_id;
	private Handler handler;
	public Fragment_service_detail2 (Context context,int fuwu_id) {
		this.context=context;
		this.fuwu_id=fuwu_id;
		handler=new Handler(){
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1010:
					if(msg.obj!=null){
						try {
							JSONObject obj=new JSONObject(msg.obj.toString());
							page=obj.getInt("page");
							total=obj.getInt("total");
							// Page 0 or 1 replaces the list, while any later page is appended
							// after the items already shown.
							if(page==0||page==1){
								list.clear();
							}
							list.addAll(JSON.parseArray(obj.getString("data"),Bean_service_detail.class));
							adapter.notifyDataSetChanged();
							plv_service.onRefreshComplete();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					break;
				// Code 10001 is sent locally from onRefresh when no page is left; it stops the
				// indicator and shows a toast.
				case 10001:
					plv_service.onRefreshComplete();
					Toast.makeText(context, "数据已加载完成", Toast.LENGTH_SHORT).show();
					break;
				}
			};
		};
	}
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view=LayoutInflater.from(context).inflate(R.layout.fragment_service_detail2, null);
		plv_service=(PullToRefreshListView) view.findViewById(R.id.plv_service);
		// Only pulling up from the end triggers onRefresh, so this list has no pull-down reload.
		plv_service.setMode(Mode.PULL_FROM_END);
		list=new ArrayList<Bean_service_detail>();
		adapter=new Adapter_service_detail(context, list);
		plv_service.setAdapter(adapter);
		plv_service.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// With page=2 and total=2, no request is made and 10001 is sent. With page=1 and
				// total=3, the request asks for page=2.
				if(page>=total){
					Message msg=Message.obtain();
					msg.what=10001;
					handler.sendMessage(msg);
				}else{
					page=page+1;
				new MyAsyncTask_get(context, handler).execute("https://www.jobs-board.example/wiki_ts/guyong_service_pingjia.asp?fuwu_id="+fuwu_id+"&page="+page);}
			}
		});
		// Initial load with no page number. page and total stay 0 until this reply sets them.
		new MyAsyncTask_get(context, handler).execute("https://www.jobs-board.example/wiki_ts/guyong_service_pingjia.asp?fuwu_id="+fuwu_id+"&page=");
		return view;
	}
}
