/*
 * Runs one HTTP GET off the main thread and hands the reply text to a Handler as a Message.
 * onPreExecute shows a loading dialog when a Context is given, doInBackground calls get_result
 * with the first argument, and onPostExecute dismisses the dialog and posts the result under the
 * code in what. Subclasses change only what and emptyOnFail in their constructors, before execute
 * runs. get_result and readReply are static and can be called without a task.
 */
package www.youke.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 通过get请求，把返回的字符串发给Handler（what 1010，失败时obj为null）
 * get_1、get2、Edit_show都继承此类，只改what码和失败时的obj
 */
public class MyAsyncTask_get extends AsyncTask<String, Void, String> {
	private Context context;
	private Handler handler;
	private ProgressDialog dialog;
	// 发给Handler的what码
	protected int what = 1010;
	// 请求失败时是否发送""而不是null
	protected boolean emptyOnFail = false;

	/**
	 * @param context
	 * @param handler
	 * 此处的handler即为activity中需要使用此Task的Handler
	 */
	public MyAsyncTask_get(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Without a Context no dialog is made, so dialog stays null and onPostExecute skips the
		// dismiss.
		if (context != null) {
			dialog = new ProgressDialog(context);
			dialog.setTitle("提示");
			dialog.setMessage("正在加载...");
			dialog.show();
		}
	}

	@Override
	protected String doInBackground(String... params) {
		// Only params[0] is read; further URLs are ignored.
		return get_result(params[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (dialog != null)
			dialog.dismiss();
		// With a null handler the result is dropped.
		if (handler != null) {
			Message message = Message.obtain();
			message.what = what;
			// A failed request arrives here as null; it becomes "" only when emptyOnFail is set.
			message.obj = (result == null && emptyOnFail) ? "" : result;
			handler.sendMessage(message);
		}
	}

	/**
	 * get请求（http和https都可以），失败返回null
	 */
	public static String get_result(String url) {
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(10000);
			con.setReadTimeout(10000);
			// Any status other than 200, such as 404 or 500, returns null without reading the
			// body.
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			return readReply(con);
		} catch (Exception e) {
			Log.i("TAG", "异常" + e);
			return null;
		} finally {
			if (con != null)
				con.disconnect();
		}
	}

	/**
	 * 按服务器在Content-Type中声明的编码读出返回内容，没有声明时用UTF-8
	 */
	public static String readReply(HttpURLConnection con) throws Exception {
		String charset = "UTF-8";
		String type = con.getContentType();
		if (type != null) {
			for (String part : type.split(";")) {
				part = part.trim();
				// For a header of text/html; charset="GBK" the part charset="GBK" yields GBK once
				// the 8 characters of charset= are cut and the quotes removed; if several parts
				// match, the last wins.
				if (part.toLowerCase().startsWith("charset="))
					charset = part.substring(8).replace("\"", "").trim();
			}
		}
		byte[] data = MyAsyncTask_IMGloading.StreamTool.readInputStream(con.getInputStream());
		// An unknown charset name makes this constructor throw UnsupportedEncodingException, which
		// get_result turns into null.
		return new String(data, charset);
	}
}
