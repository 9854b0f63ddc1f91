/*
 * Decides where the bitmap for an ImageView comes from. Each setImageView or setImageViewHideView
 * call rejects URLs without "http" into mErrorUrlList, prefixes the URL with the activity's
 * getLocalClassNameBySelf() and "@@@" to form the cache key, and shows the cached bitmap on a hit.
 * On a miss it shows a placeholder or hides the view, then starts one download per key through
 * startTask or parks the view in mWaitingViews. startTask packs a yImageBean and queues it on
 * yNetImageLoad. Completions come back to the shared Handler as messages 3000 or 3001 and either
 * set views or refresh the whole activity.
 */
package com.frame.net;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import com.frame.bean.yImageBean;
import com.frame.page.yBaseActivity;
import com.frame.utils.yLog;
import com.frame.utils.yNetUitls;
import com.frame.utils.ySysInfoUtils;

/**
 * 功能：图片加载策略 
 */
public class yImageloadLogic {
	
	/**
	 * In this mode a network completion calls the activity's refresh() instead of touching the
	 * view; a local completion does the same unless isSupportLocalSet is set.
	 */
	public static final int NOTIFY_FRESH=2000;//需要刷新页面
	
	/**
	 * In this mode both completion kinds put the cached bitmap on the view. It is also the only
	 * mode in which a repeat request for a pending key is parked in mWaitingViews.
	 */
	public static final int SET_IMAGEVIEW_FRESH=2001;//只需要显示图片刷新图像
	
	/**
	 * Single shared instance, created on the first getInstanceofLogic call.
	 */
	public static yImageloadLogic mImageLoadLogic=null;
	
	public static yImageloadLogic getInstanceofLogic(){
		if(mImageLoadLogic==null){
			mImageLoadLogic=new yImageloadLogic();
			return mImageLoadLogic;
		}else{
			return mImageLoadLogic;
		}
	}
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that first calls
	 * getInstanceofLogic. That thread must be the main thread, because handleMessage updates views
	 * directly.
	 */
	final Handler mImageProcessHanlder =new Handler(){
		
	     public void handleMessage(Message msg) {
	    	 // msg.obj is the bean queued by startTask; a message without one is ignored.
	    	 yImageBean mImageBean =(yImageBean)msg.obj;
	    	 if(mImageBean!=null){
	    		 // For 3000, the view is set when freshType is SET_IMAGEVIEW_FRESH or
	    		 // isSupportLocalSet is true, and the activity is refreshed otherwise. For 3001,
	    		 // only NOTIFY_FRESH refreshes, and every other freshType sets the view.
	    		 yImageBean bImageBean=(yImageBean)mImageBean;
	    		 //3000:本地加载完成 3001:网络下载完成
	    		 if(msg.what==3000 && (bImageBean.mFreshType==SET_IMAGEVIEW_FRESH || bImageBean.isSupportLocalSet)){
	    			 bImageBean.mImageView.setVisibility(View.VISIBLE);
	    			 // The bitmap is looked up by key rather than carried in the message, so an
	    			 // entry evicted in the meantime yields null.
	    			 bImageBean.mImageView.setImageBitmap(yImageCache.mHardBitmapCache.get(bImageBean.mImageUrl));
	    			 // Also fills views that asked for the same key while this load was pending.
	    			 setWaitingViews(bImageBean.mImageUrl);
		    		 yLog.i("yImageloadLogic", "--本地下载成功："+bImageBean.mImageUrl);
	    		 }else if(msg.what==3000){
	    		     bImageBean.mContext.refresh();
	    			 yLog.i("yImageloadLogic", "--本地下载成功："+bImageBean.mImageUrl);
	    		 }else if(msg.what==3001){
	    			 yLog.i("yImageloadLogic", "++网络下载成功："+bImageBean.mImageUrl);
	    			 if(bImageBean.mFreshType==NOTIFY_FRESH){
	    				 bImageBean.mContext.refresh();
	    			 }else{
	    				 // Any freshType other than NOTIFY_FRESH, including values that match
	    				 // neither constant, sets the view directly.
	    				 bImageBean.mImageView.setVisibility(View.VISIBLE);
	    				 bImageBean.mImageView.setImageBitmap(yImageCache.mHardBitmapCache.get(bImageBean.mImageUrl));
	    				 setWaitingViews(bImageBean.mImageUrl);
	    			 }
	    		 }
	    	 }
	     }
	 };
	 
