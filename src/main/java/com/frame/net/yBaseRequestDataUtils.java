/*
 * Runs each request on its own new thread, reads the whole response through yNetDownLoad and
 * reports the result to the subclass's processData with a status code. 8000 means success, 8002
 * means the request itself threw, and 8003 means no stream, a read failure or no data. The result
 * is stored on the yRequestBean first, and processData is called on that worker thread, not the UI
 * thread.
 */
package com.frame.net;

import com.frame.bean.yRequestBean;

import java.io.IOException;
import java.io.InputStream;

/**
 * 功能：网络请求框架 该方法可以放入子线程 通过子线程处理返回的流 进行组装 到了外部类转换
 */
public abstract class yBaseRequestDataUtils {
	
	//下载Utils类
	private yNetDownLoad mNetDownLoad=null;
	
	//网络操作类
	private yNetManager mNetManager=null;
	
	/**
	 * Both helpers come from their singletons, so every subclass instance shares the same
	 * downloader and network manager.
	 */
	public yBaseRequestDataUtils(){
		
		//初始化下载Utils类
		mNetDownLoad=yNetDownLoad.getInstanceOfNetDownLoad();
		
		//初始化网络操作类
		mNetManager=yNetManager.getInstanceOfNetManager();	
	}
	
	/**
	 * 处理returnBean数据交给外部类处理
	 * @param requestBean
	 * @param msgWhat 8000:成功 8002:请求失败 8003:数据失败
	 */
	protected abstract void processData(yRequestBean requestBean,int msgWhat);
	
	/**
	 * 请求数据和下载 然后交给外部类处理
	 * @param nRequestBean
	 */
	protected void requetDataForByte(final yRequestBean nRequestBean){
		new Thread(new Runnable(){
			public void run(){
				InputStream iStream=null;
				
				try{
					// The byte variant always posts and does not look at isRequestByGet.
					iStream = mNetManager.loadByteByPost(nRequestBean);
				} catch (Exception e) {
					e.printStackTrace();
					processData(nRequestBean,8002);
					return;
				}
				
				if(iStream==null){
					processData(nRequestBean,8003);
					return;
				}
				
				byte[] dataByte=null;
				
				try {
					dataByte = mNetDownLoad.loadDataByByte(iStream);
				} catch (IOException e) {
					e.printStackTrace();
					processData(nRequestBean,8003);
					return;
				}
				
				if(dataByte==null){
					processData(nRequestBean,8003);
				}else{
					// The bytes are stored before the callback so processData can read them from
					// the bean.
					nRequestBean.mReturnDataBytes=dataByte;
					processData(nRequestBean,8000);
				}
				
			}
		}).start();
	}
	
	protected void requetDataForStr(final yRequestBean nRequestBean){
		new Thread(new Runnable(){
			public void run(){
				InputStream iStream=null;
				
				try{
					if(nRequestBean.isRequestByGet){
						iStream = mNetManager.loadByteByGet(nRequestBean);
					}else{
						iStream = mNetManager.loadByteByPost(nRequestBean);
					}
				} catch (Exception e) {
					e.printStackTrace();
					processData(nRequestBean,8002);
					return;
				}
				
				if(iStream==null){
					processData(nRequestBean,8003);
					return;
				}
				
				String dataStr=null;
				
				try {
					dataStr = mNetDownLoad.loadDataByString(iStream);
				} catch (IOException e) {
					e.printStackTrace();
					processData(nRequestBean,8003);
					return;
				}
				
				// A body that reads as an empty string is treated as data failure 8003, not
				// success.
				if(dataStr.length()==0){
					processData(nRequestBean,8003);
				}else{
					nRequestBean.mReturnDataStr=dataStr;
					processData(nRequestBean,8000);
				}
				
			}
		}).start();
	}
	
}
