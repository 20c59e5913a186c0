/*
 * Shows the detail of one task, chosen by the taskid extra, with the title extra in the header.
 * onCreate sets the header and calls init to read the stored name and appkey and build the
 * Handler, then starts a MyAsyncTask_get with that handler. From the JSON in message 1010 the
 * handler fills the times, mode, title and HTML content. It adds one 200 by 200 ImageView for each
 * URL in the comma-separated peitu field, and only then reveals linera_isShow.
 */
package com.example.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.sandahanetpushinghands.R;
import com.lidroid.xutils.BitmapUtils;

import org.json.JSONException;
import org.json.JSONObject;

import www.youke.utils.MyAsyncTask_get;
import www.youke.utils.Interface;

/**
 * 朋友圈 详情
 */
public class Activity_detail_circleOfFriends extends Activity {

	private String SHAREDNAME = "SaveUserNamePwd";
	private String str_name, str_appkey;
	private SharedPreferences sharedP;
	private TextView title, tv_starttime, tv_endtime, tv_moshi, tv_title;

	private WebView tv_content;
	private Handler handler;
	private LinearLayout linear_addpeitu, linera_isShow;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_detail_circleoffriends);
		title = (TextView) findViewById(R.id.title);

		Intent intent = getIntent();
		String str_title = intent.getStringExtra("title");
		// There is no -1 check on this screen, so a missing extra is sent as taskid=-1.
		int taskid = intent.getIntExtra("taskid", -1);

		// A null or empty title extra falls back to a fixed placeholder label.
		if (str_title != null && !"".equals(str_title)) {
			title.setText(str_title);
		} else {
			title.setText("任务标题");
		}

		// Must come before the task below: it assigns handler and the credentials the query uses.
		init();

		// 根据taskid来加载
		new MyAsyncTask_get(this, handler)
				.execute("https://www.tasks.example/wiki_ts/task_weixin_pyq_showtask.asp?uid="
						+ Interface.encode(str_name) + "&appkey=" + Interface.encode(str_appkey) + "&taskid="
						+ taskid);

	}

	/**
	 * 初始化
	 */
	public void init() {

		sharedP = getSharedPreferences(SHAREDNAME, MODE_PRIVATE);
		str_name = sharedP.getString("name", null);
		str_appkey = sharedP.getString("appkey", null);

		linera_isShow = (LinearLayout) findViewById(R.id.linera_isShow);

		tv_starttime = (TextView) findViewById(R.id.tv_starttime);// 发布时间
		tv_endtime = (TextView) findViewById(R.id.tv_endtime);// 结束时间
		tv_moshi = (TextView) findViewById(R.id.tv_moshi);// 模式
		tv_title = (TextView) findViewById(R.id.tv_title);// 标题

		tv_content = (WebView) findViewById(R.id.tv_content);// 文档

		linear_addpeitu = (LinearLayout) findViewById(R.id.linear_addpeitu);

		// Created with no Looper argument on the main thread (init runs from onCreate), so
		// handleMessage runs there and can touch the views directly.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				switch (msg.what) {
				case 1010:
					if (msg.obj != null) {
						try {
							JSONObject object = new JSONObject(msg.obj
									.toString());

							if (object.getInt("errcode") == 0) {

								tv_starttime.setText(object.getString("starttime"));
								tv_endtime.setText(object.getString("endtime"));
								// Any moshi other than 1, including 0, gets the second label.
								if (object.getInt("moshi") == 1) {
									tv_moshi.setText("直发");
								} else {
									tv_moshi.setText("分享");
								}
								tv_title.setText(object.getString("title"));

								WebSettings ws = tv_content.getSettings();
								ws.setTextSize(WebSettings.TextSize.NORMAL);
								// The content string is rendered as HTML with a null base URL; the
								// text size is set on the settings first.
								tv_content.loadDataWithBaseURL(null, object.getString("content"), "text/html", "utf-8", null);

								String peitu = object.getString("peitu");
								Log.i("TAG", "配图" + peitu);
								// A JSON null comes back from getString as the text "null", so
								// that is rejected together with empty.
								if (peitu != null && !"".equals(peitu)
										&& !"null".equals(peitu)) {
									// Example: "a.jpg,,null,b.jpg" splits into four parts; the
									// empty and "null" parts are skipped, so two images are added
									// in that order.
									String[] str_peitu = peitu.split(",");

									for (int i = 0; i < str_peitu.length; i++) {
										if (str_peitu[i] != null
												&& !"".equals(str_peitu[i])
												&& !"null".equals(str_peitu[i])) {

											ImageView img = new ImageView(
													Activity_detail_circleOfFriends.this);
											// The 200 by 200 size is in pixels, not dp.
											LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
													200, 200);
											img.setLayoutParams(layoutParams);
											Log.i("TAG", "地址" + str_peitu[i]);
											loadingIMG(img, str_peitu[i]);

											// Views are appended to whatever linear_addpeitu
											// already holds, so every handled 1010 message adds
											// its own set.
											linear_addpeitu.addView(img);
										}

									}

								}

								// Reached only when errcode is 0 and nothing above threw;
								// otherwise the section keeps its initial visibility.
								linera_isShow.setVisibility(View.VISIBLE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;

				default:
					break;
				}
			}

			;
		};

	}

	/**
	 * 控件点击事件
	 * 
	 * @param view
	 */
	public void clickButton(View view) {
		switch (view.getId()) {
		case R.id.img_comeback:// 返回
			finish();
			break;
		}
	}

	/**
	 * 根据URL来加载图片
	 */
	public void loadingIMG(ImageView img, String url) {
		// Each call builds its own BitmapUtils on this activity, and display loads url into img.
		BitmapUtils bu = new BitmapUtils(this);
		bu.display(img, url);
	}
}
