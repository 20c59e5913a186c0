/*
 * Shows paged evaluations for one store_id in a pull-to-refresh scroll view that wraps a
 * MyListView. init builds sb_url, the base URL ending in "page=". onCreateView calls init before
 * the first request, because that request reads sb_url. Pull-down re-requests the base URL, and
 * pull-up appends page+1 until page reaches total. The handler passes each 1010 reply to
 * setListData, then notifies the adapter and stops the refresh indicator.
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.sandahanetpushinghands.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import www.youke.adapter.Adapter_store_evualute;
import www.youke.bean.Bean_store_evualute;
import www.youke.utils.MyASyncTask_Edit_show;
import www.youke.utils.MyAsyncTask_get_1;
import www.youke.utils.MyListView;

public class Fragment_store_evualute extends Fragment {

	private Context context;
	private PullToRefreshScrollView psv;
	private MyListView plv;
	private List<Bean_store_evualute> list;
	private Adapter_store_evualute adapter;
	private TextView tv_taidu,tv_taidu_percent,tv_sudu,tv_sudu_percent,tv_zhiliang,tv_zhiliang_percent;
	/**
	 * page and total are set from each reply, and page is raised by pull-up. store_id is fixed at
	 * construction.
	 */
	private int store_id,total,page;//全程需要用到的参数
	private Handler handler;
	/**
	 * Built in init, so it is null until onCreateView has run init.
	 */
	private StringBuffer sb_url;
	public Fragment_store_evualute (Context context,int store_id) {
		this.context=context;
		this.store_id=store_id;
		handler=new Handler(){
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1010:
					// The adapter is notified and the refresh ended even when parsing fails,
					// because setListData catches its own JSONException.
					setListData(msg.obj.toString());
					adapter.notifyDataSetChanged();
					psv.onRefreshComplete();
					break;

				// Code 1011 is sent locally from pull-up once page has reached total.
				case 1011:
					psv.onRefreshComplete();
					Toast.makeText(context, "加载数据成功", Toast.LENGTH_SHORT).show();
					break;
				}
			};
		};
	}
	
	/**
	 * A null string leaves the list unchanged. Page 0 or 1 clears the list before adding, and
	 * later pages append. If "data" is missing after the clear, the list stays empty.
	 */
	public void setListData(String jsonstr){
		if(jsonstr!=null){
			try {
				JSONObject obj=new JSONObject(jsonstr);
				page=obj.getInt("page");
				total=obj.getInt("total");
				if(obj.getInt("page")==0||obj.getInt("page")==1){
					list.clear();
				}
				list.addAll(JSON.parseArray(obj.getString("data"), Bean_store_evualute.class));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view=LayoutInflater.from(context).inflate(R.layout.fragment_store_evualute, null);
		// Must run before the request below, since it creates sb_url.
		init(view);
		new MyASyncTask_Edit_show(context, handler).execute(sb_url.toString());
		return view;
	}

	private void init(View view) {
		psv=(PullToRefreshScrollView) view.findViewById(R.id.psv);
		// BOTH lets pull-down reload the base URL and pull-up fetch the next page.
		psv.setMode(Mode.BOTH);
		psv.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
					
					new MyAsyncTask_get_1(context, handler).execute(sb_url.toString());
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// With page=1 and total=4, page becomes 2 and the URL ends in "page=2". With
				// page=4 and total=4, 1011 is sent and no request is made.
				if (page >= total) {
					Message msg = Message.obtain();
					msg.what = 1011;
					handler.sendMessage(msg);
				} else {
					page = page + 1;
					new MyAsyncTask_get_1(context, handler)
							.execute(sb_url.toString() + page );
				}
			
			}
		});
		// The list sits inside the scroll view. The adapter shares this list object with
		// setListData.
		plv=(MyListView) view.findViewById(R.id.plv);
		list=new ArrayList<Bean_store_evualute>();
		adapter=new Adapter_store_evualute(context, list);
		plv.setAdapter(adapter);
		//控件初始化
		tv_taidu=(TextView) view.findViewById(R.id.tv_taidu);
		tv_taidu_percent=(TextView) view.findViewById(R.id.tv_taidu_percent);
	tv_sudu=(TextView) view.findViewById(R.id.tv_sudu);
		tv_sudu_percent=(TextView) view.findViewById(R.id.tv_sudu_percent);
		tv_zhiliang=(TextView) view.findViewById(R.id.tv_zhiliang);
		tv_zhiliang_percent=(TextView) view.findViewById(R.id.tv_zhiliang_percent);
		// Ends in "page=" so that pull-up can append a page number and the other requests can send
		// it with none.
		sb_url=new StringBuffer("https://www.jobs-board.example/wiki_ts/guyong_store_pingjia.asp?store_id="+store_id+"&page=");
	}
}
