package com.zensabex.earth.utils;

import android.util.Log;

/**
 * 应用日志: writes to the Android log only while isDebug is set (zBaseApplication sets it).
 */
public class zLog {

	public static boolean isDebug = false;

	public static void i(String tag, String msg) {
		if (isDebug) {
			Log.i(tag, String.valueOf(msg));
		}
	}

}
