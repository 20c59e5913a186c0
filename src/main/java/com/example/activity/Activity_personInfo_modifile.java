/*
 * Lets a signed-in user change the password. init reads the saved name and appkey from the
 * SharedPreferences file and builds a handler. clickButton then checks the four fields and posts
 * the old and new passwords, each passed through Interface.encode, with MyAsyncTask_post, which
 * replies to that handler. When the reply has arg1 0, the handler writes name, appkey and the new
 * password back into the same preferences file and closes the screen; other known codes only show
 * a toast.
 */
package com.example.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import com.example.sandahanetpushinghands.R;

import www.youke.utils.MyAsyncTask_post;
import www.youke.utils.Interface;

public class Activity_personInfo_modifile extends Activity {

	private EditText et_UserName;
	private EditText et_pwd_jiu;
	private EditText et_pwd_new;
	private EditText et_pwd_newagain;
	private SharedPreferences sharedP;
	private Handler handler;
	/**
	 * Activity_qiangdanHall_detail uses the same preferences file name, so both screens read the
	 * same saved name and appkey.
	 */
	private String SHAREDNAME = "SaveUserNamePwd";
	/**
	 * Read once in init and sent as uid and appkey. After a successful change they are written
	 * back unchanged.
	 */
	private String str_name, str_appkey;
	private ScrollView slv;
	private InputMethodManager imm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_personinfo_modifile);
		
		init();
	}

	public void init() {
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		slv = (ScrollView) findViewById(R.id.slv);
		// Touching the scroll area hides the soft keyboard. Returning false leaves the touch to
		// the ScrollView, so scrolling still works.
		slv.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				imm.hideSoftInputFromWindow(et_pwd_new.getWindowToken(),	0);
				return false;
			}
		});

		sharedP = getSharedPreferences(SHAREDNAME, Activity.MODE_PRIVATE);
		str_name = sharedP.getString("name", null);
		str_appkey = sharedP.getString("appkey", null);
		
		et_UserName = (EditText) findViewById(R.id.et_UserName);

		et_pwd_jiu = (EditText) findViewById(R.id.et_pwd_jiu);
		et_pwd_new = (EditText) findViewById(R.id.et_pwd_new);
		et_pwd_newagain = (EditText) findViewById(R.id.et_pwd_newagain);

		// This handler must exist before clickButton posts, because it is passed to
		// MyAsyncTask_post as the reply target.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// arg1 carries the result code. Codes other than 0, 10015 and 10011 show nothing
				// and leave the screen open.
				case 1002:
					if (msg.arg1 == 0) { // 提交成功
						if (sharedP == null) {
							sharedP = getSharedPreferences(SHAREDNAME,
									Activity.MODE_PRIVATE);
						}
						Editor edit = sharedP.edit();
						try{
							edit.putString("name", str_name);
							edit.putString("appkey", str_appkey);
							// The new password is read from the field when the reply arrives, not
							// when the request was sent.
							edit.putString("pwd_sandaha_tuishou", et_pwd_new.getText().toString());
							edit.commit();
						}
						catch(Exception e){
							e.printStackTrace();
						}
						
						Toast.makeText(Activity_personInfo_modifile.this,"修改成功", Toast.LENGTH_SHORT).show();
						finish();
					}
					else if(msg.arg1 == 10015){ //找不到对应用户
						Toast.makeText(Activity_personInfo_modifile.this,"找不到对应用户", Toast.LENGTH_SHORT).show();
					}
					else if(msg.arg1 == 10011){
						Toast.makeText(Activity_personInfo_modifile.this,"用户密码不正确", Toast.LENGTH_SHORT).show();
					}
					break;
				}
			};
		};
	}

	public void clickButton(View view) {
		imm.hideSoftInputFromWindow(et_pwd_new.getWindowToken(),
				0);
		switch (view.getId()) {
		case R.id.img_comeback:
			Activity_personInfo_modifile.this.finish();
			break;
		// Checks run in order: user name, old password, then both new fields. Only the first empty
		// one is reported.
		case R.id.bt_login:
			if (et_UserName.getText().toString() != null
					&& !"".equals(et_UserName.getText().toString())) {
				if(et_pwd_jiu.getText().toString() != null
						&& !"".equals(et_pwd_jiu.getText().toString()))
				{
					if(et_pwd_new.getText().toString() != null
							&& !"".equals(et_pwd_new.getText().toString())
							&& et_pwd_newagain.getText().toString() != null
							&&!"".equals(et_pwd_newagain.getText().toString()))
					{
						// A mismatch stops here and no request is sent.
						if(!et_pwd_new.getText().toString().equals(et_pwd_newagain.getText().toString()))
						{
							Toast.makeText(Activity_personInfo_modifile.this,"密码重复输入错误",Toast.LENGTH_SHORT).show();
						}
						else {
							// The uid sent is the saved name, not et_UserName; that field only has
							// to be non-empty.
							MyAsyncTask_post maPost = new MyAsyncTask_post(
									Activity_personInfo_modifile.this, "uid="
											+ str_name + "&appkey="+str_appkey+"&act=pass&opass="
											+ Interface.encode(et_pwd_jiu.getText().toString()) + "&npass="
											+Interface.encode(et_pwd_new.getText().toString()), handler);
							maPost.execute("https://www.task-service.example/wiki_ts/set_info.asp");
						}						
					}
					else {
						Toast.makeText(Activity_personInfo_modifile.this,"请输入新密码",Toast.LENGTH_SHORT).show();
					}
				}
				else {
					Toast.makeText(Activity_personInfo_modifile.this,"请输入密码",Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(Activity_personInfo_modifile.this,"请输入用户名",Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
