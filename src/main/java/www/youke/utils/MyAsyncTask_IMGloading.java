/*
 * Uploads one local file as a multipart/form-data POST on a background thread while a progress
 * dialog is shown, then hands the server's reply to a Handler. The constructor reads the stored
 * name and appkey once. doInBackground sends them, the file name and uptype as request headers,
 * then streams the file as the only form part. StreamTool collects the reply bytes, which are
 * decoded as GBK. The Handler gets the reply, or null after any failure, under the code in what.
 */
package www.youke.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// 上传客户端图片的网络请求
public class MyAsyncTask_IMGloading extends AsyncTask<String, Void, String> {
	private ProgressDialog dialog;
	private Context context;
	private Handler handler;
	private SharedPreferences sharedP;
	private String SHAREDNAME = "SaveUserNamePwd";
	private String str_name, str_appkey;
	private String end = "\r\n";
	private String twoHyphens = "--";
	/**
	 * Must equal the boundary in the Content-Type header. The body opens with "--" + boundary and
	 * closes with "--" + boundary + "--".
	 */
	private String boundary = "******";
	// 上传的文件类型uptype,上传的本地文件路径upfile
	private String uptype;
	private String upfile;
	// 发给Handler的what码（MyAsyncTask_loadingIMG为1006）
	protected int what = 1001;

	public MyAsyncTask_IMGloading(Context context, Handler handler,
			String upfile, String uptype) {
		this.context = context;
		this.uptype = uptype;
		this.handler = handler;
		this.upfile = upfile;
		// sharedP has no initializer, so it is always null at this point and the lookup always
		// runs. Name and appkey are read only here, so a login that happens after construction is
		// not seen by this task.
		if (sharedP == null)
			sharedP = context.getSharedPreferences(SHAREDNAME,
					Context.MODE_PRIVATE);
		str_name = sharedP.getString("name", null);
		str_appkey = sharedP.getString("appkey", null);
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
		String result = null;
		try {
			URL url = new URL(params[0]);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "GB2312");
			con.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + boundary);

			con.setRequestProperty("uid", str_name);
			con.setRequestProperty("appkey", str_appkey);
			Log.i("TAG", "文件名" + new File(upfile).getName());
			con.setRequestProperty("upfile", new File(upfile).getName());
			con.setRequestProperty("uptype", uptype);
			
			DataOutputStream ds = new DataOutputStream(con.getOutputStream());
			ds.writeBytes(twoHyphens + boundary + end);
			// The filename is the text after the last slash; for example, /sdcard/a/pic.jpg gives
			// pic.jpg.
			ds.writeBytes("Content-Disposition: form-data; name=\"upfile\"; filename=\""
					+ upfile.substring(upfile.lastIndexOf("/") + 1)
					+ "\""
					+ end);
			// The blank line ends the part's headers; the raw file bytes follow directly.
			ds.writeBytes(end);
			// 写图片
			FileInputStream fStream = new FileInputStream(upfile);
			byte[] b = new byte[1024 * 8];
			int leng = 0;
			while ((leng = fStream.read(b)) != -1) {
				ds.write(b, 0, leng);
			}
			// 结束
			fStream.close();
			ds.writeBytes(end);
			ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
			// 刷新
			ds.flush();
			con.connect();
			InputStream is = con.getInputStream();
			result = new String(StreamTool.readInputStream(is), "gbk");
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("TAG", "出现异常" + e);
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		dialog.dismiss();
			Message message = new Message();
			message.what = what;
			message.obj = result;
			// This is sent even when result is null, so the handler must check for null.
			handler.sendMessage(message);
	}

	public static class StreamTool {
		/**
		 * Reads until end of stream and then closes inStream itself, so callers need not close it.
		 */
		public static byte[] readInputStream(InputStream inStream)
				throws Exception {
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = -1;
			while ((len = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
			byte[] data = outStream.toByteArray();
			// 释放内存
			outStream.close();
			inStream.close();
			return data;
		}
	}

}
