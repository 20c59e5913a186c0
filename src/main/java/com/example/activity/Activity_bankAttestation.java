/*
 * Bank verification form: the user picks a bank from a spinner, fills in the account and address
 * fields and the login password, and submits. clickButton checks that each field is non-empty, in
 * form order, and then posts everything, with the password passed through Interface.encode, to the
 * bank-auth endpoint through MyAsyncTask_post. The private handler treats what 1002 as the result
 * with the code in arg1; on 0 it toasts, finishes, and sends what 10002 to
 * Activity_IDSeting.handler.
 */
package com.example.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import com.example.sandahanetpushinghands.R;

import java.util.ArrayList;
import java.util.List;

import www.youke.utils.MyAsyncTask_post;
import www.youke.utils.Interface;

/**
 * 认证(身份认证，手机认证，银行认证)--银行认证 界面
 *
 */
public class Activity_bankAttestation extends Activity {
	private Spinner sp_bank;
	private ArrayAdapter<String> adapter_sp;
	private EditText et_truename,et_cardnumber,et_province,et_city,et_county,et_bankaddress,
						et_pass;
	private ScrollView slv;
	private List<String> list_sp;
	private SharedPreferences sharedP;
	private String SHAREDNAME = "SaveUserNamePwd";
	private String str_name;
	private String str_appkey;
	/**
	 * Private and used only as the reply target handed to MyAsyncTask_post.
	 */
	private Handler handler;
	/**
	 * Starts as the first spinner entry, so the bank name is already valid if the selection
	 * listener has not fired before submit.
	 */
	private StringBuffer sb_bank = new StringBuffer("工商银行");
	private InputMethodManager imm;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉Activity上面的标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bankattestation);
		init();
	}
	/**
	 * Initialization data
	 */
	public void init(){
		
		//处理点击一个Edittext后 点击其它地方 隐藏键盘的问题
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// Tapping the scroll area hides the keyboard but returns false, so scrolling still works.
		slv = (ScrollView)findViewById(R.id.slv);
		slv.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				imm.hideSoftInputFromWindow(et_province.getWindowToken(), 0);
				return false;
			}
		});
		
		
		sharedP = getSharedPreferences(SHAREDNAME, MODE_PRIVATE);
		str_name = sharedP.getString("name", null);
		str_appkey = sharedP.getString("appkey", null);
		et_truename = (EditText)findViewById(R.id.et_truename);
		et_cardnumber = (EditText)findViewById(R.id.et_cardnumber);
		et_province = (EditText)findViewById(R.id.et_province);
		et_city = (EditText)findViewById(R.id.et_city);
		et_county = (EditText)findViewById(R.id.et_county);
		et_bankaddress = (EditText)findViewById(R.id.et_bankaddress);
		et_pass = (EditText)findViewById(R.id.et_pass);
		sp_bank = (Spinner)findViewById(R.id.sp_bank);
		// Entry order fixes the spinner positions, and the listener indexes this same list by
		// position, so the adapter and the lookup always agree.
		list_sp = new ArrayList<String>();
		list_sp.add("工商银行");
		list_sp.add("建设银行");
		list_sp.add("农业银行");
		list_sp.add("招商银行");
		list_sp.add("中国银行");
		list_sp.add("交通银行");
		list_sp.add("邮政储蓄");
		list_sp.add("支付宝");
		
		// Each row is rendered with the item_list1 layout.
		adapter_sp = new ArrayAdapter<String>(Activity_bankAttestation.this, R.layout.item_list1, list_sp);
		sp_bank.setAdapter(adapter_sp);
		sp_bank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				// Clears and refills the same buffer rather than replacing it, so the value reused
				// at submit stays current.
				sb_bank.delete(0, sb_bank.length());
				sb_bank.append(list_sp.get(position));
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what){
				case 1002:
					// Only the listed codes produce a toast; any other arg1 is ignored.
					switch(msg.arg1){
					case 0:
						Toast.makeText(Activity_bankAttestation.this, "银行认证成功", Toast.LENGTH_SHORT).show();
						// finish only schedules the close, so the message below is still built and
						// sent.
						finish();
						
						Message message = Message.obtain();
						message.what = 10002;
						// Notifies the verification overview screen with what 10002 that bank
						// verification succeeded.
						Activity_IDSeting.handler.sendMessage(message);
						break;
					case 10011:
						Toast.makeText(Activity_bankAttestation.this, "用户密码不正确", Toast.LENGTH_SHORT).show();
						break;
					case 10015:
						Toast.makeText(Activity_bankAttestation.this, "找不到对应用户", Toast.LENGTH_SHORT).show();
						break;
					case 10033:
						Toast.makeText(Activity_bankAttestation.this, "省份不能为空", Toast.LENGTH_SHORT).show();
						break;
					case 10034:
						Toast.makeText(Activity_bankAttestation.this, "城市不能为空", Toast.LENGTH_SHORT).show();
						break;
					case 10035:
						Toast.makeText(Activity_bankAttestation.this, "区/县不能为空", Toast.LENGTH_SHORT).show();
						break;
					case 10032:
						Toast.makeText(Activity_bankAttestation.this, "银行名称不能为空", Toast.LENGTH_SHORT).show();
						break;
					}
					break;
				}
			}
			
		};
	}
	public void clickButton(View view){
		// The keyboard is hidden on every click, including back.
		imm.hideSoftInputFromWindow(et_province.getWindowToken(), 0);
		switch(view.getId()){
		case R.id.img_comeback://返回
			finish();
			break;
		case R.id.bt_submit://提交
			// Checks stop at the first empty field, so only one toast appears per tap; for
			// example, with both the name and the city empty, only 请填写开户名 is shown.
			if(et_truename.getText()==null || "".equals(et_truename.getText().toString())){
				Toast.makeText(Activity_bankAttestation.this, "请填写开户名", Toast.LENGTH_SHORT).show();
				return;
			}
			if(et_cardnumber.getText()==null || "".equals(et_cardnumber.getText().toString())){
				Toast.makeText(Activity_bankAttestation.this, "请填写账号", Toast.LENGTH_SHORT).show();
				return;
			}
			if(et_province.getText()==null || "".equals(et_province.getText().toString())){
				Toast.makeText(Activity_bankAttestation.this, "请填写省份", Toast.LENGTH_SHORT).show();
				return;
			}
			if(et_city.getText()==null || "".equals(et_city.getText().toString())){
				Toast.makeText(Activity_bankAttestation.this, "请填写城市", Toast.LENGTH_SHORT).show();
				return;
			}
			if(et_county.getText()==null || "".equals(et_county.getText().toString())){
				Toast.makeText(Activity_bankAttestation.this, "请填写区/县", Toast.LENGTH_SHORT).show();
				return;
			}
			if(et_bankaddress.getText()==null || "".equals(et_bankaddress.getText().toString())){
				Toast.makeText(Activity_bankAttestation.this, "请填写开户行名称", Toast.LENGTH_SHORT).show();
				return;
			}
			if(et_pass.getText()==null || "".equals(et_pass.getText().toString())){
				Toast.makeText(Activity_bankAttestation.this, "请填写登录密码", Toast.LENGTH_SHORT).show();
				return;
			}
			// If building the body or starting the task throws, the stack trace is printed and no
			// request or message follows.
			try{
				// Only the password goes through Interface.encode; every other value, including
				// the bank name from sb_bank, is concatenated as typed, for example
				// bankname=建设银行&truename=….
				StringBuffer sb_property = new StringBuffer("uid="+str_name
						+"&appkey="+str_appkey+"&bankname="+sb_bank.toString()
						+"&truename="+et_truename.getText().toString()
						+"&cardnumber="+et_cardnumber.getText().toString()
						+"&province="+et_province.getText().toString()
						+"&city="+et_city.getText().toString()
						+"&county="+et_county.getText().toString()
						+"&bankaddress="+et_bankaddress.getText().toString()
						+"&pass="+Interface.encode(et_pass.getText().toString()));
				new MyAsyncTask_post(Activity_bankAttestation.this, sb_property.toString(), handler)
							.execute("https://www.app-host.example/wiki_ts/bank_auth.asp");
			
				}catch(Exception e){
					e.printStackTrace();
				}
			break;
		}
	}
}
