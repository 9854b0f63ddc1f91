package com.zensabex.earth.utils;

import com.frame.utils.ySysInfoUtils;

/**
 * 应用的系统信息工具。
 */
public class zSysInfoUtils {

	/**
	 * The storage root the app's files live under, without a trailing slash. It is the
	 * framework's root, so the app's files and the framework's caches (both under
	 * "<root>/earth/") are counted and cleared together.
	 */
	public static String getSDPath() {
		return ySysInfoUtils.getSDPath();
	}

}
