/*
 * Lists account records page by page and shows a balance. onCreate builds a base URL ending in
 * "&page=" in sb_property and fetches it; pull-down and pull-up on the list repeat that request,
 * without or with a page number. The Handler parses each reply, takes page and total from it,
 * replaces the list on page 0 or 1, appends otherwise, and ends the refresh animation. page and
 * total are shared between the handler and the pull-up listener, which stops asking once page
 * reaches total.
 */
package com.example.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.sandahanetpushinghands.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import www.youke.adapter.Adapter_weibozhanghu;
import www.youke.bean.Bean_weibozhanghu;
import www.youke.utils.MyAsyncTask_get;
import www.youke.utils.MyAsyncTask_get_1;
import www.youke.utils.Interface;

public class Activity_hongrenweibo_listing extends Activity
{
	private PullToRefreshListView plv;
	private Handler handler;
	private TextView tv_balance;
	private TextView tv_NoData;
	/**
	 * Both come from the last successful reply and start at 0, so a pull-up before any reply sees
	 * page >= total and loads nothing.
	 */
	private int total,page;
	private SharedPreferences sharedP;
	private String str_name;
	private String str_appkey;
	private List<Bean_weibozhanghu> list;
	private Adapter_weibozhanghu adapter;
	private String SHAREDNAME = "SaveUserNamePwd";
	/**
	 * Holds the base URL; page numbers are appended to the string from toString, never to the
	 * buffer itself.
	 */
	private StringBuffer sb_property = new StringBuffer();
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_hongrenweibo_listing);
		init();
		// Clears the buffer so the base URL is written only once and every later request reuses
		// it.
		sb_property.delete(0, sb_property.length());
		sb_property.append("https://www.pushtask.example/wiki_ts/caiwu_wb.asp?uid=" + Interface.encode(str_name) +"&appkey=" + Interface.encode(str_appkey) + "&page=" );
		new MyAsyncTask_get(Activity_hongrenweibo_listing.this, handler).execute(sb_property.toString());
		
	}
	public void init()
	{
		sharedP = getSharedPreferences(SHAREDNAME, MODE_PRIVATE);
		str_name = sharedP.getString("name", null);
		str_appkey = sharedP.getString("appkey", null);
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		tv_NoData = (TextView) findViewById(R.id.tv_NoData);
		plv = (PullToRefreshListView) findViewById(R.id.plv);
		plv.setMode(PullToRefreshBase.Mode.BOTH);
		plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) 
			{
				new MyAsyncTask_get_1(Activity_hongrenweibo_listing.this, handler).execute(sb_property.toString());
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// Example: after a reply with page 2 and total 3, a pull-up raises page to 3 and
				// requests the URL ending in "&page=3". Once a reply reports page 3, the next
				// pull-up sends message 10001 instead.
				if(page >= total)
				{
					Message message = Message.obtain();
			    	message.what = 10001;
			    	handler.sendMessage(message);
				}
				else
				{
					page++;
					new MyAsyncTask_get_1(Activity_hongrenweibo_listing.this, handler).execute(sb_property.toString() + page);
				}
			}
		});
		list = new ArrayList<Bean_weibozhanghu>();
		adapter = new Adapter_weibozhanghu(list, Activity_hongrenweibo_listing.this);
		plv.setAdapter(adapter);
		
		// The listeners above read the handler field only when a pull happens, by which time this
		// assignment has run.
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				switch (msg.what)
				{
				case 1010:
					if(msg.obj!=null){
						try
						{
							JSONObject object = new JSONObject(msg.obj.toString());
							int errcode = object.getInt("errcode");
							if(errcode == 0)
							{
								// page and total are overwritten here, so a reply for an earlier
								// page moves pull-up paging back to that page.
								page = object.getInt("page");
								total = object.getInt("total");
								tv_balance.setText(object.getDouble("member_balance")+"");
								// Page 0 or 1 means a fresh load: the old rows are dropped so that
								// a pull-down replaces the list instead of duplicating it.
								if(object.getInt("page") == 0 || object.getInt("page") == 1)
		    					{
		    						list.clear();
		    					}
	        					list.addAll(JSON.parseArray(object.getString("data"), Bean_weibozhanghu.class));
	        					if(list.size() == 0)
	        		        	{
	        		        		tv_NoData.setVisibility(View.VISIBLE);
	        		        	}
	        		        	else
	        		        	{
	        		        		tv_NoData.setVisibility(View.GONE);
	        		        	}
		        				adapter.notifyDataSetChanged();
		        				plv.onRefreshComplete();
							}							
							else
							{
								// A non-zero errcode leaves the list and balance unchanged and
								// only stops the refresh indicator.
								plv.onRefreshComplete();
							}
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
						
					}					
					break;
				case  10001:
					// Reached when pull-up finds no more pages; it ends the indicator and shows a
					// short toast.
					plv.onRefreshComplete();
					Toast.makeText(Activity_hongrenweibo_listing.this, "数据加载完成", Toast.LENGTH_SHORT).show();
					break;	
				default:
					break;
				}
			}
			
		};
	}
	public void clickButton(View view) 
	{
		switch (view.getId()) 
		{
		case R.id.img_comeback:
			finish();
			break;
		default:
			break;
		}
	}
}
