/*
 * Resets a security code, a second password, using a phone verification code. onCreate takes the
 * phone number from the intent and the saved name and appkey from the SaveUserNamePwd preferences.
 * init then binds the views, makes touching the scroll view hide the keyboard, and builds the
 * Handler. clickButton either requests a code through MyAsyncTask_post2, or validates the new code
 * and posts the reset through the inner MyAsyncTask_service. Replies reach the Handler with the
 * server errcode in arg1; the reset reply arrives as what 1002, and on success it shows a dialog
 * whose button closes the page.
 */
package com.example.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.sandahanetpushinghands.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import www.youke.utils.MyAsyncTask_post2;

/**
 * 重置安全码页面
 *
 */
public class Activity_forgetSC2 extends Activity {

	private EditText et_newpwd;
	private EditText et_againpwd;
	private EditText et_getto;
	private EditText et_yanzhengma;
	private Button bt_againpwd;
	private TextView bt_login;
	private Handler handler;
	/**
	 * Holds the phone number from the intent; appending a missing extra stores the text "null".
	 */
	private StringBuffer sb_phone = new StringBuffer();
	private String str_name;
	private String str_appkey;
	private ScrollView slv;
	private InputMethodManager imm;
	/**
	 * name and appkey are null if never saved, and then appear as "null" in both request bodies.
	 */
	private SharedPreferences sharedP;
	private String SHAREDNAME = "SaveUserNamePwd";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forgetsc2);
		sb_phone.append(getIntent().getStringExtra("phone"));
		sharedP = getSharedPreferences(SHAREDNAME, MODE_PRIVATE);
		str_name = sharedP.getString("name", null);
		str_appkey = sharedP.getString("appkey", null);

		init();

	}

	public void init() {
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		slv = (ScrollView) findViewById(R.id.slv);
		// Returning false lets the scroll view still handle the touch itself. et_newpwd is
		// assigned below, which works because the listener only runs after init has returned.
		slv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				imm.hideSoftInputFromWindow(et_newpwd.getWindowToken(), 0);
				return false;
			}
		});
		et_newpwd = (EditText) Activity_forgetSC2.this
				.findViewById(R.id.et_newpwd);
		et_againpwd = (EditText) Activity_forgetSC2.this
				.findViewById(R.id.et_againpwd);
		et_getto = (EditText) Activity_forgetSC2.this.findViewById(R.id.et_getto);
		// Shows the phone number the code is sent to.
		et_getto.setText("密码已发送至" + sb_phone.toString());
		et_yanzhengma = (EditText) Activity_forgetSC2.this
				.findViewById(R.id.et_yanzhengma);
		bt_againpwd = (Button) Activity_forgetSC2.this
				.findViewById(R.id.bt_againpwd);
		bt_login = (TextView) Activity_forgetSC2.this.findViewById(R.id.bt_login);

		// Built last in init; clickButton reads handler, so clicks must come after init, which
		// onCreate ensures.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// 1002 is posted by MyAsyncTask_service. Under 1003 an unlisted arg1 gives no
				// feedback, while under 1002 any unlisted value falls to the generic failure
				// toast.
				if (msg.what == 1003) {
					if (msg.arg1 == 0) {
						Toast.makeText(Activity_forgetSC2.this, "验证码已经发送到手机",
								Toast.LENGTH_SHORT).show();
					} else if (msg.arg1 == 10015) {
						Toast.makeText(Activity_forgetSC2.this, "找不到对应用户",
								Toast.LENGTH_SHORT).show();
					} else if (msg.arg1 == 10016) {
						Toast.makeText(Activity_forgetSC2.this, "用户没通过手机认证",
								Toast.LENGTH_SHORT).show();
					} else if (msg.arg1 == 10017) {
						Toast.makeText(Activity_forgetSC2.this, "超出最大发送数量",
								Toast.LENGTH_SHORT).show();
					}

				} else if (msg.what == 1002) {

					if (msg.arg1 == 0) {
						// The success dialog stays on screen until the user confirms; only then
						// does finish close the page.
						AlertDialog.Builder ab = new AlertDialog.Builder(Activity_forgetSC2.this);
						ab.setTitle("提示");
						ab.setMessage("您的安全码设置成功，请牢记您的安全码");
						ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								finish();
							}
						});
						ab.show();

					} else if (msg.arg1 == 10010) {
						Toast.makeText(Activity_forgetSC2.this, "未找到用户信息",
								Toast.LENGTH_SHORT).show();
					} else if (msg.arg1 == 10015) {
						Toast.makeText(Activity_forgetSC2.this, "找不到对应用户",
								Toast.LENGTH_SHORT).show();
					} else if (msg.arg1 == 10016) {
						Toast.makeText(Activity_forgetSC2.this, "没通过手机认证",
								Toast.LENGTH_SHORT).show();
					} else if (msg.arg1 == 10017) {
						Toast.makeText(Activity_forgetSC2.this, "超出最大发送数量",
								Toast.LENGTH_SHORT).show();
					} else if (msg.arg1 == 10018) {
						Toast.makeText(Activity_forgetSC2.this, "信息发送失败",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(Activity_forgetSC2.this, "设置失败",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		};
	}

	public void clickButton(View view) {
		// Hiding the keyboard first means every button, including back, dismisses it.
		imm.hideSoftInputFromWindow(et_newpwd.getWindowToken(), 0);
		switch (view.getId()) {
		case R.id.img_comeback:
			finish();
			break;
		case R.id.bt_login:
			// Checks run in order and the first failure breaks out with a single toast: both
			// fields filled, then equal, then passwordFormat.
			if (et_newpwd.getText().toString() == null
					|| "".equals(et_newpwd.getText().toString())) {
				Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
				break;
			}
			if (et_againpwd.getText().toString() == null
					|| "".equals(et_againpwd.getText().toString())) {
				Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
				break;
			}

			if (!et_newpwd.getText().toString()
					.equals(et_againpwd.getText().toString())) {
				Toast.makeText(this, "再次输入密码错误", Toast.LENGTH_SHORT).show();
				break;
			}

			// Format is checked on the confirm field, which at this point equals the new one.
			if (!passwordFormat(et_againpwd.getText().toString())) {
				Toast.makeText(this, "安全码必须由字母和数字组成", Toast.LENGTH_SHORT)
						.show();
				break;
			}

			// The confirm field's value is sent as tx_pass together with the typed verification
			// code, name, appkey and phone, all appended as entered.
			new MyAsyncTask_service(Activity_forgetSC2.this, "act=resetpass&uid=" + str_name
					+ "&appkey=" + str_appkey + "&mobile=" + sb_phone.toString()
					+ "&code=" + et_yanzhengma.getText().toString()
					+ "&tx_pass=" + et_againpwd.getText().toString())
					.execute("https://www.service-host.example/wiki_ts/tx_password_find.asp");
			break;
		case R.id.bt_againpwd:
			// The code request reuses uid, appkey and mobile; handler is passed so
			// MyAsyncTask_post2 can report back.
			StringBuffer sb = new StringBuffer("uid=" + str_name + "&appkey="
					+ str_appkey + "&act=getcode&mobile=" + sb_phone.toString());

			new MyAsyncTask_post2(this, sb.toString(), handler)
					.execute("https://www.service-host.example/wiki_ts/tx_password_find.asp");
			break;
		default:
			break;
		}
	}

	/**
	 * Two lookaheads require at least one digit and one ASCII letter, and the whole string must be
	 * 6 to 16 characters of any kind, since matches covers all of it and the dot excludes line
	 * terminators. "abc123" passes, "abcdef" fails for lacking a digit, and "a1b2" fails for
	 * length.
	 */
	private static boolean passwordFormat(String password) {
		Pattern pattern = Pattern
				.compile("^(?=.*[0-9].*)(?=.*[a-zA-Z].*).{6,16}$");
		Matcher mc = pattern.matcher(password);
		return mc.matches();
	}

	/**
	 * Same flow as on the password page: a dialog on the UI thread, a POST of property in the
	 * background, then the errcode forwarded as what 1002.
	 */
	class MyAsyncTask_service extends AsyncTask<String, Void, Integer[]> {

		private ProgressDialog dialog;
		private String property;
		private Context context;

		public MyAsyncTask_service(Context context, String property) {
			this.context = context;
			this.property = property;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(context);
			dialog.setTitle("提示");
			dialog.setMessage("正在加载...");
			dialog.show();
		}

		@Override
		protected Integer[] doInBackground(String... params) {
			ByteArrayOutputStream byout = null;
			InputStream input = null;
			Integer[] code = new Integer[2];
			try {
				URL url = new URL(params[0]);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				// 2000 ms read timeout; a timeout lands in the catch and returns null.
				conn.setReadTimeout(2000);
				conn.setRequestMethod("POST");
				// 设置可以从服务器获取数据
				conn.setDoInput(true);
				conn.setDoOutput(true);
				// 写入请求参数
				OutputStream outStream = conn.getOutputStream();
				Log.i("TAG", "访问属性");
				outStream.write(property.getBytes());
				outStream.flush();
				outStream.close();
				conn.connect();
				Log.i("TAG", "状态码" + conn.getResponseCode());
				// Statuses other than 200 return null directly.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					// 获取服务端返回的结果
					input = conn.getInputStream();
					byout = new ByteArrayOutputStream();
					byte[] data = new byte[1024];
					int leng = 0;
					// Buffers the full body in 1024-byte chunks before parsing.
					while ((leng = input.read(data)) != -1) {
						byout.write(data, 0, leng);
					}

					Log.i("TAG", "结果" + byout.toString());

					JSONObject json = new JSONObject(byout.toString());

					// A missing or non-integer errcode throws JSONException, which is caught
					// below.
					code[0] = json.getInt("errcode");
					return code;

				} else {
					Log.i("TAG", "连接错误");
					return null;
				}

			} catch (Exception e) {
				e.printStackTrace();
				Log.i("TAG", "异常" + e);
				// Every failure here returns explicitly from the catch, and the finally block
				// still closes the streams.
				return null;
			} finally {
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (byout != null) {
					try {
						byout.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}

		@Override
		protected void onPostExecute(Integer[] result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// null stands for any failure, so the user sees only the generic connection-failure
			// toast.
			if (result == null) {
				Toast.makeText(context, "连接失败", Toast.LENGTH_SHORT).show();
			} else {
				Message message = new Message();
				message.what = 1002;
				message.arg1 = result[0];
				handler.sendMessage(message);
			}
		}
	}
}
