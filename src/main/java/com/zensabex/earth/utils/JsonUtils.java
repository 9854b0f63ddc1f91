package com.zensabex.earth.utils;

import org.json.JSONObject;

/**
 * JSON 取值工具。
 */
public class JsonUtils {

	/**
	 * The value under key as text, or defValue when the object is null or the key is missing or
	 * null.
	 */
	public static String getString(JSONObject object, String key, String defValue) {
		if (object == null || key == null || !object.has(key) || object.isNull(key)) {
			return defValue;
		}
		return object.optString(key, defValue);
	}

}
