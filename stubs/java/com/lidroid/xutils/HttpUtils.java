// Stand-in for com.lidroid.xutils.HttpUtils of the xUtils 2 library (not served by any registry).
// Written from this app's callers; only what they use: send() posts the params as a form off the UI
// thread and calls the callback on the main thread with the reply text.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import www.youke.utils.MyAsyncTask_get;

public class HttpUtils {
	private int timeout;
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public HttpUtils(int connTimeout) {
		this.timeout = connTimeout;
	}

	/**
	 * Returns nothing and starts a new thread for each call, where the library's send() returns an
	 * HttpHandler that can cancel the request and runs requests on a shared pool.
	 */
	public <T> void send(final HttpRequest.HttpMethod method, final String url,
			final RequestParams params, final RequestCallBack<T> callBack) {
		new Thread() {
			@Override
			public void run() {
				String result = null;
				Exception error = null;
				HttpURLConnection con = null;
				try {
					con = (HttpURLConnection) new URL(url).openConnection();
					con.setConnectTimeout(timeout);
					con.setReadTimeout(timeout);
					con.setRequestMethod(method.name());
					if (method == HttpRequest.HttpMethod.POST && params != null) {
						con.setDoOutput(true);
						con.setRequestProperty("Content-Type",
								"application/x-www-form-urlencoded; charset=UTF-8");
						OutputStream out = con.getOutputStream();
						out.write(params.toFormBody().getBytes("UTF-8"));
						out.close();
					}
					int status = con.getResponseCode();
					if (status != HttpURLConnection.HTTP_OK)
						throw new HttpException("HTTP " + status);
					result = MyAsyncTask_get.readReply(con);
				} catch (Exception e) {
					error = e;
				} finally {
					if (con != null)
						con.disconnect();
				}
				final String reply = result;
				final Exception failure = error;
				mainHandler.post(new Runnable() {
					@SuppressWarnings("unchecked")
					@Override
					public void run() {
						if (failure == null)
							callBack.onSuccess(new ResponseInfo<T>((T) reply));
						else
							callBack.onFailure(failure instanceof HttpException ? (HttpException) failure
									: new HttpException(failure), String.valueOf(failure.getMessage()));
					}
				});
			}
		}.start();
	}
}
