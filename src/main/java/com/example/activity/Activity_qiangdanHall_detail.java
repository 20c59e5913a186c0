/*
 * Shows one task, fetched by taskid, and lets the user grab it. onCreate reads taskid from the
 * intent, builds the handler in init, then starts a GET. Its reply, message 1010, is parsed as
 * JSON into the text views, a WebView and a list of attachment links. The grab button opens a
 * confirm dialog; confirming posts uid, appkey and taskid, and that reply arrives as message 1002.
 * On success a broadcast goes out before the screen closes.
 */
package com.example.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.sandahanetpushinghands.R;

import org.json.JSONException;
import org.json.JSONObject;

import www.youke.utils.MyAsyncTask_get;
import www.youke.utils.MyAsyncTask_post;

public class Activity_qiangdanHall_detail extends Activity {

	private TextView tv_zhuangtai;
	private TextView tv_id;
	private TextView tv_endtime;
	private TextView tv_jiage;
	private TextView tv_btitle;
	private TextView tv_stitle;
	private TextView tv_title;
	private WebView wv_content;
	private Handler handler;

	/**
	 * Shares its preferences file with Activity_personInfo_modifile. The saved name and appkey are
	 * read once in init and sent with the grab request.
	 */
	private SharedPreferences sharedP;
	private String SHAREDNAME = "SaveUserNamePwd";
	private String str_appkey;
	private String str_name;

	/**
	 * Is -1 when the intent has no taskid extra; that value is then used in both requests and
	 * shown in tv_id.
	 */
	private int taskid;
	private TextView tv_qiangdan;
	private LinearLayout linear_fujian; // 附件控件
	private RelativeLayout rl_isShow; // 加载完成后显示的布局
	/**
	 * Kept as a field so the rules link inside the dialog can dismiss it. It is assigned before
	 * the dialog is shown, so it is set whenever the link can be tapped.
	 */
	private AlertDialog alert = null; // 显示通知框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_qiangdanhall_detail);
		taskid = getIntent().getIntExtra("taskid", -1);
		
		// init must run before the GET below, because it creates the handler the task reports to.
		// The view fields are also found in init, before any reply can arrive.
		init();
		
