// Stand-in for com.lidroid.xutils.http.callback.RequestCallBack of the xUtils 2 library (not served by any
// registry). Written from this app's callers; only what they use. Both methods are called on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
