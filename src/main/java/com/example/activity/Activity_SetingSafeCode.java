/*
 * Lets the signed-in user set a safe code: it reads the stored account name and app key, checks
 * that two entered codes match, are 6 to 16 characters long and contain a letter and a digit, then
 * posts them to the server. The outcome arrives as a message on the handler built in onCreate,
 * which maps the status code in arg1 to a dialog or a toast. On success it marks the code as set
 * in Fragment_my and, once the dialog is confirmed, closes this screen and signals
 * Activity_Withdraw_xuanshang.
 */
package com.example.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import www.youke.fragment.Fragment_my;
import www.youke.utils.MyAsyncTask_post;

/**
 * 设置安全码
 * 
 */
public class Activity_SetingSafeCode extends Activity {
	/**
	 * et_again is the confirmation field; the posted value is read from it after the two fields
	 * are found equal.
	 */
	private EditText et_safecode,et_again;
	private String SHAREDNAME="SaveUserNamePwd";
	/**
	 * Both stored values are read with a null default, so an empty preferences file sends the
	 * literal text "null" in the request.
	 */
	private SharedPreferences sharedP;
	private String str_name,str_appkey;
	private InputMethodManager imm;
	private ScrollView slv;
	/**
	 * Handed to MyAsyncTask_post in clickButton; only messages with what 1002 are acted on, and
	 * arg1 carries the server status.
	 */
	private Handler handler;
	private AlertDialog.Builder ab;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature (Window.FEATURE_NO_TITLE);   
		setContentView(R.layout.activity_setingsafecode);
		handler =new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what==1002){   //设置安全码返回值标识
					switch (msg.arg1) {
					case 0:
						// Static flag read elsewhere, set before the dialog so it holds even if
						// the user never presses the button.
						Fragment_my.isSetSafeCode=true;
						ab = new AlertDialog.Builder(Activity_SetingSafeCode.this);
						ab.setTitle("提示");
						ab.setMessage("您的安全码设置成功，牢记您的安全码，请勿泄露给他人。");
						ab.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Sends what 1003 through the static handler of
										// Activity_Withdraw_xuanshang after finishing, so that
										// screen can react to the newly set code.
										Activity_SetingSafeCode.this.finish();
										Message message = Message.obtain();
										message.what = 1003;
										Activity_Withdraw_xuanshang.handler.sendMessage(message);
									}
								});
						ab.create().show();
						break;
						
					// Other arg1 values fall through the switch with no feedback.
					case 10010:
						Toast.makeText(Activity_SetingSafeCode.this, "未找到用户信息", Toast.LENGTH_SHORT).show();
						break;
						
					case 10026:
						Toast.makeText(Activity_SetingSafeCode.this, "您的账号已设置安全码", Toast.LENGTH_SHORT).show();
						break;
						
					case 10027:
						Toast.makeText(Activity_SetingSafeCode.this, "安全码不能与登录密码相同", Toast.LENGTH_SHORT).show();
						break;
					}
				}
			}
		};
		init();
	}
	public void init(){
		sharedP=getSharedPreferences(SHAREDNAME, Context.MODE_PRIVATE);
		str_name=sharedP.getString("name", null);
		str_appkey=sharedP.getString("appkey", null);
		
		et_safecode=(EditText)findViewById(R.id.et_safecode);
		et_again=(EditText)findViewById(R.id.et_again);
		imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		slv=(ScrollView)findViewById(R.id.slv);
		slv.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the ScrollView still handle the touch and scroll; only the
				// keyboard is hidden.
				imm.hideSoftInputFromWindow(et_safecode.getWindowToken(), 0);
				return false;
			}
		});
	}
	public void clickButton(View view){
		// Hides the keyboard for every button, before the id is dispatched.
		imm.hideSoftInputFromWindow(et_safecode.getWindowToken(), 0);
		switch (view.getId()) {
		case R.id.img_comeback:
			finish();
			break;
			
		case R.id.bt_submit:
			if(et_safecode.getText().toString()!=null&&et_again.getText().toString()!=null){
				if(et_safecode.getText().toString().equals(et_again.getText().toString())){
					// This length check duplicates the regex bound but yields its own message; for
					// example "ab12" fails here with the length toast rather than the format
					// toast.
					if(et_safecode.getText().toString().length()>=6&&et_safecode.getText().toString().length()<=16){
						if(passwordFormat(et_safecode.getText().toString())){
							// The form body joins uid, appkey and tx_pass without encoding the
							// values.
							StringBuffer sb=new StringBuffer("uid="+str_name+"&appkey="+str_appkey+"&tx_pass="+et_again.getText().toString());
							MyAsyncTask_post task=new MyAsyncTask_post(this,sb.toString(),handler);
							task.execute("https://www.taskportal.example/wiki_ts/tx_password_set.asp");
							
						}else{
							Toast.makeText(this, "安全码必须由字母和数字组成", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(this, "安全码长度错误", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(this, "重复输入安全码错误", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, "输入为空", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	/**
	 * 匹配密码   字母和数字联合在一起   6-16位
	 * */
	private static boolean passwordFormat(String password) {
	// The two lookaheads require at least one digit and one ASCII letter anywhere, and .{6,16}
	// bounds the whole length; "abc123" matches, "123456" fails for lack of a letter, and other
	// characters such as "!" are accepted alongside them.
	Pattern pattern = Pattern.compile("^(?=.*[0-9].*)(?=.*[a-zA-Z].*).{6,16}$");
		Matcher mc = pattern.matcher(password);
	     return mc.matches();    
		}
}
