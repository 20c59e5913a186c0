/*
 * Starts password recovery. The user enters a phone number, an account name and the text of a
 * locally drawn picture code. When the picture code matches, MyAsynctask_population asks the
 * server to send an SMS code and reports back to the Handler. On success the Handler opens
 * Activity_findpwd2 with the account and phone number. The Code instance both draws the picture
 * and holds the text it is checked against.
 */
package com.example.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.example.sandahanetpushinghands.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import www.youke.utils.Code;
import www.youke.utils.MyAsynctask_population;

public class Activity_findpwd extends Activity {

	private EditText et_phone;

	private EditText edit_authcode;

	private Code code;

	private ImageView yanzhengma_img;

	private Handler handler;

	private EditText et_zhanghao;

	private InputMethodManager imm;

	private ScrollView slv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_findpwd);

		// Only what 1001 is handled. errcode 0 moves on to the next screen, the three listed codes
		// show toasts, and any other code is ignored without feedback.
		handler = new Handler() {

			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1001) {

					switch (msg.arg1) {
					case 0:
						Toast.makeText(Activity_findpwd.this, "验证码已发送到手机", Toast.LENGTH_SHORT)
								.show();
						Intent intent_findpwd2 = new Intent(
								Activity_findpwd.this, Activity_findpwd2.class);
						// The fields are read when the reply arrives, not when the request was
						// sent, so edits made in between are what gets passed on.
						intent_findpwd2.putExtra("uid", et_zhanghao.getText()
								.toString());
						intent_findpwd2.putExtra("mobile", et_phone.getText()
								.toString());
						startActivity(intent_findpwd2);
						break;
					case 10015:
						Toast.makeText(Activity_findpwd.this, "找不到对应用户", Toast.LENGTH_SHORT)
								.show();
						break;
					case 10016:
						Toast.makeText(Activity_findpwd.this, "用户没通过手机认证", Toast.LENGTH_SHORT)
								.show();
						break;
					case 10017:
						Toast.makeText(Activity_findpwd.this, "超出最大发送数量", Toast.LENGTH_SHORT)
								.show();
						break;

					}

				}
			};

		};

		et_phone = (EditText) findViewById(R.id.et_phone);

		edit_authcode = (EditText) findViewById(R.id.edit_authcode);

		et_zhanghao = (EditText) findViewById(R.id.et_zhanghao);

		yanzhengma_img = (ImageView) findViewById(R.id.yanzhengma_img);
		// The image is redrawn when the user taps it. code.getCode() is what the typed text is
		// compared against on submit.
		code = Code.getInstance();
		yanzhengma_img.setImageBitmap(code.createBitmap());
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		slv = (ScrollView) findViewById(R.id.slv);
		// Touching the scroll area hides the keyboard. Returning false leaves the touch
		// unconsumed, so scrolling still works.
		slv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				imm.hideSoftInputFromWindow(et_phone.getWindowToken(), 0);
				return false;
			}
		});
	}

	public void clickButton(View view) {
		// The keyboard is hidden before any click is handled.
		imm.hideSoftInputFromWindow(et_phone.getWindowToken(), 0);
		switch (view.getId()) {
		case R.id.img_comeback:
			finish();
			break;
		case R.id.yanzhengma_img:
			yanzhengma_img.setImageBitmap(code.createBitmap());
			break;
		case R.id.bt_login:
			// Phone, account and picture code are checked in that order, and the first empty field
			// stops the submit with a toast.
			if (null == et_phone.getText().toString()
					|| "".equals(et_phone.getText().toString())) {
				Toast.makeText(Activity_findpwd.this, "电话号码为空", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// 帐号
			if (null == et_zhanghao.getText().toString()
					|| "".equals(et_zhanghao.getText().toString())) {
				Toast.makeText(Activity_findpwd.this, "账号为空", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			if (edit_authcode.getText() == null
					|| "".equals(edit_authcode.getText().toString())) {
				Toast.makeText(Activity_findpwd.this, "请输入验证码", Toast.LENGTH_SHORT)
						.show();
				return;

			}
			// The comparison ignores case, so typing "ab3d" matches "AB3D". A mismatch stops the
			// submit and keeps the same image.
			if (!code.getCode().equalsIgnoreCase(
					edit_authcode.getText().toString())) {
				Toast.makeText(Activity_findpwd.this, "验证码输入错误", Toast.LENGTH_SHORT)
						.show();
				break;
			}

			// Both values are URL-encoded into the form body. The server's errcode comes back to
			// the handler as arg1.
			new MyAsynctask_population(Activity_findpwd.this,
					"act=getcode&uid=" + encodeParam(et_zhanghao.getText().toString())
							+ "&mobile=" + encodeParam(et_phone.getText().toString()),
					handler)
					.execute("https://www.pushhands-site.example/wiki/forgetpass.asp");
			break;

		}

	}

	/**
	 * String.valueOf turns null into "null". UTF-8 is always available, so the catch only rethrows
	 * unchecked.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

}
