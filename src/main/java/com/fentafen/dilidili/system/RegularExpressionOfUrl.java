package com.fentafen.dilidili.system;

import java.util.regex.Pattern;

public class RegularExpressionOfUrl {

	// 协议头 + 至少含一个点的域名 + 可选端口和路径，不含空白
	private static final Pattern URL_PATTERN = Pattern
			.compile("^https?://([\\w-]+\\.)+[\\w-]+(:\\d+)?(/\\S*)?$");

	/**
	 * True for an http or https address such as "http://m.baidu.com/"; "http://动画" or
	 * "http://dili" (no dot) is not one.
	 */
	public static boolean isUrl(String url) {
		return URL_PATTERN.matcher(url).matches();
	}
}
