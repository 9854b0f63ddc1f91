package com.zensabex.earth.utils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 字符串工具。
 */
public class StringUtils {

	/**
	 * 解析url中的参数: "http://h/p?id=3&collect_status=1" gives {id=3, collect_status=1}. Values
	 * are URL-decoded; a key without '=' maps to "". A url without a query gives an empty map, a
	 * null url gives null.
	 */
	public static Map<String, String> processParam(String url) {
		if (url == null) {
			return null;
		}
		Map<String, String> params = new HashMap<String, String>();
		int start = url.indexOf('?');
		if (start < 0) {
			return params;
		}
		String query = url.substring(start + 1);
		int hash = query.indexOf('#');
		if (hash >= 0) {
			query = query.substring(0, hash);
		}
		for (String pair : query.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq >= 0 ? pair.substring(0, eq) : pair;
			String value = eq >= 0 ? pair.substring(eq + 1) : "";
			params.put(decode(key), decode(value));
		}
		return params;
	}

	private static String decode(String text) {
		try {
			return URLDecoder.decode(text, "UTF-8");
		} catch (Exception e) {
			return text;
		}
	}

}
