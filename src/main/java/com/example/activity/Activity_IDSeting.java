/*
 * Shows account verification states for phone, real-name and bank card, read from a JSON string
 * passed in the "info" extra. Each state sets a label text and may hide the matching action
 * button. A static Handler made in init lets other code post codes 10001 and 10002 to mark phone
 * or bank as verified while this screen exists. clickButton opens the matching verification
 * screen. init must run before parsing, because the parsing writes to the views it finds.
 */
package com.example.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.sandahanetpushinghands.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号设置页面
 */
public class Activity_IDSeting extends Activity {
	private TextView tv_phone;
	private TextView tv_name;
	private TextView tv_bank;
	
	private TextView bt_phone;
	private TextView bt_name;
	private TextView bt_bank;
	private String str_info;/* 用户信息 */
	/**
	 * This is static and is reassigned in each init call, so it always refers to the newest
	 * instance's handler.
	 */
	public static Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_idseting);
		// If the extra is missing this is null, parsing is skipped, and the labels keep their
		// layout text.
		str_info = getIntent().getStringExtra("info");
		init();
		if (str_info != null && !"".equals(str_info)) {
			try {
				JSONObject object = new JSONObject(str_info);
				// getInt throws if the key is missing or not numeric, and parsing stops there. For
				// example, if "idnumber_auth" is missing, the phone state is set but the name and
				// bank states are left unchanged.
				int mobile_auth = object.getInt("mobile_auth");
				// Phone has only two cases: 0 means unverified, and any other value means verified
				// with the button hidden.
				if (mobile_auth == 0) {
					tv_phone.setText("未认证");
				} else {
					tv_phone.setText("已认证");
					bt_phone.setVisibility(View.GONE);
				}
				int idnumber_auth = object.getInt("idnumber_auth");
				if (idnumber_auth == 0) {
					tv_name.setText("未认证");
				} else if (idnumber_auth == 1) {
					tv_name.setText("等待审核");
					bt_name.setVisibility(View.GONE);
				} else if (idnumber_auth == 2) {
					tv_name.setText("已认证");
					bt_name.setVisibility(View.GONE);
				} else if (idnumber_auth == 3) {
					tv_name.setText("审核未通过");
				}
				
				// This uses the same 0 to 3 mapping as the real-name state.
				int bank_auth = object.getInt("bank_auth");
				if (bank_auth == 0) {
					tv_bank.setText("未认证");
				} else if (bank_auth == 1) {
					tv_bank.setText("等待审核");
					bt_bank.setVisibility(View.GONE);
				} else if (bank_auth == 2) {
					tv_bank.setText("已认证");
					bt_bank.setVisibility(View.GONE);
				} else if (bank_auth == 3) {
					tv_bank.setText("审核未通过");
				}
			} catch (JSONException e) {
				// A parse failure is only logged, and nothing is shown to the user.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 初始化控件
	 */
	public void init() {
		tv_phone = (TextView) super.findViewById(R.id.tv_phone);
		tv_name = (TextView) super.findViewById(R.id.tv_name);
		tv_bank = (TextView) super.findViewById(R.id.tv_bank);
		
		bt_phone = (TextView)super.findViewById(R.id.bt_phone);
		bt_name = (TextView)super.findViewById(R.id.bt_name);
		bt_bank = (TextView)super.findViewById(R.id.bt_bank);
		// A Handler created without a Looper binds to the current thread, which here is the main
		// thread, so handleMessage may update views directly.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Message codes other than 10001 and 10002 are ignored.
				switch (msg.what) {
				case 10001:// 手机认证
					tv_phone.setText("已认证");
					bt_phone.setVisibility(View.GONE);
					break;
				case 10002://银行卡
					// This text differs from the bank_auth 2 label that the JSON path sets.
					tv_bank.setText("已通过认证");
					bt_bank.setVisibility(View.GONE);
					break;
				}
			};
		};
	}

	/**
	 * 按钮点击事件设置
	 */
	public void clickButton(View v) {
		Intent intent_phone, intent_name,intent_bank;
		switch (v.getId()) {
		case R.id.img_comeback:// 返回
			finish();
			break;
		// Each target screen is started with no extras and on top of this one, so finishing it
		// comes back here.
		case R.id.bt_phone:// 前往手机号验证
			intent_phone = new Intent(Activity_IDSeting.this,
					Activity_phone_attestation.class);
			startActivity(intent_phone);
			break;
		case R.id.bt_name:// 前往实名认证
			intent_name = new Intent(Activity_IDSeting.this,
					Activity_RealityBody.class);
			startActivity(intent_name);
			
			break;
		case R.id.bt_bank://前往银行卡认证
			intent_bank = new Intent(Activity_IDSeting.this, Activity_bankAttestation.class);
			startActivity(intent_bank);
			break;
		default:
			break;
		}
	}
}
