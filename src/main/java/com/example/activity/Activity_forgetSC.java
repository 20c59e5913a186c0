/*
 * Screen for a forgotten security code. The user types a phone number and the text shown in a
 * locally drawn picture code, and only when that text matches is the server asked to send an SMS
 * code. The request carries the name and appkey saved in the SaveUserNamePwd preferences plus the
 * phone number, and is sent with MyAsyncTask_register. The handler reacts to message 1001, whose
 * arg1 holds the server result. On 0 it opens Activity_forgetSC2 with the number as the "phone"
 * extra; the other listed results only show a toast.
 */
package com.example.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.example.sandahanetpushinghands.R;

import www.youke.utils.Code;
import www.youke.utils.Interface;
import www.youke.utils.MyAsyncTask_register;

/**
 * 忘记安全码界面（输入手机号获取验证码，下一步Activity_forgetSC2重置安全码）
 */
public class Activity_forgetSC extends Activity {
	private Handler handler;
	private EditText et_phone,edit_authcode;
	private ImageView yanzhengma_img;
	private ScrollView slv;
	private InputMethodManager imm;
	private Code code;
	private SharedPreferences sharedP;
	private String SHAREDNAME = "SaveUserNamePwd";
	private String str_name,str_appkey;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_forgetsc);
			
			sharedP = getSharedPreferences(SHAREDNAME, MODE_PRIVATE);
			// Read once at creation, so a login saved later is not seen until the screen is
			// created again.
			str_name = sharedP.getString("name", null);
			str_appkey = sharedP.getString("appkey", null);
			
			handler=new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
			    	// Results other than 0, 10015, 10016 and 10017 show nothing.
			    	if(msg.what==1001){
			    		if(msg.arg1==0){
			    			Toast.makeText(Activity_forgetSC.this, "验证码已经发送到手机", Toast.LENGTH_SHORT).show();
			    			Intent intent=new Intent(Activity_forgetSC.this,Activity_forgetSC2.class);
			    			// The number is read from the field when the reply arrives, so an edit
			    			// made while the request was pending is what gets passed on.
			    			intent.putExtra("phone", et_phone.getText().toString());
			    			startActivity(intent);
			    		}else if(msg.arg1==10015){
							Toast.makeText(Activity_forgetSC.this, "找不到对应用户", Toast.LENGTH_SHORT).show();
						}else if(msg.arg1==10016){
							Toast.makeText(Activity_forgetSC.this, "用户没通过手机认证", Toast.LENGTH_SHORT).show();
						}else if(msg.arg1==10017){
							Toast.makeText(Activity_forgetSC.this, "超出最大发送数量", Toast.LENGTH_SHORT).show();
						}
			    	}
				}
			};
			
			et_phone=(EditText) this.findViewById(R.id.et_phone);
			edit_authcode=(EditText) this.findViewById(R.id.edit_authcode);
			
			yanzhengma_img=(ImageView) this.findViewById(R.id.yanzhengma_img);
			// Code is a single shared instance, so another screen calling createBitmap replaces
			// the code this screen compares against.
			code=Code.getInstance();
			// A fresh picture code is drawn every time the screen is created.
			yanzhengma_img.setImageBitmap(code.createBitmap());
			
			imm = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
			slv=(ScrollView) findViewById(R.id.slv);
			slv.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					imm.hideSoftInputFromWindow(et_phone.getWindowToken(), 0);
					// Returning false lets the ScrollView still scroll; the touch only hides the
					// keyboard.
					return false;
				}
			});
	}

	public void clickButton(View view){
		imm.hideSoftInputFromWindow(et_phone.getWindowToken(), 0);
		switch (view.getId()) {
		case R.id.img_comeback:
			this.finish();
			break;
		case R.id.yanzhengma_img:
			// Tapping the picture draws a new code, and the old text no longer matches.
			yanzhengma_img.setImageBitmap(code.createBitmap());
			break;
		case R.id.bt_login:
			if(et_phone.getText().toString()!=null&&!"".equals(et_phone.getText().toString())){
				if(edit_authcode.getText()!=null&&!"".equals(edit_authcode.getText().toString())){
					// Case-insensitive, so a code drawn as "aB3k" and typed as "AB3K" passes.
					if(code.getCode().equalsIgnoreCase(edit_authcode.getText().toString())){
						// Sent only after the number is non-empty and the picture code matches;
						// the number's format is not checked here.
						new MyAsyncTask_register(this, "uid="+str_name+"&appkey="+str_appkey+"&act=getcode&mobile="+et_phone.getText().toString(), handler)
								.execute(Interface.FORGETSAFECODE);
					}else{
						Toast.makeText(this, "验证码输入错误", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, "请输入号码", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

}
