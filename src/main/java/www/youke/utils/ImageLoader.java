/*
 * DisplayImage records the address as the ImageView's latest request, downloads it on a new thread
 * and posts the result to the main looper. There the bitmap is shown only if that ImageView still
 * wants the same address. Null or empty addresses skip the download and go straight to
 * onLoadFailed, which a subclass can override.
 */
package www.youke.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 加载网络图片：在子线程下载，在主线程显示
 * 每个ImageView只显示它最后一次请求的地址（列表复用的行不会显示旧图）
 */
public class ImageLoader {
	// ImageView 与它最后一次请求的地址
	private Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * Bound to the main looper, so results reach the views on the UI thread whichever thread
	 * called DisplayImage.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// A null address is stored as empty, so a pending result for any real address no longer
		// matches.
		imageViews.put(imageView, url == null ? "" : url);
		if (url == null || "".equals(url)) {
			onLoadFailed(imageView);
			return;
		}
		// One thread per call with no cache, so the same address is downloaded again on every
		// call.
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = downloadBitmap(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// 这期间ImageView已经换了地址，不再显示
						if (!url.equals(imageViews.get(imageView)))
							return;
						if (bitmap != null)
							imageView.setImageBitmap(bitmap);
						else
							onLoadFailed(imageView);
					}
				});
			}
		}.start();
	}

	/**
	 * 加载失败时在主线程调用，默认不处理（BitmapUtils用它显示失败图片）
	 */
	protected void onLoadFailed(ImageView imageView) {
	}

	private static Bitmap downloadBitmap(String url) {
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(10000);
			con.setReadTimeout(10000);
			// Any final status other than 200 returns null, which ends in onLoadFailed.
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream is = con.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (Exception e) {
			Log.i("TAG", "图片加载失败" + url + " " + e);
			return null;
		} finally {
			// Runs on every path, success or failure.
			if (con != null)
				con.disconnect();
		}
	}
}
