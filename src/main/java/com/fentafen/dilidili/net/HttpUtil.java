package com.fentafen.dilidili.net;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * One shared AsyncHttpClient for the app's requests.
 */
public class HttpUtil {

	// 内容服务器：首页内容为 CONTENT_SERVER + "home"，二级界面网格为 CONTENT_SERVER + "second"
	public static final String CONTENT_SERVER = "http://www.dilidili.com/browser/";

	/**
	 * Every caller shares this client, so a proxy set here applies to all later requests.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * The handler's callbacks run on the thread that created it. The standard http.proxyHost and
	 * http.proxyPort settings, when set, are applied to the client before each request.
	 */
	public static void get(String url, AsyncHttpResponseHandler handler) {
		String proxyHost = System.getProperty("http.proxyHost");
		// Without proxyHost, the client keeps any proxy that was set earlier.
		if (proxyHost != null) {
			// The port is 80 when http.proxyPort is unset or not a number.
			client.setProxy(proxyHost, Integer.getInteger("http.proxyPort", 80));
		}
		client.get(url, handler);
	}
}
