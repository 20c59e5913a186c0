/*
 * A GET task with the base code 1010 that posts an empty string rather than null when the request
 * fails.
 */
package www.youke.utils;

import android.content.Context;
import android.os.Handler;

/**
 * 下拉/上拉刷新用的get请求（what 1010），失败时obj为""，不会为null
 */
public class MyAsyncTask_get_1 extends MyAsyncTask_get {

	public MyAsyncTask_get_1(Context context, Handler handler) {
		super(context, handler);
		emptyOnFail = true;
	}
}
