// Stand-in for com.lidroid.xutils.http.ResponseInfo of the xUtils 2 library (not served by any registry).
// Written from this app's callers; only what they use.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
