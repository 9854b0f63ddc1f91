package com.zensabex.earth.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取工具 (the app's copy of com.frame.utils.yShareFileUtils).
 * initSharePre must run before any get or set.
 */
public class zShareFileUtils {

	private SharedPreferences mSharedPreferences;

	public void initSharePre(Context context, String name, int mode) {
		mSharedPreferences = context.getSharedPreferences(name, mode);
	}

	public String getString(String key, String defValue) {
		return mSharedPreferences.getString(key, defValue);
	}

	public void setString(String key, String value) {
		mSharedPreferences.edit().putString(key, value).commit();
	}

}
