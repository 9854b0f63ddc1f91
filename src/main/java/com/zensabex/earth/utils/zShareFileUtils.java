package com.zensabex.earth.utils;

import com.frame.utils.yShareFileUtils;

/**
 * SharedPreferences 存取工具: the app's name for com.frame.utils.yShareFileUtils.
 * initSharePre must run before any get or set.
 */
public class zShareFileUtils extends yShareFileUtils {
}