		MyAsyncTask_get maGet = new MyAsyncTask_get(this, handler);
		maGet.execute("https://www.task-service.example/wiki_ts/guyong_xuqiu_detail.asp?taskid="
				+ taskid);
	}

	public void init() {
		if (sharedP == null) {
			sharedP = getSharedPreferences(SHAREDNAME, Activity.MODE_PRIVATE);
		}
		str_name = sharedP.getString("name", null);
		str_appkey = sharedP.getString("appkey", null);

		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1010:
					// A null or empty reply does nothing, so rl_isShow stays hidden.
					if (msg.obj != null && !"".equals(msg.obj.toString())) {
						try {
							JSONObject object = new JSONObject(msg.obj
									.toString());
							tv_zhuangtai.setText(object.getString("zhuangtai"));
							tv_id.setText(taskid + "");
							tv_endtime.setText(object.getString("endtime"));
							// The price is read as a double and shown after a currency sign, so a
							// value of 12 shows as ￥12.0.
							tv_jiage.setText("￥" + object.getDouble("jiage"));
							tv_btitle.setText(object.getString("btitle") + "-");
							tv_stitle.setText(object.getString("stitle"));
							tv_title.setText(object.getString("title"));
							WebSettings wb = wv_content.getSettings();
							wb.setTextSize(WebSettings.TextSize.NORMAL);
							wv_content.loadDataWithBaseURL(null, object
									.getString("content"), "text/html",
									"utf-8", null);
							
							// org.json gives the text null for a JSON null, which is why that
							// string is excluded along with the empty one.
							String 	fujian = object.getString("fujian");
							if (fujian != null && !"".equals(fujian)&& !"null".equals(fujian)) {
								// Attachments are comma-separated URLs, and each one becomes a
								// numbered link. For a,b the first label (number 1) opens a and
								// the second (number 2) opens b.
								final String[] str_fujian = fujian.split(",");
								for (int i = 0; i < str_fujian.length; i++) {
									TextView tv_fujian = new TextView(Activity_qiangdanHall_detail.this);
									tv_fujian.setSingleLine();
									tv_fujian.setPadding(0, 0, 0, 10);
									tv_fujian.setText("附件" + (i + 1));
									tv_fujian.setTextColor(getResources().getColor(R.color.back1));
									// Copied to a final local so each click listener keeps its own
									// index.
									final int tag = i;
									tv_fujian.setOnClickListener(new OnClickListener() {

										public void onClick(View v) {
											Intent intent_url = new Intent(Intent.ACTION_VIEW);
											intent_url.setData(Uri.parse(str_fujian[tag]));
											Activity_qiangdanHall_detail.this.startActivity(intent_url);
										}
									});

									linear_fujian.addView(tv_fujian);
								}
							}
							// Shown only after every field has parsed. A missing key throws
							// JSONException and the layout stays hidden, even if some views were
							// already filled.
							rl_isShow.setVisibility(View.VISIBLE);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;

				case 1002:
					// Codes not listed below show nothing and keep the screen open.
					if (msg.arg1 == 0) { // 提交成功
						Toast.makeText(Activity_qiangdanHall_detail.this,
								"抢单成功", Toast.LENGTH_SHORT).show();
						Intent intent_refresh = new Intent(
								"action_qiangdan_refresh");
						// Sent so that receivers registered for this action string can react
						// before this screen closes.
						sendBroadcast(intent_refresh);
						finish();
					} else if (msg.arg1 == 20014) {
						Toast.makeText(Activity_qiangdanHall_detail.this,
								"找不到相关的任务信息", Toast.LENGTH_SHORT).show();
					} else if (msg.arg1 == 20015) {
						Toast.makeText(Activity_qiangdanHall_detail.this,
								"任务不能接单", Toast.LENGTH_SHORT).show();
					} else if (msg.arg1 == 20016) {
						Toast.makeText(Activity_qiangdanHall_detail.this,
								"超过每天抢单限制", Toast.LENGTH_SHORT).show();
					} else if (msg.arg1 == 30015) {
						Toast.makeText(Activity_qiangdanHall_detail.this,
								"找不到店铺信息", Toast.LENGTH_SHORT).show();
					} else if (msg.arg1 == 30016) {
						Toast.makeText(Activity_qiangdanHall_detail.this,
								"店铺不能进行相关操作", Toast.LENGTH_SHORT).show();
					} else if (msg.arg1 == 30017) {
						Toast.makeText(Activity_qiangdanHall_detail.this,
								"店铺没有通过签约", Toast.LENGTH_SHORT).show();
					}
					break;
				}

			}
		};

		tv_zhuangtai = (TextView) findViewById(R.id.tv_zhuangtai);
		tv_id = (TextView) findViewById(R.id.tv_id);
		tv_endtime = (TextView) findViewById(R.id.tv_endtime);
		tv_jiage = (TextView) findViewById(R.id.tv_jiage);
		tv_btitle = (TextView) findViewById(R.id.tv_btitle);
		tv_stitle = (TextView) findViewById(R.id.tv_stitle);
		tv_title = (TextView) findViewById(R.id.tv_title);
		wv_content = (WebView) findViewById(R.id.wv_content);

		tv_qiangdan = (TextView) findViewById(R.id.tv_qiangdan);
		linear_fujian = (LinearLayout) findViewById(R.id.linear_fujian);
		rl_isShow = (RelativeLayout) findViewById(R.id.rl_isShow);
	}

	public void clickButton(View view) {
		switch (view.getId()) {
		case R.id.tv_qiangdan: // 抢单
			AlertDialog.Builder ab = new AlertDialog.Builder(this);
			ab.setTitle("提示");
			View view_alert = LayoutInflater.from(this).inflate(
					R.layout.popup_guize, null);
			TextView tv = (TextView) view_alert.findViewById(R.id.tv_guize);
			tv.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					if (alert != null) {
						alert.dismiss();
					}
					Intent intent_guize = new Intent(Activity_qiangdanHall_detail.this,Activity_qiangdan_guize.class);
					startActivity(intent_guize);
				}
			});
			ab.setView(view_alert);
			// The grab request is sent only from the confirm button; cancel just closes the
			// dialog.
			ab.setPositiveButton("确定",new DialogInterface.OnClickListener(){

					public void onClick(DialogInterface dialog, int which) {
						MyAsyncTask_post maPost = new MyAsyncTask_post(Activity_qiangdanHall_detail.this,
								"uid=" + str_name+"&appkey=" + str_appkey+"&taskid="+taskid, handler);
						maPost.execute("https://www.task-service.example/wiki_ts/guyong_qiangdan.asp");
					}
				});
			
			ab.setNegativeButton("取消", null);
			alert = ab.create();
			alert.show();
			
			break;
		case R.id.linear_comeback:
			finish();
			break;
		}
	}
}
