// Stand-in for com.lidroid.xutils.http.RequestParams of the xUtils 2 library (not served by any registry).
// Written from this app's callers; only what they use, plus the form encoding HttpUtils sends.
package com.lidroid.xutils.http;

import java.net.URLEncoder;

public class RequestParams {
	private StringBuilder body = new StringBuilder();

	public RequestParams() {
	}

	public void addBodyParameter(String name, String value) {
		try {
			if (body.length() > 0)
				body.append('&');
			body.append(URLEncoder.encode(name, "UTF-8")).append('=')
					.append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/** The parameters as an application/x-www-form-urlencoded body (UTF-8). */
	public String toFormBody() {
		return body.toString();
	}
}
