/*
 * Sets up and tears down process-wide framework state. initGlobalConfig stores the application
 * Context in yConstant.G_CONTEXT, optionally loads the activity list from activity.xml and
 * optionally starts the image download thread. clearGlobalData stops that thread, calls finish on
 * each activity in yActivityStack.mContextList and then clears the stack.
 */
package com.frame.info;

import android.content.Context;

import com.frame.net.yNetImageLoad;
import com.frame.page.yActivityStack;

import java.io.IOException;

/**
 * 功能：程序全局配置 当程序启动时要执行的一些操作
 */
public class yAppConfig {

	/**
	 * 程序初始化默认配置信息
	 * @param context
	 * @param isStartDownLoad  是否启动图片下载线程
	 * @param isInitActivityList  是否生成关联的activity文件
	 */
	public static void initGlobalConfig(Context context,boolean isStartDownLoad,boolean isInitActivityList){
		
		yConstant.G_CONTEXT=context;
		
		if(isInitActivityList){
		    try {
				// Read or class-lookup failures are only printed, so startup continues without the
				// list.
				yActivityStack.initAcitityList(context, "activity.xml");
			} catch (IOException e) {
				e.printStackTrace();	
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		//初始化下载线程
		if(isStartDownLoad){
			yNetImageLoad.getInstanceOfImageLoad().startDownLoadThread();
		}
		
	}
	
	/**清除全局 内存变量*/
	public static void clearGlobalData(){
		//结束下载线程
		yNetImageLoad.getInstanceOfImageLoad().endDownLoadThread();
		 //清除Activity的全局缓存
	    if(yActivityStack.mContextList!=null){
	    	for(int i=0;i<yActivityStack.mContextList.size();i++){
	    		yActivityStack.mContextList.get(i).finish();
	    	}
	    }
	    yActivityStack.clearActivity();
	}

}
