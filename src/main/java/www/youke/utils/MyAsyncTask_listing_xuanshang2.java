/*
 * Fetches JSON by GET on a background thread under a progress dialog, then routes the reply by
 * tag. Tag 1 forwards the raw text to the Handler. Tag 2 parses the "data" array into
 * list_require, a list the caller owns and keeps referencing. Both paths send what 1001 with arg1
 * set to page and arg2 set to total. Nothing is sent when the request returns null or when the
 * JSON lacks page, total or, for tag 2, data.
 */
package www.youke.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import www.youke.bean.Bean_detail_xuanshang_require;
import www.youke.bean.Bean_listing_xuanshang;

public class MyAsyncTask_listing_xuanshang2 extends AsyncTask<String, Void, String> {
	private Context context;
	private ProgressDialog dialog;
	private List<Bean_listing_xuanshang> list;
	private List<Bean_detail_xuanshang_require> list_require;
	private Handler handler;
	private int tag;// 用来识别是详情页面还是悬赏厅页

	public MyAsyncTask_listing_xuanshang2(Context context,
			List<Bean_listing_xuanshang> list,
			List<Bean_detail_xuanshang_require> list_require, int tag,
			Handler handler) {
		this.context = context;
		this.list = list;
		this.tag = tag;
		this.list_require = list_require;
		this.handler = handler;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = new ProgressDialog(context);
		dialog.setTitle("提示");
		dialog.setMessage("正在加载...");
		if (dialog != null)
			dialog.show();

	}

	@Override
	protected String doInBackground(String... params) {

		return get_result(params[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result != null) {

			// Any tag other than 1 or 2 sends nothing, though the dialog is still dismissed below.
			if (tag == 1) {

				try {
					JSONObject json = new JSONObject(result);
					Message message = Message.obtain();
					message.what = 1001;
					message.arg1 = json.getInt("page");
					message.arg2 = json.getInt("total");
					message.obj = result;
					handler.sendMessage(message);

				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else if (tag == 2) {
				parseDetailJson(result);
			}
		}
		// The dialog is dismissed on every path, including a null result and a parse error.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public void parseDetailJson(String str) {

		try {
			JSONObject json = new JSONObject(str);

			// 第一页时清空旧数据
			if (json.getInt("page") == 0 || json.getInt("page") == 1)
				list_require.clear();

			// Page 0 or 1 clears the list first, so later pages append. For example, loading page
			// 1 with 10 items and then page 2 with 10 items leaves 20. This runs on the main
			// thread, so the caller's list changes before the message arrives.
			list_require.addAll(JSON.parseArray(json.getString("data"),
					Bean_detail_xuanshang_require.class));

			Message message = Message.obtain();
			message.what = 1001;
			message.arg1 = json.getInt("page");
			message.arg2 = json.getInt("total");
			handler.sendMessage(message);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// 获取请求数据
	public String get_result(String url) {
		// HttpURLConnection，http和https都可以
		return MyAsyncTask_get.get_result(url);
	}
}