	 // Other views that asked for a key while its download was pending.
	 private final HashMap<String, ArrayList<ImageView>> mWaitingViews = new HashMap<String, ArrayList<ImageView>>();
	 
	 /**
	  * Creates the list for a key on first use; the contains check keeps a view bound to the same
	  * key several times from being listed twice.
	  */
	 private void addWaitingView(String key,ImageView view){
		 synchronized(mWaitingViews){
			 ArrayList<ImageView> views=mWaitingViews.get(key);
			 if(views==null){
				 views=new ArrayList<ImageView>();
				 mWaitingViews.put(key, views);
			 }
			 if(!views.contains(view)){
				 views.add(view);
			 }
		 }
	 }
	 
	 /**
	  * Removes the list under the lock and updates views outside it, so a list is served once and
	  * a later completion for the key finds nothing.
	  */
	 private void setWaitingViews(String key){
		 ArrayList<ImageView> views;
		 synchronized(mWaitingViews){
			 views=mWaitingViews.remove(key);
		 }
		 if(views!=null){
			 for(ImageView v:views){
				 v.setVisibility(View.VISIBLE);
				 v.setImageBitmap(yImageCache.mHardBitmapCache.get(key));
			 }
		 }
	 }
	 
	 /**
	  * 从内存缓存中取图片显示到view上 没有缓存时先显示默认图片并启动异步下载
	  * 缓存的key由当前activity的类名和图片url组成 这样每个activity有独立的缓存区
	  *
	  * @param mContext 当前所在activity
	  * @param mImageView 控件
	  * @param nImageUrl 图片的url地址
	  * @param errorResId 当无法下载图片时设置的默认图片 资源id
	  * @param path 定位imageview的本地缓存 
	  * @param freshType 刷新类型 NOTIFY_FRESH=2000 需要刷新页面  SET_IMAGEVIEW_FRESH=2001;//只需要显示图片刷新图像
	  * @param o 未使用
	  */
	 public void setImageView(yBaseActivity mContext, ImageView mImageView,String nImageUrl,int errorResId,String path,int freshType,Object o){
		 
		 // Holding the cache's monitor keeps these lookups from interleaving with another call
		 // here or with the synchronized block in eviction.
		 synchronized(yImageCache.mHardBitmapCache){
			 
			 // Null, or any string without "http", shows the placeholder. The raw string, not a
			 // prefixed key, is then recorded in mErrorUrlList; a HashMap accepts a null key.
			 if(nImageUrl==null || !nImageUrl.contains("http")){
				 mImageView.setImageResource(errorResId);
				 synchronized(yImageCache.mErrorUrlList){
					 yImageCache.mErrorUrlList.put(nImageUrl, true);
				 }
				 return;
			 }
			 
			 //拼装图片url的key值 url+class+@@@分隔区分
			 nImageUrl=mContext.getLocalClassNameBySelf()+"@@@"+nImageUrl;
			 
			 if(yImageCache.mHardBitmapCache.containsKey(nImageUrl) && yImageCache.mHardBitmapCache.get(nImageUrl)!=null){
				 mImageView.setImageBitmap(yImageCache.mHardBitmapCache.get(nImageUrl));
			 }else{	
				 mImageView.setImageResource(errorResId);
				 synchronized(yImageCache.mImageStateList){
					 // A download starts only if the key has neither failed nor is pending.
					 // Marking mImageStateList before startTask, inside the lock, sends a second
					 // call for the same key to the waiting branch instead of starting a duplicate
					 // download.
					 if(!yImageCache.mErrorUrlList.containsKey(nImageUrl) && !yImageCache.mImageStateList.containsKey(nImageUrl)){
						yImageCache.mImageStateList.put(nImageUrl, true);
						startTask(mContext,nImageUrl,path,mImageView,freshType);
					 }else if(freshType==SET_IMAGEVIEW_FRESH && !yImageCache.mErrorUrlList.containsKey(nImageUrl)){
						addWaitingView(nImageUrl,mImageView);
					 }
				 }
			 }
		 }
	 }
	 
