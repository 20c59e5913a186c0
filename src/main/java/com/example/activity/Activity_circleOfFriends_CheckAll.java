/*
 * Shows every picture of one item, chosen by the gaojian_id extra. onCreate reads the id and calls
 * init, which loads the stored name and appkey and builds the Handler. It then starts a
 * MyAsyncTask_get with that handler and a query built from those values. The handler parses
 * message 1010's object as JSON and, when errcode is 0, reveals linear_isShow and loads each
 * non-empty picture URL into its own ImageView.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.sandahanetpushinghands.R;
import com.lidroid.xutils.BitmapUtils;

import org.json.JSONException;
import org.json.JSONObject;

import www.youke.utils.MyAsyncTask_get;
import www.youke.utils.Interface;

/**
 * 朋友圈 查看完整排图
 */
public class Activity_circleOfFriends_CheckAll extends Activity {

	private SharedPreferences sharedP;
	private Handler handler;
	private String str_name, str_appkey;
	/**
	 * Preference file read in init for the name and appkey keys; the other two screens in this
	 * package use the same file name.
	 */
	private String SHAREDNAME = "SaveUserNamePwd";
	private LinearLayout linear_isShow;
	private ImageView tv_jiaogao_pic,tv_shuju_pic1,tv_shuju_pic2,tv_shuju_pic3;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_circleoffriends_checkall);

		Intent intent = getIntent();
		// -1 is the fallback when the extra is absent and is treated below as nothing to load, so
		// only a toast is shown.
		int gaojian_id = intent.getIntExtra("gaojian_id", -1);

		// init must run before the task is built, because it assigns handler and the str_name and
		// str_appkey values that go into the query.
		init();

		if (gaojian_id == -1) {
			Toast.makeText(this, "加载数据失败", Toast.LENGTH_SHORT).show();
		} else {
			new MyAsyncTask_get(this, handler)
					.execute("https://www.tasks.example/wiki_ts/task_weixin_pyq_gaojian.asp?uid="
							+ Interface.encode(str_name)
							+ "&appkey="
							+ Interface.encode(str_appkey)
							+ "&gaojian_id="
							+ gaojian_id);
		}
	}

	/**
	 * 初始化
	 */
	public void init() {
		sharedP = getSharedPreferences(SHAREDNAME, MODE_PRIVATE);
		// A missing key leaves the value null, and that null is still passed to Interface.encode
		// when the query is built.
		str_name = sharedP.getString("name", null);
		str_appkey = sharedP.getString("appkey", null);
		linear_isShow = (LinearLayout) findViewById(R.id.linear_isShow);
		tv_jiaogao_pic = (ImageView) findViewById(R.id.tv_jiaogao_pic);
		tv_shuju_pic1 = (ImageView) findViewById(R.id.tv_shuju_pic1);
		tv_shuju_pic2 = (ImageView) findViewById(R.id.tv_shuju_pic2);
		tv_shuju_pic3 = (ImageView) findViewById(R.id.tv_shuju_pic3);
		
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				switch (msg.what) {
				case 1010:
					// A null obj is ignored, so the layout keeps whatever state it started in.
					if (msg.obj != null) {
						try {
							JSONObject object = new JSONObject(msg.obj.toString());

							// A nonzero errcode shows and loads nothing; a missing key makes
							// getInt or getString throw JSONException, which the catch only logs,
							// skipping the remaining steps.
							if (object.getInt("errcode")==0) {
								
								linear_isShow.setVisibility(View.VISIBLE);
								
								String jiaogao_pic=object.getString("jiaogao_pic");
								String shuju_pic1=object.getString("shuju_pic1");
								String shuju_pic2=object.getString("shuju_pic2");
								String shuju_pic3=object.getString("shuju_pic3");
								
								// Each picture is optional: if shuju_pic2 is "" and the other
								// three are set, three of the four views get an image.
								if (jiaogao_pic!=null&&!"".equals(jiaogao_pic)) {
									loadingImg(tv_jiaogao_pic, jiaogao_pic);
								}
								if (shuju_pic1!=null&&!"".equals(shuju_pic1)) {
									loadingImg(tv_shuju_pic1, shuju_pic1);
								}
								if (shuju_pic2!=null&&!"".equals(shuju_pic2)) {
									loadingImg(tv_shuju_pic2, shuju_pic2);
								}
								if (shuju_pic3!=null&&!"".equals(shuju_pic3)) {
									loadingImg(tv_shuju_pic3, shuju_pic3);
								}
							}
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
	 * 控件点击事件
	 * 
	 * @param view
	 */
	public void clickButton(View view) {
		// Dispatches by view id; only img_comeback is handled, and it closes this screen.
		switch (view.getId()) {
		case R.id.img_comeback:// 返回
			finish();
			break;
		}
	}
	
	/**
	 * 设置URL地址加载图片
	 * @param img
	 * @param url
	 */
	public void loadingImg(ImageView img, String url) {
		// A new BitmapUtils is built on this activity for every call, and display loads url into
		// img.
		BitmapUtils bu = new BitmapUtils(this);
		bu.display(img, url);
	}
}
