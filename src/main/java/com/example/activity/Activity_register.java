/*
 * Registration screen. After local checks on username, password and its repeat, it sends uid and
 * the password passed through Interface.encode to Interface.REGISTER via MyAsyncTask_register. The
 * handler reacts to message 1001, whose arg1 is the server result. On 0 it takes uid and appkey
 * from the JSONObject in msg.obj, adds the typed password, and hands the three to
 * Activity_homepage.handler1 as message 1003 before closing; the other listed results only show a
 * toast.
 */
package com.example.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import com.example.sandahanetpushinghands.R;

import org.json.JSONException;
import org.json.JSONObject;

import www.youke.utils.Interface;
import www.youke.utils.MyAsyncTask_register;

/**
 * 注册界面
 */
public class Activity_register extends Activity {
	private EditText et_UserName,et_PassWard,et_again;
	private ScrollView slv;
	private InputMethodManager imm;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what == 1001){
					switch (msg.arg1) {
					case 0:					/*  注册成功，保存登录信息并显示"我的"页  */
						// msg.obj is cast to a JSONObject, so the result 0 must arrive with one
						// attached.
						JSONObject object = (JSONObject) msg.obj;
						try {
							Message message = Message.obtain();
							message.what = 1003;
							// Order is uid, appkey, then the password as typed, before any
							// encoding.
							message.obj = new String[]{object.getString("uid"), object.getString("appkey"), et_PassWard.getText().toString()};
							Activity_homepage.handler1.sendMessage(message);
							Toast.makeText(Activity_register.this, "注册成功", Toast.LENGTH_SHORT).show();
							// finish runs only after the message is sent; a JSONException skips
							// both, leaving the screen open with no toast.
							finish();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					case 10001:
						Toast.makeText(Activity_register.this, "用户名为空...", Toast.LENGTH_SHORT).show();
						break;
					case 10008:
						Toast.makeText(Activity_register.this, "密码为空...", Toast.LENGTH_SHORT).show();
						break;
					case 10009:
						Toast.makeText(Activity_register.this, "密码为6-16位字符...", Toast.LENGTH_SHORT).show();
						break;
					case 10014:
						Toast.makeText(Activity_register.this, "用户名已被注册...", Toast.LENGTH_SHORT).show();
						break;
					}
				}
			}
		};
		
		et_UserName = (EditText) findViewById(R.id.et_UserName);
		et_PassWard = (EditText) findViewById(R.id.et_PassWard);
		et_again = (EditText) findViewById(R.id.et_again);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		slv = (ScrollView) findViewById(R.id.slv);
		slv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				imm.hideSoftInputFromWindow(et_UserName.getWindowToken(), 0);
				return false;
			}
		});
	}

	public void clickButton(View view){
		imm.hideSoftInputFromWindow(et_UserName.getWindowToken(), 0);
		switch (view.getId()) {
		case R.id.img_comeback:
			finish();
			break;
		case R.id.bt_register:													//注册
			// Checks run in order, and each failure breaks out of the switch so later checks and
			// the request are skipped.
			if("".equals(et_UserName.getText().toString())){
				Toast.makeText(this, "用户名为空", Toast.LENGTH_SHORT).show();
				break;
			}
			if("".equals(et_PassWard.getText().toString())){
				Toast.makeText(this, "密码为空", Toast.LENGTH_SHORT).show();
				break;
			}
			// The repeat must match exactly, case and spaces included; password length is not
			// checked here.
			if(!et_PassWard.getText().toString().equals(et_again.getText().toString())){
				Toast.makeText(this, "再次输入密码错误", Toast.LENGTH_SHORT).show();
				break;
			}
			// The username is appended as typed; only the password goes through Interface.encode.
			new MyAsyncTask_register(this, "uid=" + et_UserName.getText().toString() + "&pass=" + Interface.encode(et_PassWard.getText().toString()), handler)
					.execute(Interface.REGISTER);
			break;
		default:
			break;
		}
	}
}