	 /**
	  * 请设定图片的横向大小
	  * @param mImgSize 1: 图片宽度类型 2:图大小类型
	  * @param o 未使用
	  */
	 public void setImageView(yBaseActivity mContext, ImageView mImageView,String nImageUrl,int errorResId,String path,int freshType,int mImgSize,Object o){
		 
		 // Same flow as the first overload; mImgSize is also passed on to the bean.
		 synchronized(yImageCache.mHardBitmapCache){
			 
			 if(nImageUrl==null || !nImageUrl.contains("http")){
				 mImageView.setImageResource(errorResId);
				 synchronized(yImageCache.mErrorUrlList){
					 yImageCache.mErrorUrlList.put(nImageUrl, true);
				 }
				 return;
			 }
			 
			 //拼装图片url的key值 url+class+@@@分隔区分
			 nImageUrl=mContext.getLocalClassNameBySelf()+"@@@"+nImageUrl;
			 
			 if(yImageCache.mHardBitmapCache.containsKey(nImageUrl) && yImageCache.mHardBitmapCache.get(nImageUrl)!=null){
				 mImageView.setImageBitmap(yImageCache.mHardBitmapCache.get(nImageUrl));
			 }else{	
				 mImageView.setImageResource(errorResId);
				 synchronized(yImageCache.mImageStateList){
					 if(!yImageCache.mErrorUrlList.containsKey(nImageUrl) && !yImageCache.mImageStateList.containsKey(nImageUrl)){
						yImageCache.mImageStateList.put(nImageUrl, true);
						startTask(mContext,nImageUrl,path,mImageView,freshType,mImgSize);
					 }else if(freshType==SET_IMAGEVIEW_FRESH && !yImageCache.mErrorUrlList.containsKey(nImageUrl)){
						addWaitingView(nImageUrl,mImageView);
					 }
				 }
			 }
		 }
	 }
	 
	 /**
	  * 请设定图片的横向大小
	  * @param mImgSize 1: 图片宽度类型 2:图大小类型
	  * @param txtView 显示下载进度的控件
	  */
	 public void setImageView(yBaseActivity mContext, ImageView mImageView,String nImageUrl,int errorResId,String path,int freshType,int mImgSize, TextView txtView){
		 
		 // Same flow, also handing txtView to the bean; views parked in mWaitingViews get the
		 // bitmap but no progress text.
		 synchronized(yImageCache.mHardBitmapCache){
			 
			 if(nImageUrl==null || !nImageUrl.contains("http")){
				 mImageView.setImageResource(errorResId);
				 synchronized(yImageCache.mErrorUrlList){
					 yImageCache.mErrorUrlList.put(nImageUrl, true);
				 }
				 return;
			 }
			 
			 //拼装图片url的key值 url+class+@@@分隔区分
			 nImageUrl=mContext.getLocalClassNameBySelf()+"@@@"+nImageUrl;
			 
			 if(yImageCache.mHardBitmapCache.containsKey(nImageUrl) && yImageCache.mHardBitmapCache.get(nImageUrl)!=null){
				 mImageView.setImageBitmap(yImageCache.mHardBitmapCache.get(nImageUrl));
			 }else{
				 mImageView.setImageResource(errorResId);
				 synchronized(yImageCache.mImageStateList){
					 if(!yImageCache.mErrorUrlList.containsKey(nImageUrl) && !yImageCache.mImageStateList.containsKey(nImageUrl)){
						yImageCache.mImageStateList.put(nImageUrl, true);
						startTask(mContext,nImageUrl,path,mImageView,freshType,mImgSize,txtView);
					 }else if(freshType==SET_IMAGEVIEW_FRESH && !yImageCache.mErrorUrlList.containsKey(nImageUrl)){
						addWaitingView(nImageUrl,mImageView);
					 }
				 }
			 }
		 }
	 }
	 
