/*
 * Shares static bitmap state among the image loaders. An access-ordered LinkedHashMap keeps at
 * most MAX_BMP_NUM bitmaps and recycles the least recently used one on overflow. mImageStateList
 * and mErrorUrlList mark keys that are downloading or have failed, so loads are not repeated.
 * clearCache recycles everything and restores the default settings.
 */
package com.frame.net;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 功能：图片Map缓存
 */
public class yImageCache {
    
	//缓存的最大个数
	public static int MAX_BMP_NUM=20;
	
	//表示已经清空的位图
	public static Bitmap recycleBmp=null;
	
	//不用回收的图片特殊标记
	public static String noRecycleStr="/testxtest/";
	
	//无法下载图片列表 防止出现多次无法下载 仅供标记当前下载状态
	public final static HashMap<String, Boolean> mErrorUrlList=new HashMap<String, Boolean>();
	
	//是否开启了图片回收功能 如有特殊需求不需要回收请手动关闭
	private static boolean mIsRecycle=true;
	
	//管理图片下载状态的map列表 防止同时触发多次异步下载 仅供标记当前下载状态
	public final static HashMap<String, Boolean> mImageStateList=new HashMap<String, Boolean>();
	
	//硬引用缓存区
    public final static HashMap<String, Bitmap> mHardBitmapCache=new LinkedHashMap<String, Bitmap>(MAX_BMP_NUM/2, 0.75f, true){
		private static final long serialVersionUID = 1L;
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
			// Because access order is true, eldest means least recently read or written; with the
			// default of 20, the 21st entry pushes out the oldest-used bitmap.
			if(this.size()>MAX_BMP_NUM){
				//移除最旧的bitmap 允许回收且没有特殊标记时回收
				synchronized(mHardBitmapCache){
				   recycleBmp=eldest.getValue();
				   mHardBitmapCache.remove(eldest.getKey());
				   // Keys containing noRecycleStr, and every key while recycling is off, are
				   // dropped from the map but their bitmaps are left usable.
				   if(recycleBmp!=null && mIsRecycle && !eldest.getKey().contains(noRecycleStr)){
					   recycleBmp.recycle();
				   }
				   recycleBmp=null;
				}
				return true;
			}
			return false;
		}
    };
    
    /** 
     * 回收硬引用缓存中的所有图片 清空缓存和状态列表 并恢复默认设置
     */  
    public static void clearCache(){
    	Iterator<Map.Entry<String, Bitmap>> iterator = mHardBitmapCache.entrySet().iterator();
    	while (iterator.hasNext()) {
    		recycleBmp=iterator.next().getValue();
    		if(recycleBmp!=null){
    			recycleBmp.recycle();
    			recycleBmp=null;
			}
    	}
 	    mHardBitmapCache.clear();
 	    mImageStateList.clear();
 	    mErrorUrlList.clear();
 	    
 	    mIsRecycle=true;
 	    MAX_BMP_NUM=20;
    }

	public static void setRecycle(boolean mIsRecycle) {
		yImageCache.mIsRecycle = mIsRecycle;
	}
}
