/*
 * Lets the user request a withdrawal of an amount, guarded by a safe code, and posts it to
 * whichever endpoint the launching screen passed in as tag_url. onCreate reads the extras and the
 * stored name and appkey, then builds a static handler. The handler treats what 1002 as the submit
 * result from MyAsyncTask_post, with the code in arg1, and treats what 1003 as a request to
 * refresh the safe-code link text. On success, the dialog button forwards what 1012 to
 * Activity_Withdrawal or Activity_balance, chosen by tag_instance, and then closes this screen.
 */
package com.example.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import com.example.sandahanetpushinghands.R;

import www.youke.fragment.Fragment_my;
import www.youke.utils.MyAsyncTask_post;

/**
 * 提现--宣赏、微博、微信 界面
 *
 */
public class Activity_Withdraw_xuanshang extends Activity {
	private EditText et_withdraw,et_safecode;
	private ScrollView slv;
	private TextView tv_balance,tv_setingSafeCode;
	private SharedPreferences sharedP;
	private String SHAREDNAME = "SaveUserNamePwd";
	private String str_name;
	private String str_appkey;
	/**
	 * Public and static so other screens can reach it, and reassigned on every onCreate, so it
	 * always points at the most recently created instance of this screen.
	 */
	public static Handler handler;
	private AlertDialog.Builder ab;
	private String tag_url;
	/**
	 * Activity_Withdrawal passes 0 and Activity_balance passes nothing, so the default -1 applies;
	 * the value decides which of the two is told about a successful withdrawal.
	 */
	private int tag_instance;
	private InputMethodManager imm;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉Activity上面的标题栏
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_withdraw_xuanshang);
		// Created before any click can happen because clickButton hands this same handler to
		// MyAsyncTask_post for the submit result.
		handler = new Handler(){
			
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what==1002){
					// Codes without a case, for example an unexpected 10099, fall through silently
					// with no toast.
					switch(msg.arg1){
					case 0://成功
						ab = new AlertDialog.Builder(Activity_Withdraw_xuanshang.this);
						ab.setTitle("提示");
						ab.setMessage("您的提现申请以提交成功，等待我们为您打款。");
						ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Message message = Message.obtain();
								message.what = 1012;
								// Any value other than 0, including the default -1, routes the
								// success message to Activity_balance.
								if(tag_instance==0){//判断是从哪个界面进来的
									Activity_Withdrawal.handler.sendMessage(message);
								}else{
									Activity_balance.handler.sendMessage(message);
								}
								// Finishing after the send lets the receiving screen relay 1012 to
								// Fragment_my and finish too, so the whole chain closes.
								finish();
							}
						});
						ab.create().show();
						break;
					case 10010://未找到用户信息
						Toast.makeText(Activity_Withdraw_xuanshang.this, "未找到用户信息", Toast.LENGTH_SHORT).show();
						break;
					case 10021://提现金额低于10元
						Toast.makeText(Activity_Withdraw_xuanshang.this, "提现金额低于10元", Toast.LENGTH_SHORT).show();
						break;
					case 10022://安全码不正确
						Toast.makeText(Activity_Withdraw_xuanshang.this, "安全码不正确", Toast.LENGTH_SHORT).show();
						break;
					case 10023://余额不足
						Toast.makeText(Activity_Withdraw_xuanshang.this, "余额不足用于提现", Toast.LENGTH_SHORT).show();
						break;
					case 10024://只能提现整10元的金额
						Toast.makeText(Activity_Withdraw_xuanshang.this, "只能提现整10元的金额", Toast.LENGTH_SHORT).show();
						break;
					case 10025://申请提现必须通过银行认证、实名认证、手机认证
						Toast.makeText(Activity_Withdraw_xuanshang.this, "申请提现必须通过银行认证、实名认证、手机认证", Toast.LENGTH_SHORT).show();
					}
				}else if(msg.what==1003){
					// Recomputes the label exactly as onCreate does, so a screen that changes the
					// safe code can refresh it here with what 1003.
					if(Fragment_my.isSetSafeCode){
						tv_setingSafeCode.setText("忘记安全码");
					}else{
						tv_setingSafeCode.setText("设置安全码");
					}
				}
			}
		};
		
		//处理点击一个Edittext后 点击其它地方 隐藏键盘的问题
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		slv = (ScrollView)findViewById(R.id.slv);
		slv.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any view's window token works here, because the token identifies the window
				// rather than the field.
				imm.hideSoftInputFromWindow(et_withdraw.getWindowToken(), 0);
				// Returning false leaves the touch unconsumed, so the ScrollView still scrolls
				// after hiding the keyboard.
				return false;
			}
		});
		
		String balance = getIntent().getStringExtra("balance");
		tag_url = getIntent().getStringExtra("tag_url");
		tag_instance = getIntent().getIntExtra("tag_instance", -1);//0: 来自提现界面	 -1: 来自余额界面(默认)
		
		
		sharedP = getSharedPreferences(SHAREDNAME,MODE_PRIVATE);
		// A null default means not logged in, and the submit branch checks for exactly that.
		str_name = sharedP.getString("name", null);
		str_appkey = sharedP.getString("appkey", null);
		//controls get
		tv_balance = (TextView)findViewById(R.id.tv_balance);
		// The balance arrives as text already formatted by the caller; for example "12.5" shows as
		// 您现在的余额:12.5元.
		tv_balance.setText("您现在的余额:"+balance+"元");
		et_withdraw = (EditText)findViewById(R.id.et_withdraw);
		et_safecode = (EditText)findViewById(R.id.et_safecode);
		tv_setingSafeCode = (TextView)findViewById(R.id.tv_setingSafeCode);
		if(Fragment_my.isSetSafeCode){
			tv_setingSafeCode.setText("忘记安全码");
		}else{
			tv_setingSafeCode.setText("设置安全码");
		}
		
	}
	
	/**
	 * 点击事件
	 * @param view
	 */
	public void clickButton(View view){
		imm.hideSoftInputFromWindow(et_withdraw.getWindowToken(), 0);
		switch(view.getId()){
		case R.id.img_comeback://返回
			finish();
			break;
		case R.id.bt_submit://提交
			if(str_name!=null && str_appkey!=null){
				// The safe code is checked first, so when both fields are empty only the safe-code
				// toast appears.
				if(et_safecode.getText().toString()==null || "".equals(et_safecode.getText().toString())){
					Toast.makeText(Activity_Withdraw_xuanshang.this, "提现密码为空...", Toast.LENGTH_SHORT).show();
					return;
				}
				if(et_withdraw.getText().toString()==null || "".equals(et_withdraw.getText().toString())){
					Toast.makeText(Activity_Withdraw_xuanshang.this, "提现金额为空...", Toast.LENGTH_SHORT).show();
					return;
				}
				// Builds a form-style body from the raw field text, for example
				// uid=u1&appkey=k&tx_pass=1234&money=20; the amount is not checked here, so the
				// server enforces its rules and replies with codes such as 10021 or 10024.
				StringBuffer sb = new StringBuffer("uid="+str_name+"&appkey="+str_appkey+"&tx_pass="+et_safecode.getText().toString()+"&money="+et_withdraw.getText().toString());
				// The endpoint is whatever tag_url the launcher chose, so one screen serves all
				// three withdrawal kinds.
				new MyAsyncTask_post(Activity_Withdraw_xuanshang.this, sb.toString(), handler).execute(tag_url);
			}else{
				Toast.makeText(Activity_Withdraw_xuanshang.this, "请登录...", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_setingSafeCode:
			// The same flag drives both the label and the target screen, so the link always opens
			// the screen its text names.
			if(Fragment_my.isSetSafeCode){//已设置
				Intent intent_forgetSC = new Intent(Activity_Withdraw_xuanshang.this, Activity_forgetSC.class);
				startActivity(intent_forgetSC);
			}else{//未设置
				Intent intent_setSafeCode = new Intent(Activity_Withdraw_xuanshang.this, Activity_SetingSafeCode.class);
				startActivity(intent_setSafeCode);
			}
			break;
		}
	}
}