	 /**
	  * @param isSupportLocalSet 本地图片加载完成后是否直接设置到imageview上
	  * @param o 未使用
	  */
	 public void setImageView(yBaseActivity mContext, ImageView mImageView,String nImageUrl,int errorResId,String path,int freshType,boolean isSupportLocalSet,Object o){
		 
		 // Same flow, passing isSupportLocalSet so that a local completion (3000) sets the view
		 // even when freshType is NOTIFY_FRESH.
		 synchronized(yImageCache.mHardBitmapCache){
			 
			 if(nImageUrl==null || !nImageUrl.contains("http")){
				 mImageView.setImageResource(errorResId);
				 synchronized(yImageCache.mErrorUrlList){
					 yImageCache.mErrorUrlList.put(nImageUrl, true);
				 }
				 return;
			 }
			 
			 //拼装图片url的key值 url+class+@@@分隔区分
			 nImageUrl=mContext.getLocalClassNameBySelf()+"@@@"+nImageUrl;
			 
			 if(yImageCache.mHardBitmapCache.containsKey(nImageUrl) && yImageCache.mHardBitmapCache.get(nImageUrl)!=null){
				 mImageView.setImageBitmap(yImageCache.mHardBitmapCache.get(nImageUrl));
			 }else{
				 mImageView.setImageResource(errorResId);
				 synchronized(yImageCache.mImageStateList){
					 if(!yImageCache.mErrorUrlList.containsKey(nImageUrl) && !yImageCache.mImageStateList.containsKey(nImageUrl)){
						yImageCache.mImageStateList.put(nImageUrl, true);
						startTask(mContext,nImageUrl,path,mImageView,freshType,isSupportLocalSet);
					 }else if(freshType==SET_IMAGEVIEW_FRESH && !yImageCache.mErrorUrlList.containsKey(nImageUrl)){
						addWaitingView(nImageUrl,mImageView);
					 }
				 }
			 }
		 }
	 }
     
	 /**
	  * 图片url由thisConstant+path+thisText拼接而成
	  * @param mContext
	  * @param mImageView
	  * @param thisConstant
	  * @param thisText
	  * @param errorResId
	  * @param path
	  * @param freshType
	  * @param o 未使用
	  */
	public void setImageView(yBaseActivity mContext, ImageView mImageView,String thisConstant,String thisText,int errorResId,String path,int freshType,Object o){
		 
		 synchronized(yImageCache.mHardBitmapCache){
			 
			 String nImageUrl=thisConstant+path+thisText;
			 
			 if(nImageUrl==null || !nImageUrl.contains("http")){
				 mImageView.setImageResource(errorResId);
				 synchronized(yImageCache.mErrorUrlList){
					 yImageCache.mErrorUrlList.put(nImageUrl, true);
				 }
				 return;
			 }
			 
			 //拼装图片url的key值 url+class+@@@分隔区分
			 nImageUrl=mContext.getLocalClassNameBySelf()+"@@@"+nImageUrl;
			 
			 if(yImageCache.mHardBitmapCache.containsKey(nImageUrl) && yImageCache.mHardBitmapCache.get(nImageUrl)!=null){
				 mImageView.setImageBitmap(yImageCache.mHardBitmapCache.get(nImageUrl));
			 }else{	
				 mImageView.setImageResource(errorResId);
				 synchronized(yImageCache.mImageStateList){
					 if(!yImageCache.mErrorUrlList.containsKey(nImageUrl) && !yImageCache.mImageStateList.containsKey(nImageUrl)){
						yImageCache.mImageStateList.put(nImageUrl, true);
						startTask(mContext,nImageUrl,path,mImageView,freshType);
					 }else if(freshType==SET_IMAGEVIEW_FRESH && !yImageCache.mErrorUrlList.containsKey(nImageUrl)){
						addWaitingView(nImageUrl,mImageView);
					 }
				 }
			 }
		 }
	 }
	 
