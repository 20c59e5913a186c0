/*
 * Lets a user who already received an SMS code enter it to learn their account name, for the phone
 * number handed over by the previous screen. Confirming posts the code and phone to the server
 * through the inner MyAsyncTask_service, which parses the JSON reply and sends it as a what 1002
 * message to the activity's Handler. The resend button passes the same Handler to
 * MyAsyncTask_register. The Handler turns each outcome into a toast or, on success, a dialog that
 * shows the account and closes the screen.
 */
package com.example.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.sandahanetpushinghands.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import www.youke.utils.MyAsyncTask_register;

public class Activity_findName2 extends Activity {

	private EditText et_yanzhengma;
	private String phone;
	private Handler handler;
	private TextView tv_display;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_findname2);
		// If the starting Intent lacks the "phone" extra this is null, and encodeParam then sends
		// the literal text "null".
		phone = getIntent().getStringExtra("phone");
		// Created in onCreate, so handleMessage runs on the UI thread. what 1001 is the code-send
		// result and 1002 the account lookup; arg1 always carries the server's errcode.
		handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// errcode 0 confirms the send, the listed codes each get their own toast, and
				// every other value falls through to the final generic toast.
				if (msg.what == 1001) {
					if (msg.arg1 == 0) {
						Toast.makeText(Activity_findName2.this, "验证码发送成功", Toast.LENGTH_SHORT)
								.show();

					} else if (msg.arg1 == 10015) {
						Toast.makeText(Activity_findName2.this, "找不到对应用户", Toast.LENGTH_SHORT)
								.show();

					} else if (msg.arg1 == 10016) {
						Toast.makeText(Activity_findName2.this, "用户没通过手机认证",
								Toast.LENGTH_SHORT).show();

					} else if (msg.arg1 == 10017) {
						Toast.makeText(Activity_findName2.this, "超出最大发送数量",
								Toast.LENGTH_SHORT).show();

					} else if (msg.arg1 == 10019) {
						Toast.makeText(Activity_findName2.this, "您输入的信息不符", Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(Activity_findName2.this, "验证码错误", Toast.LENGTH_SHORT)
								.show();
					}

				} else if (msg.what == 1002) {
					if (msg.arg1 == 0) {
							// On success msg.obj holds the uid from the reply. Pressing the button
							// finishes this activity, so the user goes back to the screen below
							// it.
							AlertDialog.Builder ab = new AlertDialog.Builder(
									Activity_findName2.this);
							ab.setTitle("提示");
							ab.setMessage("您的账号是" + msg.obj.toString());
							ab.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
																Activity_findName2.this.finish();
										}
									});
							ab.show();
					} else if (msg.arg1 == 10015) {
						Toast.makeText(Activity_findName2.this, "找不到对应用户", Toast.LENGTH_SHORT)
								.show();

					} else if (msg.arg1 == 10016) {
						Toast.makeText(Activity_findName2.this, "用户没通过手机认证",
								Toast.LENGTH_SHORT).show();

					} else if (msg.arg1 == 10017) {
						Toast.makeText(Activity_findName2.this, "超出最大发送数量",
								Toast.LENGTH_SHORT).show();

					} else if (msg.arg1 == 10019) {
						Toast.makeText(Activity_findName2.this, "您输入的信息不符", Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(Activity_findName2.this, "验证码错误", Toast.LENGTH_SHORT)
								.show();
					}

				}
			};
		};
		tv_display = (TextView) findViewById(R.id.tv_display);
		tv_display.setText("验证码以发送到" + phone);
		et_yanzhengma = (EditText) findViewById(R.id.et_yanzhengma);
	}

	/**
	 * Shared click handler that picks the action by the clicked view's id.
	 */
	public void clickButton(View view) {
		switch (view.getId()) {
		case R.id.img_comeback:
			finish();
			break;
		case R.id.bt_login:
			// Both values are URL-encoded before joining, so a code typed as "12 34" is sent as
			// "12+34" and cannot split the form body.
			MyAsyncTask_service task = new MyAsyncTask_service(
					Activity_findName2.this, "act=acceptcode"+"&code="+encodeParam(et_yanzhengma.getText().toString())+"&mobile="+encodeParam(phone));
			task.execute("https://www.pushhands-site.example/wiki/forgetuser.asp");

			Log.i("TAG", "访问属性"+"https://www.pushhands-site.example/wiki/forgetuser.asp"+et_yanzhengma.getText().toString());

			break;
		// Requests a new code for the same phone. Its result is reported through the shared
		// handler.
		case R.id.bt_againpwd:
			//获取验证码
			MyAsyncTask_register task1 = new MyAsyncTask_register(Activity_findName2.this,
					"act=getcode&mobile="+encodeParam(phone),handler);
			task1.execute("https://www.pushhands-site.example/wiki/forgetuser.asp");
			
			break;

		}
	}

	/**
	 * String.valueOf turns null into "null". UTF-8 support is required of every Java runtime, so
	 * the catch only rethrows a checked exception unchecked.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	// 提交验证码，查询账号
	class MyAsyncTask_service extends AsyncTask<String, Void, String> {
		/**
		 * context is the activity, used for the progress dialog and toasts. property is the form
		 * body, written as given.
		 */
		private Context context;
		private String property;
		private ProgressDialog dialog;

		public MyAsyncTask_service(Context context, String property) {
			this.context = context;
			this.property = property;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown on the UI thread before the request starts and dismissed in onPostExecute
			// whatever the outcome.
			dialog = new ProgressDialog(context);
			dialog.setTitle("提示");
			dialog.setMessage("正在加载...");
			dialog.show();

		}

		@Override
		protected String doInBackground(String... params) {
			InputStream is = null;
			ByteArrayOutputStream baos = null;

			try {
				// 访问网络
				URL url = new URL(params[0]);
				// POSTs property to params[0] with a 2-second read timeout. The body is returned
				// only on HTTP 200; other statuses and any exception give null.
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				// 读取超时
				conn.setReadTimeout(2000);
				// 请求方式
				conn.setRequestMethod("POST");
				// 设置可以读取
				conn.setDoInput(true);
				// 设置可以写入
				conn.setDoOutput(true);
				OutputStream os = conn.getOutputStream();
				Log.i("TAG", "访问属性" + property);
				// getBytes uses the platform charset, but after encodeParam the body is plain
				// ASCII.
				os.write(property.getBytes());
				os.flush();
				os.close();

				// 连接网络
				conn.connect();
				// 判断请求状态码
				Log.i("TAG", "状态码" + conn.getResponseCode());
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

					// 取得字节输入流
					is = conn.getInputStream();
					baos = new ByteArrayOutputStream();
					// Copies the reply in 1024-byte chunks until read returns -1; a 2500-byte
					// reply arrives as 1024, 1024 and 452 bytes.
					byte[] buffer = new byte[1024];
					while (true) {
						int length = is.read(buffer);
						if (length == -1) {
							break;
						}
						baos.write(buffer, 0, length);
					}
					Log.i("TAG", "结果" + baos.toString());

					// 返回结果字符串
					return baos.toString();

				} else {
					Log.i("TAG", "连接错误");
					return null;
				}

			} catch (Exception e) {
				e.printStackTrace();
				Log.i("TAG", "异常" + e);
			} finally {
				// The finally block runs even after the return inside try, so the streams are
				// closed on every path.
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (baos != null) {
					try {
						baos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			// Reached only when an exception was caught above.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// null covers both a non-200 status and a network or I/O failure.
			if (result == null) {
				Toast.makeText(context, "连接失败", Toast.LENGTH_SHORT).show();
			} else {
				JSONObject jo;
				try {
					// The reply must be a JSON object with an integer errcode; uid is read with
					// opt, so it may be absent. Unparsable input throws JSONException, which is
					// logged, and no message is sent.
					jo = new JSONObject(result);
					Message msg = new Message();
					msg.what = 1002;
					msg.obj = jo.opt("uid");
					msg.arg1=jo.getInt("errcode");
					// The message is handled in the what 1002 branch above.
					handler.sendMessage(msg);
					

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		};

	}
}
