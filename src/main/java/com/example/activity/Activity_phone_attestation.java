/*
 * Phone verification step: the user first asks for an SMS code for the typed number, then submits
 * number and code. Both requests carry the saved name and appkey and go to
 * Interface.PHONE_RENZHENG, the first with act=getcode through MyAsyncTask_register, the second
 * with act=acceptcode through MyAsyncTask_post. The one handler tells the replies apart by message
 * what, 1001 for the code request and 1002 for the submit, with the server result in arg1. A
 * successful submit closes this screen and notifies Activity_IDSeting through its static handler.
 */
package com.example.activity;

import android.app.Activity;
import android.content.SharedPreferences;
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

import www.youke.utils.Interface;
import www.youke.utils.MyAsyncTask_post;
import www.youke.utils.MyAsyncTask_register;

/**
 * 认证(身份认证，手机认证，银行认证)--手机认证 界面
 * 先获取验证码，再提交验证码
 */
public class Activity_phone_attestation extends Activity {
	private EditText et_phone,et_yanzhengma;
	private ScrollView slv;
	private InputMethodManager imm;
	private SharedPreferences sharedP;
	private String SHAREDNAME = "SaveUserNamePwd";
	private String str_name,str_appkey;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_phone_attestation);
		
		sharedP = getSharedPreferences(SHAREDNAME, MODE_PRIVATE);
		// Read once at creation; both values are placed into every request this screen sends.
		str_name = sharedP.getString("name", null);
		str_appkey = sharedP.getString("appkey", null);
		
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Results not listed in the inner switches show nothing.
				switch(msg.what){
				case 1001:		//获取验证码
					switch(msg.arg1){
					case 0:
						Toast.makeText(Activity_phone_attestation.this, "验证码已经发送到手机", Toast.LENGTH_SHORT).show();
						break;
					case 10010:
						Toast.makeText(Activity_phone_attestation.this, "未找到用户信息", Toast.LENGTH_SHORT).show();
						break;
					case 10017:
						Toast.makeText(Activity_phone_attestation.this, "超出最大发送数量", Toast.LENGTH_SHORT).show();
						break;
					}
					break;
				case 1002:		//提交验证码
					switch(msg.arg1){
					case 0:
						Toast.makeText(Activity_phone_attestation.this, "手机认证成功", Toast.LENGTH_SHORT).show();
						// finish only schedules the close, so the message below is still sent.
						finish();
						
						Message message = Message.obtain();
						message.what = 10001;
						// Relies on Activity_IDSeting.handler being set; the message carries only
						// what 10001 and no data.
						Activity_IDSeting.handler.sendMessage(message);
						break;
					case 10010:
						Toast.makeText(Activity_phone_attestation.this, "未找到用户信息", Toast.LENGTH_SHORT).show();
						break;
					case 10019:
						Toast.makeText(Activity_phone_attestation.this, "您输入的信息不符", Toast.LENGTH_SHORT).show();
						break;
					}
					break;
				}
			}
		};
		
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_yanzhengma = (EditText) findViewById(R.id.et_yanzhengma);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		slv = (ScrollView) findViewById(R.id.slv);
		slv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				imm.hideSoftInputFromWindow(et_phone.getWindowToken(), 0);
				return false;
			}
		});
	}

	public void clickButton(View view){
		imm.hideSoftInputFromWindow(et_phone.getWindowToken(), 0);
		switch(view.getId()){
		case R.id.img_comeback://返回
			finish();
			break;
		case R.id.bt_againpwd://获取验证码
			// Only the empty string is rejected; any other text is sent as the number.
			if("".equals(et_phone.getText().toString())){
				Toast.makeText(this, "请输入号码", Toast.LENGTH_SHORT).show();
				break;
			}
			new MyAsyncTask_register(this, "act=getcode&uid=" + str_name + "&appkey=" + str_appkey
					+ "&mobile=" + et_phone.getText().toString(), handler).execute(Interface.PHONE_RENZHENG);
			break;
		case R.id.bt_login://提交
			// Both fields are checked again here, and nothing ties the number to the one used for
			// the earlier code request.
			if("".equals(et_phone.getText().toString())){
				Toast.makeText(this, "请输入号码", Toast.LENGTH_SHORT).show();
				break;
			}
			if("".equals(et_yanzhengma.getText().toString())){
				Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
				break;
			}
			new MyAsyncTask_post(this, "act=acceptcode&uid=" + str_name + "&appkey=" + str_appkey
					+ "&mobile=" + et_phone.getText().toString() + "&code=" + et_yanzhengma.getText().toString(), handler)
					.execute(Interface.PHONE_RENZHENG);
			break;
		}
	}
}
