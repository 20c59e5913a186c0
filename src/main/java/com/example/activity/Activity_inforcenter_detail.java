/*
 * Shows one message from the values the list screen put in the intent and renders its content as
 * HTML. For a message with a valid id whose zhuangtai is not 2, it then calls message_detail.asp
 * with that id. When that reply carries errcode 0, it broadcasts "activity.information.refresh" so
 * the message list reloads its first page.
 */
package com.example.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.sandahanetpushinghands.R;

import org.json.JSONException;
import org.json.JSONObject;

import www.youke.utils.MyAsyncTask_get;
import www.youke.utils.Interface;

public class Activity_inforcenter_detail extends Activity
{
	private TextView tv_title,tv_people,tv_time;
	private WebView wv_content;
	private SharedPreferences sharedP;
	private String str_name;
	private String str_appkey;
	private int taskid;
	private int zhuangtai;
	private Handler handler;
	private String SHAREDNAME = "SaveUserNamePwd";
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_inforcenter_detail);
		sharedP = getSharedPreferences(SHAREDNAME, MODE_PRIVATE);
		str_name = sharedP.getString("name", null);
		str_appkey = sharedP.getString("appkey", null);
		Intent intent = getIntent();
		// Both default to -1 when the extra is missing; a taskid of -1 stops the request below.
		taskid = intent.getIntExtra("taskid", -1);
		zhuangtai = intent.getIntExtra("zhuangtai", -1);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_people = (TextView) findViewById(R.id.tv_people);
		tv_time = (TextView) findViewById(R.id.tv_time);
		wv_content = (WebView) findViewById(R.id.wv_content);
		// Only the errcode of the reply is used; the body's other fields are not read.
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				switch (msg.what)
				{
				case 1010:
					if(msg.obj!=null)
					{
						try
						{
							JSONObject object = new JSONObject(msg.obj.toString());
							int errcode = object.getInt("errcode");
							if(errcode == 0)
							{
								Intent intent = new Intent("activity.information.refresh");
								sendBroadcast(intent);
							}
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
					}					
					break;
				default:
					break;
				}
			}
			
		};
		// These fields are filled from the intent whether or not the request below runs.
		tv_title.setText(intent.getStringExtra("title"));
		tv_people.setText(intent.getStringExtra("people"));
		tv_time.setText(intent.getStringExtra("time"));
		WebSettings ws = wv_content.getSettings();
		ws.setTextSize(WebSettings.TextSize.NORMAL);
		wv_content.loadDataWithBaseURL(null, intent.getStringExtra("content"), "text/html", "utf-8", null);
		if(taskid != -1)
		{
			// A zhuangtai of 2 skips the request, so no refresh broadcast is sent for such a
			// message.
			if(zhuangtai != 2)
			{
				new MyAsyncTask_get(Activity_inforcenter_detail.this, handler).execute("https://www.pushtask.example/wiki_ts/message_detail.asp?uid=" + Interface.encode(str_name) +"&appkey=" + Interface.encode(str_appkey) + "&id="+taskid );
			}
		}
		else
		{
			// With a missing id, the fields above stay shown and only a toast reports the failure.
			Toast.makeText(Activity_inforcenter_detail.this, "数据加载失败", Toast.LENGTH_SHORT).show();
		}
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
