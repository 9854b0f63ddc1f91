package com.frame.info;

import android.content.Context;

/**
 * 功能：框架全局变量
 */
public class yConstant {

	// 程序的全局context
	public static Context G_CONTEXT = null;

	// 图片下载队列保留的最多请求数
	public static int pageType = 20;
}
