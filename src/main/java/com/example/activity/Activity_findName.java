/*
 * Starts username recovery. Once the user enters a phone number and a matching image captcha, it
 * sends a code request, and on a success reply it opens Activity_findName2 with the phone number.
 * The captcha comes from the shared Code instance, and the handler turns reply codes into toasts
 * or the next screen.
 */
package com.example.activity;

import android.app.Activity;
import android.content.Intent;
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
import www.youke.utils.MyAsyncTask_register;

/**
 * 找回用户名界面
 */
public class Activity_findName extends Activity {
	private Handler handler;
	private EditText et_phone,edit_authcode;
	private ImageView yanzhengma_img;
	private ScrollView slv;
	private InputMethodManager imm;
	private Code code;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_findname);
			
			handler=new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
			    	// Only what 1001 is handled. arg1 0 means success, 10015 to 10017 each show
			    	// their own toast, and other codes are silent.
			    	if(msg.what==1001){
			    		if(msg.arg1==0){
			    			Toast.makeText(Activity_findName.this, "验证码已经发送到手机", Toast.LENGTH_SHORT).show();
			    			Intent intent=new Intent(Activity_findName.this,Activity_findName2.class);
			    			// The phone is read when the reply arrives, so any edits made in the
			    			// meantime are what gets passed on.
			    			intent.putExtra("phone", et_phone.getText().toString());
			    			startActivity(intent);
			    		}else if(msg.arg1==10015){
							Toast.makeText(Activity_findName.this, "找不到对应用户", Toast.LENGTH_SHORT).show();
						}else if(msg.arg1==10016){
							Toast.makeText(Activity_findName.this, "用户没通过手机认证", Toast.LENGTH_SHORT).show();
						}else if(msg.arg1==10017){
							Toast.makeText(Activity_findName.this, "超出最大发送数量", Toast.LENGTH_SHORT).show();
						}
			    	}
				}
			};
			
			
			et_phone=(EditText) this.findViewById(R.id.et_phone);
			edit_authcode=(EditText) this.findViewById(R.id.edit_authcode);
			
			yanzhengma_img=(ImageView) this.findViewById(R.id.yanzhengma_img);
			// getInstance() returns one shared Code. createBitmap() draws a new captcha, and
			// getCode() returns the text of the latest one, which clickButton compares against.
			code=Code.getInstance();
			yanzhengma_img.setImageBitmap(code.createBitmap());
			
			imm = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
			slv=(ScrollView) findViewById(R.id.slv);
			slv.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					imm.hideSoftInputFromWindow(et_phone.getWindowToken(), 0);
					// Returning false lets the ScrollView still handle the touch and scroll after
					// the keyboard is hidden.
					return false;
				}
			});
	}

	public void clickButton(View view){
		// The keyboard is hidden on every button press, before dispatch.
		imm.hideSoftInputFromWindow(et_phone.getWindowToken(), 0);
		switch (view.getId()) {
		case R.id.img_comeback:
			this.finish();
			break;
		case R.id.yanzhengma_img:
			yanzhengma_img.setImageBitmap(code.createBitmap());
			break;
		case R.id.bt_login:
			// The checks run in order: phone present, captcha present, captcha match. The first
			// failure shows its toast and nothing is sent; getText().toString() is never null, so
			// only emptiness matters.
			if(et_phone.getText().toString()!=null&&!"".equals(et_phone.getText().toString())){
				if(edit_authcode.getText()!=null&&!"".equals(edit_authcode.getText().toString())){
					// The comparison ignores case, so a typed "abcd" matches a drawn "ABCD".
					if(code.getCode().equalsIgnoreCase(edit_authcode.getText().toString())){
						// The form string carries act=getcode and the phone number, and the
						// handler is passed along with it.
						new MyAsyncTask_register(this, "act=getcode&mobile="+et_phone.getText().toString(), handler).execute("https://www.taskhall.example/wiki/forgetuser.asp");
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
