/*
 * Shows one task submission: its submission URL and up to three pictures. onCreate reads
 * gaojian_id from the Intent, which is -1 if missing. init then loads the credentials, binds the
 * views and creates the Handler. Only after that is the GET request started, so its URL and
 * handler are set. The 1010 reply fills the text view and loads each non-empty picture URL into
 * its ImageView.
 */
package com.example.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.sandahanetpushinghands.R;
import com.lidroid.xutils.BitmapUtils;

import org.json.JSONException;
import org.json.JSONObject;

import www.youke.utils.MyAsyncTask_get;
import www.youke.utils.Interface;

/**
 * 微信公众号任务稿件查看
 */
public class Activity_weixinPublic_CheckDetail extends Activity {

	private SharedPreferences sharedP;
	private String SHAREDNAME = "SaveUserNamePwd";

	private String str_name;
	private String str_appkey;

	private TextView tv_jiaogao_url;
	private ImageView tv_jiaogao_pic;
	private ImageView tv_shuju_pic1;
	private ImageView tv_shuju_pic2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_weixinpublic_checkdetail);
		int gaojian_id = getIntent().getIntExtra("gaojian_id", -1);
		init();
		new MyAsyncTask_get(this, handler).execute("https://www.taskhub.example/wiki_ts/task_weixin_gzh_gaojian.asp?uid=" + Interface.encode(str_name) + "&appkey="
				+ Interface.encode(str_appkey)+"&gaojian_id="+ gaojian_id);
	}

	public void init() {
		sharedP = getSharedPreferences(SHAREDNAME, MODE_PRIVATE);
		str_name = sharedP.getString("name", null);
		str_appkey = sharedP.getString("appkey", null);
		tv_jiaogao_url = (TextView) findViewById(R.id.tv_jiaogao_url);
		tv_jiaogao_pic = (ImageView) findViewById(R.id.tv_jiaogao_pic);
		tv_shuju_pic1 = (ImageView) findViewById(R.id.tv_shuju_pic1);
		tv_shuju_pic2 = (ImageView) findViewById(R.id.tv_shuju_pic2);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {

				case 1010:
					if (msg.obj == null) {

					} else {
						try {
							JSONObject jsonObject = new JSONObject(msg.obj.toString());
							int errcode = jsonObject.getInt("errcode");
							// Any non-zero errcode leaves every view at its layout default.
							if (errcode == 0) {
								String jiaogao_url = jsonObject.getString("jiaogao_url");
								String jiaogao_pic = jsonObject.getString("jiaogao_pic");
								String shuju_pic1 = jsonObject.getString("shuju_pic1");
								String shuju_pic2 = jsonObject.getString("shuju_pic2");

								// An empty URL shows a prompt text instead. Empty picture fields
								// below are simply skipped, so those ImageViews keep what the
								// layout gives them.
								if (jiaogao_url != null && !"".equals(jiaogao_url)) {
									tv_jiaogao_url.setText(jiaogao_url);
								} else {
									tv_jiaogao_url.setText("您还没添加交稿地址");
								}
								if (jiaogao_pic != null && !"".equals(jiaogao_pic)) {
									loadingImg(tv_jiaogao_pic, jiaogao_pic);
								}
								if (shuju_pic1 != null && !"".equals(shuju_pic1)) {
									loadingImg(tv_shuju_pic1, shuju_pic1);
								}
								if (shuju_pic2 != null && !"".equals(shuju_pic2)) {
									loadingImg(tv_shuju_pic2, shuju_pic2);
								}

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				}
			}
		};
	}

	private Handler handler;

	/**
	 * Referenced from the layout; the back image closes the screen.
	 */
	public void clickButton(View v) {
		switch (v.getId()) {
		case R.id.img_comeback:
			finish();
			break;
		}
	}

	/**
	 * Loads picUrl into img through xUtils BitmapUtils. A new BitmapUtils is created for each
	 * call, so each of the three pictures gets its own instance.
	 */
	public void loadingImg(ImageView img, String picUrl) {
		BitmapUtils bu = new BitmapUtils(this);
		bu.display(img, picUrl);
	}

}
