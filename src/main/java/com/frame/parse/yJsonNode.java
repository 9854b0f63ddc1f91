package com.frame.parse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 功能：json节点 包装JSONObject或JSONArray
 * 取不到的字段不抛异常: 字符串返回"" 数字返回0 节点返回null
 */
public class yJsonNode {

	private JSONObject mJsonObject;

	private JSONArray mJsonArray;

	/**
	 * @param json json对象或数组的字符串
	 * @throws JSONException 不是json时抛出
	 */
	public yJsonNode(String json) throws JSONException {
		Object value = new JSONTokener(json).nextValue();
		if (value instanceof JSONObject) {
			mJsonObject = (JSONObject) value;
		} else if (value instanceof JSONArray) {
			mJsonArray = (JSONArray) value;
		} else {
			throw new JSONException("not a json object or array: " + json);
		}
	}

	private yJsonNode(JSONObject jsonObject) {
		mJsonObject = jsonObject;
	}

	private yJsonNode(JSONArray jsonArray) {
		mJsonArray = jsonArray;
	}

	private Object opt(String name) {
		return mJsonObject == null ? null : mJsonObject.opt(name);
	}

	private Object opt(int index) {
		return mJsonArray == null ? null : mJsonArray.opt(index);
	}

	private static yJsonNode toNode(Object value) {
		if (value instanceof JSONObject) {
			return new yJsonNode((JSONObject) value);
		}
		if (value instanceof JSONArray) {
			return new yJsonNode((JSONArray) value);
		}
		return null;
	}

	private static String toStr(Object value) {
		if (value == null || value == JSONObject.NULL) {
			return "";
		}
		return value.toString();
	}

	/** 子对象 没有时返回null */
	public yJsonNode getJSONObject(String name) {
		Object value = opt(name);
		return value instanceof JSONObject ? toNode(value) : null;
	}

	/** 数组中的对象 没有时返回null */
	public yJsonNode getJSONObject(int index) {
		Object value = opt(index);
		return value instanceof JSONObject ? toNode(value) : null;
	}

	/** 子数组 没有时返回null */
	public yJsonNode getJSONArray(String name) {
		Object value = opt(name);
		return value instanceof JSONArray ? toNode(value) : null;
	}

	/** 数组长度 不是数组时返回0 */
	public int getArraylength() {
		return mJsonArray == null ? 0 : mJsonArray.length();
	}

	/** 字符串值 数字转为字符串 没有时返回"" */
	public String getString(String name) {
		return toStr(opt(name));
	}

	/** 数组中的字符串值 没有时返回"" */
	public String getString(int index) {
		return toStr(opt(index));
	}

	/** 整数值 接受数字字符串 没有或无法转换时返回0 */
	public int getInt(String name) {
		Object value = opt(name);
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		if (value instanceof String) {
			String str = ((String) value).trim();
			try {
				return Integer.parseInt(str);
			} catch (NumberFormatException e) {
				try {
					return (int) Double.parseDouble(str);
				} catch (NumberFormatException e1) {
					return 0;
				}
			}
		}
		return 0;
	}

	@Override
	public String toString() {
		if (mJsonObject != null) {
			return mJsonObject.toString();
		}
		return mJsonArray.toString();
	}
}
