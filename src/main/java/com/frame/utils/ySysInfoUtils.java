package com.frame.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * 功能：系统信息工具
 */
public class ySysInfoUtils {

	/**
	 * SD卡根目录 结尾不带"/"
	 */
	public static String getSDPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * 手机型号
	 */
	public static String getModel() {
		return Build.MODEL;
	}

	/**
	 * 屏幕信息
	 */
	public static DisplayMetrics getDisplayMetrics(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	/**
	 * 手机串号(IMEI) 读取不到时返回空字符串
	 */
	public static String readTelephoneSerialNum(Context context) {
		String imei = null;
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = manager.getDeviceId();
		} catch (SecurityException e) {
			// 新系统不允许普通应用读取串号
			e.printStackTrace();
		}
		return imei == null ? "" : imei;
	}
}
