/*
 * Shows the submissions for one task in a pull-up list. The constructor reads the stored name and
 * appkey and builds a static Handler that other classes can reach. A 1101 message gives ty in arg1
 * and the task id in arg2, rebuilds the search URL and fetches its first page. 1010 replies with
 * errcode 0 update page and total, append the rows and rebuild list_value from the task fields,
 * while 10011 only ends the refresh. onCreateView starts the same fetch itself only when ty and
 * task_id are already set; otherwise it waits for 1101.
 */
package www.youke.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.sandahanetpushinghands.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import www.youke.adapter.Adapter_submitMyManuscript_lv;
import www.youke.bean.Bean_submitMyManuscipt;
import www.youke.utils.MyAsyncTask_get;
import www.youke.utils.Interface;

/**
 * @ClassName: Fragment_submitMyManuscript
 * @Description: 我的投稿
 */
public class Fragment_submitMyManuscript extends Fragment{
	private Context context;
	private int page_tag;
	private PullToRefreshListView plv_xuanshang;
	private List<Bean_submitMyManuscipt> list;
	private Adapter_submitMyManuscript_lv adapter;
	public static Handler handler;
	private int page,total;
	private SharedPreferences sharedP;
	private String SHAREDNAME="SaveUserNamePwd";
	private StringBuffer sb_porperty=new StringBuffer();
	private String str_name,str_appkey;
	/**
	 * -1 marks that no task has been chosen yet, and onCreateView checks both before fetching.
	 */
	private int task_id=-1,ty=-1;
	private List<String> list_value=new ArrayList<>();
	
	public Fragment_submitMyManuscript(Context context, int page_tag) {
		super();
		this.context = context;
		this.page_tag = page_tag;
		//获取存储的用户名和appkey
		sharedP=context.getSharedPreferences(SHAREDNAME, Context.MODE_PRIVATE);
		str_name=sharedP.getString("name", null);
		str_appkey=sharedP.getString("appkey", null);
		
		
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1010://成功访问
					if(msg.obj!=null){
						try {
							JSONObject object=new JSONObject(msg.obj.toString());
							// A non-zero errcode leaves the list and paging untouched and only
							// shows the failure toast; the refresh spinner is stopped below in
							// every 1010 case.
							if(object.getInt("errcode")==0){
								page=object.getInt("page");
								total=object.getInt("total");
								// Rows are appended and never cleared in this handler, so
								// successive pages build one growing list.
								list.addAll(JSON.parseArray(object.getString("data"), Bean_submitMyManuscipt.class));
								//然后将各种参数放进list_value中
								list_value.clear();
								list_value.add(object.getString("title"));
								list_value.add(object.getDouble("jiage")+"");
								//模式为1是单人中标，为2是多人中标，为3是计件
								int moshi=object.getInt("moshi");
								if(moshi==1){
									list_value.add("单人中标");
								}else if(moshi==2){
									list_value.add("多人中标");
								}else if(moshi==3){
									list_value.add("计件任务");
								}
								
								//准备到稿件投稿进行显示
								Message message=Message.obtain();
								message.what=1101;
								message.obj=list_value;														
								//显示数据
								adapter.notifyDataSetChanged();
								Log.i("TAG", "更新数据完成"+list.toString());
								
							}else{
								Toast.makeText(context, "加载数据失败", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					plv_xuanshang.onRefreshComplete();
					break;
				case 10011://刷新完毕
					plv_xuanshang.onRefreshComplete();
					Toast.makeText(context, "数据已加载完成", Toast.LENGTH_SHORT).show();
					break;	
				case 1101:
					//刷新数据
					task_id=msg.arg2;
					ty=msg.arg1;
					// The buffer is emptied first so the new task's query replaces the old one
					// instead of being appended to it. The URL ends in "page=" so the refresh
					// listener can add a number.
					sb_porperty.delete(0, sb_porperty.length());
					sb_porperty.append("https://www.service-site.example/wiki_ts/gaojian_search.asp?"+"uid="+Interface.encode(str_name)+"&appkey="+Interface.encode(str_appkey)+"&taskid="+task_id+"&ty="+ty+"&page=");
					Log.i("TAG", "访问接口 taskid="+task_id+"&ty="+ty);
					new MyAsyncTask_get(context, handler).execute(sb_porperty.toString());
					break;
				default:
					break;
				}
			}
			
		};
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view=LayoutInflater.from(context).inflate(R.layout.fragment_public_listview, null);
		plv_xuanshang=(PullToRefreshListView) view.findViewById(R.id.plv_xuanshang);
		plv_xuanshang.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		list=new ArrayList<>();
		adapter=new Adapter_submitMyManuscript_lv(list, context);
		plv_xuanshang.setAdapter(adapter);
		plv_xuanshang.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				//判断page和total大小
				if (page >= total) {
					Message message = Message.obtain();
					message.what = 10011;
					handler.sendMessage(message);
					return;
				}
				// 开始拉取数据
				new MyAsyncTask_get(context,handler)
							.execute(sb_porperty.toString()+(page+1));
			}
		 });
		plv_xuanshang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		//ty和task_id都不为-1时，就会显示数据
		if(ty!=-1&&task_id!=-1){
			sb_porperty.delete(0, sb_porperty.length());
			//开始访问，将存取的用户名和appkey添加进去
			sb_porperty.append("https://www.service-site.example/wiki_ts/gaojian_search.asp?"+"uid="+Interface.encode(str_name)+"&appkey="+Interface.encode(str_appkey)+"&taskid="+task_id+"&ty="+ty+"&page=");
			new MyAsyncTask_get(context, handler).execute(sb_porperty.toString());
			
		}
		return view;
	}
}
