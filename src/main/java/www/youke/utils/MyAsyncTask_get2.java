/*
 * A GET task that posts code 100100 instead of 1010, with null on failure as in the base class.
 */
package www.youke.utils;

import android.content.Context;
import android.os.Handler;

/**
 * get请求，what码为100100（与MyAsyncTask_get的1010区分，分类和列表用同一个Handler）
 */
public class MyAsyncTask_get2 extends MyAsyncTask_get {

	public MyAsyncTask_get2(Context context, Handler handler) {
		super(context, handler);
		what = 100100;
	}
}
