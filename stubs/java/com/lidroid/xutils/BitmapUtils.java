// Stand-in for com.lidroid.xutils.BitmapUtils of the xUtils 2 library (not served by any registry).
// Written from this app's callers; only the members they use. Loading is done by www.youke.utils.ImageLoader.
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import www.youke.utils.ImageLoader;

/**
 * 把网络图片异步加载到ImageView中；加载失败时显示configDefaultLoadFailedImage设置的图片
 */
public class BitmapUtils {
	private int loadFailedImage;
	private ImageLoader loader;

	public BitmapUtils(Context context) {
		loader = new ImageLoader(context) {
			@Override
			protected void onLoadFailed(ImageView imageView) {
				if (loadFailedImage != 0)
					imageView.setImageResource(loadFailedImage);
			}
		};
	}

	public void display(ImageView container, String uri) {
		loader.DisplayImage(uri, container);
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
		return this;
	}
}
