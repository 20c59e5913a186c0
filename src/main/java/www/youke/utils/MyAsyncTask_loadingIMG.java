/*
 * An upload task passing the upfile path and null to MyAsyncTask_IMGloading, changing only the
 * message code to 1006.
 */
package www.youke.utils;

import android.content.Context;
import android.os.Handler;

/**
 * 上传本地图片（multipart，文件字段upfile），与MyAsyncTask_IMGloading相同，what码为1006
 * obj为服务器返回的字符串（失败时为null）
 */
public class MyAsyncTask_loadingIMG extends MyAsyncTask_IMGloading {

	public MyAsyncTask_loadingIMG(Context context, Handler handler, String upfile) {
		super(context, handler, upfile, null);
		what = 1006;
	}
}
