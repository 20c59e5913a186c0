/*
 * A GET task that keeps the base code 1010 but posts an empty string instead of null when the
 * request fails.
 */
package www.youke.utils;

import android.content.Context;
import android.os.Handler;

/**
 * 店铺/服务展示用的get请求（what 1010），失败时obj为""，不会为null
 */
public class MyASyncTask_Edit_show extends MyAsyncTask_get {

	public MyASyncTask_Edit_show(Context context, Handler handler) {
		super(context, handler);
		emptyOnFail = true;
	}
}
