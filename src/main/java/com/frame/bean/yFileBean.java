package com.frame.bean;

import android.content.Context;
import android.os.Handler;

import java.io.Serializable;

/**
 * 功能：文件下载bean 下载进度通过mHandler通知
 */
public class yFileBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public Context mContext;

	// 接收下载消息的Handler
	public Handler mHandler;

	// 保存目录
	public String mSavePath;

	// 保存的全路径
	public String mSaveFullPath;

	// 下载地址
	public String mUrl;

	// 文件大小
	public int mFileSize;

	// 已下载大小
	public int mCompleteSize;
}
