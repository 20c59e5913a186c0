/*
 * Shows one task in detail. onCreate reads the stored name and appkey, takes the task id from the
 * launching intent and starts a GET to task_weibo_showtask.asp. The Handler built in init passes
 * the body of message 1010 to setTextView. setTextView parses that JSON, fills the common fields
 * and the HTML area, then uses the integer moshi to choose which group of panels is shown and
 * which content field is filled. init must run before the request so that the handler and views
 * exist when the reply arrives.
 */
package com.example.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.sandahanetpushinghands.R;
import com.lidroid.xutils.BitmapUtils;

import org.json.JSONException;
import org.json.JSONObject;

import www.youke.utils.MyAsyncTask_get;
import www.youke.utils.Interface;

public class Activity_hongrenweibo_detail extends Activity
{
	private SharedPreferences sharedP;
	private String str_name;
	private String str_appkey;
	/**
	 * -1 marks that the intent carried no task id; it is also the default passed to getIntExtra in
	 * onCreate.
	 */
	private int taskid = -1;
	private Handler handler;
	private TextView tv_title,tv_starttime,et_endtime,tv_moshi,et_zhuanfa_url,et_content,et_content_zhifa;
	private ImageView img_addimg1;
	private WebView tv_other_cont;
	private LinearLayout linear_zhuanfa_url,linear_content_zhuanfa,linear_content_zhifa,linear_show_upLoad_title;
	private String SHAREDNAME = "SaveUserNamePwd";
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_hongrenweibo_detail);
		// init comes first because it creates the handler handed to the task below and reads
		// str_name and str_appkey, which the URL uses.
		init();
		taskid = getIntent().getIntExtra("taskid", -1);
		// Without a task id only a toast is shown, and the screen keeps its layout defaults.
		if(taskid == -1)
		{
			Toast.makeText(Activity_hongrenweibo_detail.this, "加载数据失败", Toast.LENGTH_SHORT).show();
		}
		else
		{
			new MyAsyncTask_get(Activity_hongrenweibo_detail.this, handler).execute("https://www.pushtask.example/wiki_ts/task_weibo_showtask.asp?uid=" + Interface.encode(str_name) +"&appkey=" + Interface.encode(str_appkey) + "&taskid="+taskid );
		}
	}
	public void init()
	{
		sharedP = getSharedPreferences(SHAREDNAME, MODE_PRIVATE);
		str_name = sharedP.getString("name", null);
		str_appkey = sharedP.getString("appkey", null);
		// Only message 1010 with a non-null obj reaches setTextView; any other what value is
		// ignored.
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
						setTextView(msg.obj.toString());
					}					
					break;

				default:
					break;
				}
			}
			
		};
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_starttime = (TextView) findViewById(R.id.tv_starttime);
		et_endtime = (TextView) findViewById(R.id.et_endtime);
		tv_moshi = (TextView) findViewById(R.id.tv_moshi);
		et_zhuanfa_url = (TextView) findViewById(R.id.et_zhuanfa_url);
		et_content = (TextView) findViewById(R.id.et_content);
		et_content_zhifa = (TextView) findViewById(R.id.et_content_zhifa);
		tv_other_cont = (WebView) findViewById(R.id.tv_other_cont);
		linear_zhuanfa_url = (LinearLayout) findViewById(R.id.linear_zhuanfa_url);
		linear_content_zhuanfa = (LinearLayout) findViewById(R.id.linear_content_zhuanfa);
		linear_content_zhifa = (LinearLayout) findViewById(R.id.linear_content_zhifa);
		linear_show_upLoad_title = (LinearLayout) findViewById(R.id.linear_show_upLoad_title);
		img_addimg1 = (ImageView) findViewById(R.id.img_addimg1);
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
	/**
	 * Each getString or getInt throws JSONException when its key is missing, which ends the method
	 * at that point. Fields set before the missing key stay filled, and later ones keep their old
	 * text.
	 */
	public void setTextView(String str)
	{
		try
		{
			JSONObject object = new JSONObject(str);
			tv_title.setText(object.getString("title"));
			tv_starttime.setText(object.getString("starttime"));
			et_endtime.setText(object.getString("endtime"));
			WebSettings wb = tv_other_cont.getSettings();
			wb.setTextSize(WebSettings.TextSize.NORMAL);
            wb.setJavaScriptEnabled(false);
            wb.setDisplayZoomControls(true);
            // The other_cont value is HTML rendered with a null base URL, with JavaScript turned
            // off two lines above.
            tv_other_cont.loadDataWithBaseURL(null, object.getString("other_cont"), "text/html", "utf-8", null);
			int moshi = object.getInt("moshi");
			// Any moshi other than 1 or 2 sets no label and leaves the four panels as the layout
			// defines them; for example, moshi 3 fills only the title, the times and the HTML
			// area.
			if(moshi == 1)
			{
				tv_moshi.setText("转发");
				linear_zhuanfa_url.setVisibility(View.VISIBLE);
				linear_content_zhuanfa.setVisibility(View.VISIBLE);
				linear_content_zhifa.setVisibility(View.GONE);
				linear_show_upLoad_title.setVisibility(View.GONE);
				final String zhuanfa_url = object.getString("zhuanfa_url");
				et_zhuanfa_url.setText(zhuanfa_url);
				// The listener is attached only for a non-empty address, so an empty one stays
				// plain text.
				if(zhuanfa_url != null && !"".equals(zhuanfa_url))
				{
					et_zhuanfa_url.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							try
							{
								Intent intent = new Intent();
								intent.setAction("android.intent.action.VIEW");
								Uri content_url = Uri.parse(zhuanfa_url);
								intent.setData(content_url);
								startActivity(intent);
							}
							catch(Exception e)
							{
								// startActivity throws when no installed app handles the VIEW
								// intent; the user gets this toast instead of a crash.
								Toast.makeText(Activity_hongrenweibo_detail.this, "无法打开连接", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
				et_content.setText(object.getString("content"));
			}
			else if(moshi == 2)
			{
				tv_moshi.setText("直发");
				linear_zhuanfa_url.setVisibility(View.GONE);
				linear_content_zhuanfa.setVisibility(View.GONE);
				linear_content_zhifa.setVisibility(View.VISIBLE);
				linear_show_upLoad_title.setVisibility(View.VISIBLE);
				et_content_zhifa.setText(object.getString("content"));
				// The picture is requested only when zhifa_pic is non-empty and the image view was
				// found in the layout.
				if(object.getString("zhifa_pic")!=null && !"".equals(object.getString("zhifa_pic")) && img_addimg1 != null)
        		{
        			// A new BitmapUtils is created on each call and given the picture address to
        			// display in img_addimg1.
        			BitmapUtils bu = new BitmapUtils(this);
	    			bu.display(img_addimg1, object.getString("zhifa_pic"));
        		}
			}			
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
