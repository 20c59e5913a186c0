/*
 * Resets an account password using a verification code sent to a phone. onCreate reads uid and
 * mobile from the launching intent, and init then builds the Handler and binds the views.
 * clickButton, wired from the layout, does one of two things: it asks for a code through
 * MyAsynctask_population, or it validates the two password fields and posts a reset through the
 * inner MyAsyncTask_service. Replies reach the one Handler as Message objects whose what selects
 * the reply (1001 or 1002) and whose arg1 carries the server errcode, shown as a toast. init must
 * run before any click, because both tasks read handler.
 */
package com.example.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.sandahanetpushinghands.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import www.youke.utils.MyAsynctask_population;
import www.youke.utils.Interface;

/**
 * 找回密码页面：获取验证码并设置新密码
 *
 */
public class Activity_findpwd2 extends Activity {

	private EditText et_newpwd;
	private EditText et_againpwd;
	private EditText et_getto;
	private EditText et_yanzhengma;
	private Button bt_againpwd;
	private Button bt_login;
	private String mobile;
	private String uid;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_findpwd2);
		// uid and mobile are read once here and concatenated into every request body; a missing
		// extra becomes the text "null" in the body.
		uid = getIntent().getStringExtra("uid");
		mobile = getIntent().getStringExtra("mobile");
		init();
	}

	/**
	 * Both request branches build a form-style body by plain concatenation and post to the same
	 * endpoint, differing in act and the extra fields.
	 */
	public void clickButton(View view) {
		switch (view.getId()) {
		case R.id.img_comeback:
			finish();
			break;
		case R.id.bt_login:
			// Checks run in order and each break leaves the switch at the first failure, so only
			// one toast shows; for example an empty confirm field stops before the match check.
			if (et_newpwd.getText().toString() == null
					|| "".equals(et_newpwd.getText().toString())) {
				Toast.makeText(Activity_findpwd2.this, "请输入密码", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			if (et_againpwd.getText().toString() == null
					|| "".equals(et_againpwd.getText().toString())) {
				Toast.makeText(Activity_findpwd2.this, "请输入密码", Toast.LENGTH_SHORT)
						.show();
				break;
			}

			// Equality is checked only once both fields are non-empty; the confirm field's value
			// is the one sent as pass.
			if (!et_newpwd.getText().toString()
					.equals(et_againpwd.getText().toString())) {
				Toast.makeText(Activity_findpwd2.this, "再次输入密码错误",
						Toast.LENGTH_SHORT).show();
				break;
			}
			// The code and pass values go through Interface.encode before being appended, while
			// uid and mobile are appended as they are.
			new MyAsyncTask_service(this, "act=resetpass&uid=" + uid
					+ "&mobile=" + mobile + "&code="
					+ Interface.encode(et_yanzhengma.getText().toString()) + "&pass="
					+ Interface.encode(et_againpwd.getText().toString()))
					.execute("https://www.service-host.example/wiki/forgetpass.asp");
			break;
		case R.id.bt_againpwd:
			// handler is handed to MyAsynctask_population so its result can reach handleMessage
			// below.
			new MyAsynctask_population(Activity_findpwd2.this, "act=getcode&uid=" + uid
					+ "&mobile=" + mobile, handler)
					.execute("https://www.service-host.example/wiki/forgetpass.asp");
			break;

		default:
			break;
		}
	}

	private void init() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// what selects which reply is being reported; 1002 is what MyAsyncTask_service
				// posts. In either branch an arg1 not listed produces no feedback at all.
				if (msg.what == 1001) {
					switch (msg.arg1) {
					case 0:
						Toast.makeText(Activity_findpwd2.this, "验证码已发送到手机",
								Toast.LENGTH_SHORT).show();
						break;
					case 10017:
						Toast.makeText(Activity_findpwd2.this, "超出最大发送数量",
								Toast.LENGTH_SHORT).show();
						break;
					case 10015:
						Toast.makeText(Activity_findpwd2.this, "找不到对应用户",
								Toast.LENGTH_SHORT).show();
						break;
					case 10016:
						Toast.makeText(Activity_findpwd2.this, "用户没通过手机认证",
								Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
					}
				} else if (msg.what == 1002) {
					switch (msg.arg1) {
					case 0:
						Toast.makeText(Activity_findpwd2.this, "密码修改成功",
								Toast.LENGTH_SHORT).show();
						break;
					case 10017:
						Toast.makeText(Activity_findpwd2.this, "超出最大发送数量",
								Toast.LENGTH_SHORT).show();
						break;
					case 10015:
						Toast.makeText(Activity_findpwd2.this, "找不到对应用户",
								Toast.LENGTH_SHORT).show();
						break;
					case 10016:
						Toast.makeText(Activity_findpwd2.this, "用户没通过手机认证",
								Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
					}
				}
			}
		};
		et_newpwd = (EditText) Activity_findpwd2.this
				.findViewById(R.id.et_newpwd);
		et_againpwd = (EditText) Activity_findpwd2.this
				.findViewById(R.id.et_againpwd);
		et_getto = (EditText) Activity_findpwd2.this.findViewById(R.id.et_getto);
		et_getto.setText("密码已发送至" + mobile);
		et_yanzhengma = (EditText) Activity_findpwd2.this
				.findViewById(R.id.et_yanzhengma);
		bt_againpwd = (Button) Activity_findpwd2.this
				.findViewById(R.id.bt_againpwd);
		bt_login = (Button) Activity_findpwd2.this.findViewById(R.id.bt_login);
	}

	/**
	 * Runs the reset request off the UI thread: onPreExecute shows a progress dialog,
	 * doInBackground posts property and parses the reply, and onPostExecute closes the dialog and
	 * forwards the result.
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
			// code[0] receives the errcode from the JSON reply; that is the only value
			// onPostExecute reads.
			Integer[] code = new Integer[2];
			try {
				URL url = new URL(params[0]);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				// Read timeout is 2000 ms; a slower reply throws, is caught below and ends in a
				// null result.
				conn.setReadTimeout(2000);
				conn.setRequestMethod("POST");
				// 设置可以从服务器获取数据
				conn.setDoInput(true);
				conn.setDoOutput(true);
				// 写入请求参数
				OutputStream outStream = conn.getOutputStream();
				Log.i("TAG", "访问属性");
				// property.getBytes() encodes the body with the platform default charset.
				outStream.write(property.getBytes());
				outStream.flush();
				outStream.close();
				conn.connect();
				Log.i("TAG", "状态码" + conn.getResponseCode());
				// Any status other than 200 returns null, which onPostExecute reports as a
				// connection failure.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					// 获取服务端返回的结果
					input = conn.getInputStream();
					byout = new ByteArrayOutputStream();
					byte[] data = new byte[1024];
					int leng = 0;
					// Reads in 1024-byte chunks until read returns -1, so the whole body is
					// buffered before parsing.
					while ((leng = input.read(data)) != -1) {
						byout.write(data, 0, leng);
					}

					Log.i("TAG", "结果" + byout.toString());

					JSONObject json = new JSONObject(byout.toString());

					// A body that is not JSON, or that lacks an integer errcode, throws and ends
					// in the null return.
					code[0] = json.getInt("errcode");
					return code;

				} else {
					Log.i("TAG", "连接错误");
					return null;
				}

			} catch (Exception e) {
				e.printStackTrace();
				Log.i("TAG", "异常" + e);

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
			// Reached only after an exception, since both other paths return inside the try.
			return null;
		}

		@Override
		protected void onPostExecute(Integer[] result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// null covers bad status, timeouts and parse errors alike; otherwise the errcode
			// travels as arg1 of a what=1002 message to handler.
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
