/*
 * Holds the state of one image load: the view to fill, the activity-prefixed cache key in
 * mImageUrl, the local cache paths, the Handler that receives completion messages and how the
 * result is shown.
 */
package com.frame.bean;

import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.frame.page.yBaseActivity;

import java.io.Serializable;

import org.apache.http.HttpHost;

/**
 * 功能：网络下载图片时的bean
 */
public class yImageBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	//Handler线程用到的变量
	public Handler mHanlder;
	
	public ImageView mImageView;
	
	public TextView processTextView;
	
	public String mImageUrl;
	
	public String mFullCachePath;//本地缓存的全路径
	
	public String mCachePath;//本地缓存的父路径
	
	public int mTimeOut=30000;//网络连接超时
	
	public yBaseActivity mContext;//下载完成后用于刷新页面
	
	public int mFreshType;//下载完是进行refreshpage 还是只是imageview的set操作 用 ImageloadLogic.NOTIFY_FRESH 和 ImageloadLogic.SET_IMAGEVIEW_FRESH 等常量
	
	/**
	 * Stays 30 unless a yImageloadLogic startTask overload that takes mImgSize overwrites it.
	 */
	public int mImgSize=30;
	
	public boolean isSupportLocalSet=false;//本地图片加载完成后是否直接设置到imageview上
	
	public int processValue=0;
	
	public HttpHost mProxy=null;
}
