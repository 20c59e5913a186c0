/*
 * Shows the detail of one article task, chosen by the taskid extra, with the title extra in the
 * header. onCreate calls init to read the stored name and appkey and create the Handler. Unless
 * taskid is -1, it then starts a MyAsyncTask_get with that handler. The handler reads the JSON in
 * message 1010 to fill the time, layout mode, title, picture, picture flag, HTML content and
 * source. It also attaches click listeners that open the picture URL and the source through
 * ACTION_VIEW.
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
import android.widget.TextView;
import android.widget.Toast;

import com.example.sandahanetpushinghands.R;
import com.lidroid.xutils.BitmapUtils;

import org.json.JSONException;
import org.json.JSONObject;

import www.youke.utils.MyAsyncTask_get;
import www.youke.utils.Interface;

/**
 * 微信公众号详情
 */
public class Activity_detail_weixinpublic extends Activity {

	private TextView title, tv_starttime, tv_ad_moshi, tv_title, tv_pic_show,
			tv_source;
	private WebView tv_content;
	private ImageView img_event_pic;
	private String str_name, str_appkey;
	private SharedPreferences sharedP;
	private String SHAREDNAME = "SaveUserNamePwd";
	private Handler handler;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_detail_weixinpublic);
		title = (TextView) findViewById(R.id.title);
		String str_title = getIntent().getStringExtra("title");
		int taskid = getIntent().getIntExtra("taskid", -1);
		if (str_title != null && !"".equals(str_title)) {
			title.setText(str_title);
		} else {
			title.setText("任务标题");
		}

		init();

		// A missing extra gives -1; only a toast is shown and no request is made, so every field
		// keeps its layout contents.
		if (taskid == -1) {
			Toast.makeText(this, "加载数据失败", Toast.LENGTH_SHORT).show();
		} else {
			new MyAsyncTask_get(this, handler)
					.execute("https://www.tasks.example/wiki_ts/task_weixin_gzh_showtask.asp?uid="
							+ Interface.encode(str_name)
							+ "&appkey="
							+ Interface.encode(str_appkey)
							+ "&taskid="
							+ taskid);
		}

	}

	/**
	 * 初始化数据
	 */
	public void init() {

		sharedP = getSharedPreferences(SHAREDNAME, MODE_PRIVATE);
		str_name = sharedP.getString("name", null);
		str_appkey = sharedP.getString("appkey", null);

		tv_starttime = (TextView) findViewById(R.id.tv_starttime);// 任务投放时间
		tv_ad_moshi = (TextView) findViewById(R.id.tv_ad_moshi);// 模式
		tv_title = (TextView) findViewById(R.id.tv_title);// 标题
		img_event_pic = (ImageView) findViewById(R.id.img_event_pic);// 标题图片
		tv_pic_show = (TextView) findViewById(R.id.tv_pic_show);// 图片是否显示在正文中
		tv_content = (WebView) findViewById(R.id.tv_content);// 文章内容
		tv_source = (TextView) findViewById(R.id.tv_source);// 文章来源，点击查看内容

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				switch (msg.what) {
				case 1010:
					if (msg.obj != null) {
						try {
							// Declared final so the source listener can read from it later, at
							// click time; errcode is not checked here, and a missing key throws
							// JSONException, which stops all later updates.
							final JSONObject object = new JSONObject(msg.obj
									.toString());

							tv_starttime.setText(object.getString("starttime"));

							int ad_moshi = object.getInt("ad_moshi");
							// Only 0 to 3 are mapped, so any other ad_moshi leaves tv_ad_moshi
							// with its previous text.
							if (ad_moshi == 0) {
								tv_ad_moshi.setText("单图文");
							} else if (ad_moshi == 1) {
								tv_ad_moshi.setText("多图文第一条");
							} else if (ad_moshi == 2) {
								tv_ad_moshi.setText("多图文第二条");
							} else if (ad_moshi == 3) {
								tv_ad_moshi.setText("多图文第3-N条");
							}

							tv_title.setText(object.getString("title"));

							final String event_pic = object
									.getString("event_pic");// 图片地址
							// With an empty event_pic neither the image nor its click listener is
							// set.
							if (event_pic != null && !"".equals(event_pic)) {
								loadingImg(img_event_pic, event_pic);
								img_event_pic
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {

												try {
													// If no installed activity can view this URI,
													// startActivity throws, and the catch turns that
													// into a toast instead of a crash.
													Intent it = new Intent(
															Intent.ACTION_VIEW,
															Uri.parse(event_pic));
													startActivity(it);
												} catch (Exception e) {
													Toast.makeText(
															Activity_detail_weixinpublic.this,
															"无法查看",
															Toast.LENGTH_SHORT)
															.show();
												}

											}
										});
							}

							int pic_show = object.getInt("pic_show");// 显示图片在文中
							// 0 means not shown in the text; every other value is labelled as
							// shown.
							if (pic_show == 0) {
								tv_pic_show.setText("不显示在正文中");
							} else {
								tv_pic_show.setText("显示在正文中");
							}

							WebSettings ws = tv_content.getSettings();
							ws.setTextSize(WebSettings.TextSize.NORMAL);
							tv_content.loadDataWithBaseURL(null, object.getString("content"), "text/html", "utf-8", null);

							// Set even when source is empty or "null"; the listener below decides
							// at click time whether it can be opened.
							tv_source.setText(object.getString("source"));

							tv_source
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											try {
												// Reads source again from the captured object on
												// every click; a JSON null reads back as "null" and,
												// like an empty string, gets the error toast.
												if (object.getString("source") != null
														&& !"".equals(object
																.getString("source"))
														&& !"null".equals(object
																.getString("source"))) {

													try {
														Uri uri = Uri
																.parse(object
																		.getString("source"));
														Intent it = new Intent(
																Intent.ACTION_VIEW,
																uri);
														startActivity(it);
													} catch (Exception e) {
														// Any failure while parsing the source or starting
														// the viewer ends here with a toast.
														Toast.makeText(
																Activity_detail_weixinpublic.this,
																"无法查看连接",
																Toast.LENGTH_SHORT)
																.show();
													}

												} else {
													Toast.makeText(
															Activity_detail_weixinpublic.this,
															"连接出错",
															Toast.LENGTH_SHORT)
															.show();
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									});

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;

				default:
					break;
				}
			};
		};

	}

	/**
	 * 设置URL地址加载图片
	 * 
	 * @param img
	 * @param url
	 */
	public void loadingImg(ImageView img, String url) {
		// A new BitmapUtils is made on this activity for every call, and display loads url into
		// img.
		BitmapUtils bu = new BitmapUtils(this);
		bu.display(img, url);
	}

	/**
	 * 控件点击事件
	 * 
	 * @param view
	 */
	public void clickButton(View view) {
		// Only img_comeback is handled, and it finishes this activity; other ids are ignored.
		switch (view.getId()) {
		case R.id.img_comeback:// 返回
			finish();
			break;
		}
	}

}
