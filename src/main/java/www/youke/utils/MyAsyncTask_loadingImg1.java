/*
 * Fetches a URL by GET on a background thread under a progress dialog. It delivers the body,
 * decoded as GB2312, to the Handler with what 1011. Only a 200 response yields text; any other
 * status code or exception delivers null.
 */
package www.youke.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyAsyncTask_loadingImg1 extends AsyncTask<String, Void, String> {
	private ProgressDialog dialog;
	private Context context;
	private Handler handler;
	private InputStream input = null;
	private ImageView img;

	public MyAsyncTask_loadingImg1(Context context, Handler handler,
			ImageView img) {
		this.context = context;
		this.handler = handler;
		this.img = img;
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
	protected String doInBackground(String... params) {
		StringBuffer sb = new StringBuffer();
		String result = null;
		try {
			URL url = new URL(params[0]);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			// A read that stalls longer than 2000 ms throws, and the result stays null.
			con.setReadTimeout(2000);
			con.setRequestMethod("GET");
			con.setDoInput(true);
			con.connect();
			if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
				input = con.getInputStream();
				// 读完全部字节再解码，双字节字符不会被1024字节的缓冲切开
				sb.append(new String(MyAsyncTask_IMGloading.StreamTool.readInputStream(input), "GB2312"));
				Log.i("TAG", "结果" + sb.toString());
				result = sb.toString();
			}
		} catch (Exception e) {
			Log.i("TAG", "异常" + e);

		} finally {
			// readInputStream already closes the stream on success. Closing it again has no
			// effect, and this close covers the case where reading failed partway.
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		Message message = Message.obtain();
		message.what = 1011;
		message.obj = result;
		// The handler must accept a null result, which means no 200 response or an exception.
		handler.sendMessage(message);
		dialog.dismiss();
	}
}
