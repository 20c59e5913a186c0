/*
 * Shows the user's participated reward tasks in a pull-to-refresh list, paged from a server query.
 * onCreateView reads the saved name and appkey, builds a base URL ending in "page=", starts the
 * first fetch, and wires refresh, load-more and item taps. Every result comes back through one
 * Handler on the main thread, which updates the shared page and total counters, fills list and
 * refreshes the adapter.
 */
package www.youke.fragment;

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
import www.youke.utils.MyAsyncTask_get;
import www.youke.utils.MyAsyncTask_get_1;
import www.youke.utils.Interface;

/**
 * 我参与的悬赏
 */
public class VpSimpleFragment2 extends Fragment {
	public static final String BUNDLE_TITLE = "title";
	private String mTitle = "DefaultValue";
	private PullToRefreshListView listview;
	private List<Bean_myParticipateInPrice> list;
	private Adapter_MyPIP_Fragment adapter;
	private Handler handler;
	private int tag_page;
	//用户名
	private SharedPreferences sharedP;
	private String str_name;
	private String str_appkey;
	private String SHAREDNAME="SaveUserNamePwd";
	/**
	 * Base query URL with no page value; load-more appends the next page number to a copy of it.
	 */
	private StringBuffer sb_property=new StringBuffer();
	private TextView tv_NoData;
	/**
	 * page starts at -1, meaning nothing has arrived yet; both values are overwritten from every
	 * parsed response.
	 */
	private int page=-1,total;//page及total用于加载数据
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Either value is null when nothing was saved under that key; both feed the query string
		// built below.
		sharedP=getActivity().getSharedPreferences(SHAREDNAME, getActivity().MODE_PRIVATE);
		str_name=sharedP.getString("name", null);
		str_appkey=sharedP.getString("appkey", null);	
		//获取bundle对象，取出title，然后作为条件筛选相应的数据展示
		Bundle bundle=getArguments();
		if(bundle!=null){
			mTitle=bundle.getString(BUNDLE_TITLE);
		}
		
		handler =new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				//获取到的数据
				if(msg.what==1010){
					try {
						if(msg.obj!=null){
							JSONObject jsonobj=new JSONObject(msg.obj.toString());
							int  result=jsonobj.getInt("errcode");
							// Paging state is read before errcode is checked, so even a failure
							// response moves page and total.
							page=jsonobj.getInt("page");
							total=jsonobj.getInt("total");
							
							if(result==0){
								// A reported page of 0 or 1 is treated as a first page, so old
								// rows are dropped and a pull-down refresh replaces the list
								// rather than appending to it.
								if(page==0||page==1){
									list.clear();
								}
								//把数据解析到下面这个列表对象
								List<Bean_myParticipateInPrice> list_memberPublished_temp=JSON.parseArray(jsonobj.getString("data"), Bean_myParticipateInPrice.class);
								//把此次获得的新数据加入到这个集合中，前提当然是必须获取成功
								list.addAll(list_memberPublished_temp);
								if(list.size()==0){
									tv_NoData.setVisibility(View.VISIBLE);
								}else{
									tv_NoData.setVisibility(View.GONE);
								}
								adapter.notifyDataSetChanged();
								
							}else{
								Toast.makeText(getActivity(), "加载数据失败", Toast.LENGTH_SHORT).show();
								Log.i("TAG", "状态码"+result);
							}
						}
						
					} catch (JSONException e) {
						
						e.printStackTrace();
					}
					// Reached for every 1010 outcome, including null bodies and parse errors, so
					// the refresh indicator always stops.
					listview.onRefreshComplete();
				}else if(msg.what==1011){
					//已无更多数据，结束上拉加载
					listview.onRefreshComplete();
					Toast.makeText(getActivity(), "数据加载完成", Toast.LENGTH_SHORT).show();
					
				}
			}
		};
		
		View line_view =LayoutInflater.from(getActivity()).inflate(R.layout.fragment_myparticipateinprice, null);
		
		tv_NoData=(TextView)line_view.findViewById(R.id.tv_NoData);
		listview = (PullToRefreshListView) line_view.findViewById(android.R.id.list);
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		list = new ArrayList<Bean_myParticipateInPrice>();
		
		if("全部".equals(mTitle)){
			adapter = new Adapter_MyPIP_Fragment(getActivity(),list,0);
			listview.setAdapter(adapter);
			sb_property.delete(0, sb_property.length());
			sb_property.append("https://www.taskhub.example/wiki_ts/task_xuanshang.asp?uid="+Interface.encode(str_name)+"&appkey="
					+Interface.encode(str_appkey)+"&ty=0&page=");
		}
		
		
		Log.i("TAG", "访问接口测试");
		// The first fetch goes out at once with nothing appended after page=.
		new MyAsyncTask_get(getActivity(), handler).execute(sb_property.toString());
		
		
		//下拉刷新和上拉加载
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			//下拉刷新
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				new MyAsyncTask_get_1(getActivity(),handler).execute(sb_property.toString());
				}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {//上拉加载
				// Example: after a response with page 2 and total 3, this requests page=3; once
				// page 3 arrives, the next pull-up posts 1011 instead. Before any response, page
				// -1 and total 0 make it request page 0.
				if(page>=total){//页数>=应有的页数时，绝不加载数据
					Message msg=Message.obtain();
					msg.what=1011;
					handler.sendMessage(msg);
				}else{
				
				new MyAsyncTask_get_1(getActivity(),handler).execute(sb_property.toString()+(page+1));
				}
			}
		});
	
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent_xuanshang_detail=new Intent(getActivity(),Activity_detail_xuanshang.class);
				//把任务id传递到下一个页面
				intent_xuanshang_detail.putExtra("taskid", list.get(position-1).getId());
				startActivity(intent_xuanshang_detail);
			}
		});
		return line_view;
	}

	public static VpSimpleFragment2 newInstance(String title) {
		Bundle args = new Bundle();
		args.putString(BUNDLE_TITLE, title);
		VpSimpleFragment2 fragment = new VpSimpleFragment2();
		fragment.setArguments(args);
		return fragment;
	}

}
