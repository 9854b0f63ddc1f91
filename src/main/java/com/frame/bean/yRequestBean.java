package com.frame.bean;

import android.content.Context;
import android.os.Handler;

import com.frame.parse.yBaseHandler;

/**
 * 功能：网络请求bean 请求结果通过mHandler通知页面
 */
public class yRequestBean extends yNetBean {

	private static final long serialVersionUID = 1L;

	// 发起请求的页面
	public Context mContext;

	// 接收请求结果的Handler
	public Handler mHandler;

	// 请求类型 页面用来区分不同的请求
	public int mUrlType;

	// 返回数据的解析类
	public yBaseHandler mBaseHandler;

	// 异常是否交给框架处理
	public boolean isProcessExceptionByFrame = false;

	// 是否使用get请求
	public boolean isRequestByGet = false;

	// 服务器返回的字符串
	public String mReturnDataStr;

	// 服务器返回的字节
	public byte[] mReturnDataBytes;
}
