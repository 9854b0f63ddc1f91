package com.frame.utils;

import android.util.Log;

/**
 * 功能：日志输出 只有isDebug为true时输出
 */
public class yLog {

	//是否输出日志
	public static boolean isDebug = false;

	public static void i(String tag, String msg) {
		if (isDebug) {
			Log.i(tag, msg);
		}
	}
}
