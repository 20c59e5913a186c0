// Stand-in for com.lidroid.xutils.exception.HttpException of the xUtils 2 library (not served by any registry).
// Written from this app's callers; only what they use.
package com.lidroid.xutils.exception;

/**
 * No status code here, unlike the library's getExceptionCode().
 */
public class HttpException extends Exception {

	public HttpException(String message) {
		super(message);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