	/**
	  *  同setImageView 但没有图片时隐藏控件 避免图片没有下载成功还占用位置
	  * @param mContext 当前所在activity
	  * @param mImageView 控件
	  * @param nImageUrl 图片的url地址
	  * @param errorResId 未使用
	  * @param path 定位imageview的本地缓存 
	  * @param freshType 刷新类型 NOTIFY_FRESH=2000 需要刷新页面  SET_IMAGEVIEW_FRESH=2001;//只需要显示图片刷新图像
	  * @param mImgSize 1: 图片宽度类型 2:图大小类型
	  * @param o 未使用
	  */
	 public void setImageViewHideView(yBaseActivity mContext, ImageView mImageView,String nImageUrl,int errorResId,String path,int freshType,int mImgSize,Object o){
		 
		 // Unlike setImageView, a rejected URL or a miss hides the view with GONE instead of
		 // showing a placeholder. A hit sets VISIBLE again, because an earlier miss may have
		 // hidden the same view.
		 synchronized(yImageCache.mHardBitmapCache){
			 
			 if(nImageUrl==null || !nImageUrl.contains("http")){
				 mImageView.setVisibility(View.GONE);
				 synchronized(yImageCache.mErrorUrlList){
					 yImageCache.mErrorUrlList.put(nImageUrl, true);
				 }
				 return;
			 }
			 
			 //拼装图片url的key值 url+class+@@@分隔区分
			 nImageUrl=mContext.getLocalClassNameBySelf()+"@@@"+nImageUrl;
			 
			 if(yImageCache.mHardBitmapCache.containsKey(nImageUrl) && yImageCache.mHardBitmapCache.get(nImageUrl)!=null){
				 mImageView.setVisibility(View.VISIBLE);
				 mImageView.setImageBitmap(yImageCache.mHardBitmapCache.get(nImageUrl));
			 }else{	
				 // Only the Handler's set branch makes the view VISIBLE again; after a
				 // NOTIFY_FRESH refresh it stays hidden until a later call here hits the cache.
				 mImageView.setVisibility(View.GONE);
				 synchronized(yImageCache.mImageStateList){
					 if(!yImageCache.mErrorUrlList.containsKey(nImageUrl) && !yImageCache.mImageStateList.containsKey(nImageUrl)){
						yImageCache.mImageStateList.put(nImageUrl, true);
						startTask(mContext,nImageUrl,path,mImageView,freshType,mImgSize);
					 }else if(freshType==SET_IMAGEVIEW_FRESH && !yImageCache.mErrorUrlList.containsKey(nImageUrl)){
						addWaitingView(nImageUrl,mImageView);
					 }
				 }
			 }
		 }
	 }
     
	 /**
	  *  同setImageView 但没有图片时隐藏控件 避免图片没有下载成功还占用位置
	  * @param mContext 当前所在activity
	  * @param mImageView 控件
	  * @param nImageUrl 图片的url地址
	  * @param errorResId 未使用
	  * @param path 定位imageview的本地缓存 
	  * @param freshType 刷新类型 NOTIFY_FRESH=2000 需要刷新页面  SET_IMAGEVIEW_FRESH=2001;//只需要显示图片刷新图像
	  * @param o 未使用
	  */
	 public void setImageViewHideView(yBaseActivity mContext, ImageView mImageView,String nImageUrl,int errorResId,String path,int freshType,Object o){
		 
		 // Same as the overload above but without mImgSize, so the bean keeps its default of 30.
		 synchronized(yImageCache.mHardBitmapCache){
			 
			 if(nImageUrl==null || !nImageUrl.contains("http")){
				 mImageView.setVisibility(View.GONE);
				 synchronized(yImageCache.mErrorUrlList){
					 yImageCache.mErrorUrlList.put(nImageUrl, true);
				 }
				 return;
			 }
			 
			 //拼装图片url的key值 url+class+@@@分隔区分
			 nImageUrl=mContext.getLocalClassNameBySelf()+"@@@"+nImageUrl;
			 
			 if(yImageCache.mHardBitmapCache.containsKey(nImageUrl) && yImageCache.mHardBitmapCache.get(nImageUrl)!=null){
				 mImageView.setVisibility(View.VISIBLE);
				 mImageView.setImageBitmap(yImageCache.mHardBitmapCache.get(nImageUrl));
			 }else{	
				 mImageView.setVisibility(View.GONE);
				 synchronized(yImageCache.mImageStateList){
					 if(!yImageCache.mErrorUrlList.containsKey(nImageUrl) && !yImageCache.mImageStateList.containsKey(nImageUrl)){
						yImageCache.mImageStateList.put(nImageUrl, true);
						startTask(mContext,nImageUrl,path,mImageView,freshType);
					 }else if(freshType==SET_IMAGEVIEW_FRESH && !yImageCache.mErrorUrlList.containsKey(nImageUrl)){
						addWaitingView(nImageUrl,mImageView);
					 }
				 }
			 }
		 }
	 }
	 
