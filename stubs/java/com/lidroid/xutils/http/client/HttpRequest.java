// Stand-in for com.lidroid.xutils.http.client.HttpRequest of the xUtils 2 library (not served by any registry).
// Written from this app's callers; only the nested HttpMethod enum is used.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		/**
		 * The library's enum also has GET, PUT, DELETE and more.
		 */
		POST
	}
}