     /**
      * 启动异步线程
      * @param mContext
	 * @param nImageUrl
	 * @param path
	 * @param mImageView
	 * @param mFreshType
	 */
	public void startTask(yBaseActivity mContext, String nImageUrl, String path,ImageView mImageView, int mFreshType) {
		// mImageUrl keeps the activity prefix so the Handler can find the cache entry.
		// split("@@@")[1] strips the prefix to get the plain URL for the file path, which requires
		// the URL itself to contain no "@@@".
		yImageBean mImageBean = new yImageBean();
		mImageBean.mImageView = mImageView;
		mImageBean.mImageUrl=nImageUrl;
		mImageBean.mFullCachePath = ySysInfoUtils.getSDPath()+yNetUitls.encapsPath(nImageUrl.split("@@@")[1],path);
		mImageBean.mContext = mContext;
		mImageBean.mCachePath = ySysInfoUtils.getSDPath()+path;
		mImageBean.mFreshType=mFreshType;
		mImageBean.mProxy=yNetUitls.getProxyHost(mContext);
		// Every bean gets the singleton's Handler, so all completions go through handleMessage
		// above.
		mImageBean.mHanlder=mImageProcessHanlder;
		// Only queues the task; the download thread is started in yAppConfig.initGlobalConfig when
		// isStartDownLoad is true.
		yNetImageLoad.addTask(mImageBean);
	}
	 
	public void startTask(yBaseActivity mContext, String nImageUrl, String path,ImageView mImageView, int mFreshType,int mImgSize) {
		yImageBean mImageBean = new yImageBean();
		mImageBean.mImageView = mImageView;
		mImageBean.mImageUrl=nImageUrl;
		mImageBean.mFullCachePath = ySysInfoUtils.getSDPath()+yNetUitls.encapsPath(nImageUrl.split("@@@")[1],path);
		mImageBean.mContext = mContext;
		mImageBean.mCachePath = ySysInfoUtils.getSDPath()+path;
		mImageBean.mFreshType=mFreshType;
		mImageBean.mProxy=yNetUitls.getProxyHost(mContext);
		mImageBean.mImgSize=mImgSize;
		mImageBean.mHanlder=mImageProcessHanlder;
		yNetImageLoad.addTask(mImageBean);
	}

	/**
	 * Also attaches the progress view and resets it to "0%" on the calling thread before queuing,
	 * which replaces text left from an earlier image.
	 */
	public void startTask(yBaseActivity mContext, String nImageUrl, String path,ImageView mImageView, int mFreshType,int mImgSize, TextView txtView) {
		yImageBean mImageBean = new yImageBean();
		mImageBean.mImageView = mImageView;
		mImageBean.mImageUrl=nImageUrl;
		mImageBean.mFullCachePath = ySysInfoUtils.getSDPath()+yNetUitls.encapsPath(nImageUrl.split("@@@")[1],path);
		mImageBean.mContext = mContext;
		mImageBean.mCachePath = ySysInfoUtils.getSDPath()+path;
		mImageBean.mFreshType=mFreshType;
		mImageBean.mProxy=yNetUitls.getProxyHost(mContext);
		mImageBean.mImgSize=mImgSize;
		mImageBean.processTextView=txtView;
		if(txtView!=null){
			txtView.setText("0%");
		}
		mImageBean.mHanlder=mImageProcessHanlder;
		yNetImageLoad.addTask(mImageBean);
	}
	
	/**
	 * isSupportLocalSet is read by the Handler only for local completions (3000).
	 */
	public void startTask(yBaseActivity mContext, String nImageUrl, String path,ImageView mImageView, int mFreshType,boolean isSupportLocalSet) {
		yImageBean mImageBean = new yImageBean();
		mImageBean.mImageView = mImageView;
		mImageBean.mImageUrl=nImageUrl;
		mImageBean.mFullCachePath = ySysInfoUtils.getSDPath()+yNetUitls.encapsPath(nImageUrl.split("@@@")[1],path);
		mImageBean.mContext = mContext;
		mImageBean.mCachePath = ySysInfoUtils.getSDPath()+path;
		mImageBean.mFreshType=mFreshType;
		mImageBean.mProxy=yNetUitls.getProxyHost(mContext);
		mImageBean.isSupportLocalSet=isSupportLocalSet;
		mImageBean.mHanlder=mImageProcessHanlder;
		yNetImageLoad.addTask(mImageBean);
	}
}
