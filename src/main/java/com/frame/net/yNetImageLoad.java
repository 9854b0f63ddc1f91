/*
 * Loads images for yImageBean requests on two HandlerThread loopers. A dispatcher handler polls
 * the shared request queue and reschedules itself every millisecond. Requests whose cache file
 * already exists are decoded straight from disk; the rest go one at a time, guarded by
 * isLoadingImageByNet, to a second thread that downloads them through yNetManager, while later
 * network requests wait in a separate queue. A finished bitmap goes into
 * yImageCache.mHardBitmapCache, its URL is removed from yImageCache.mImageStateList and the
 * request's own handler is notified. startDownLoadThread must run before queued requests are
 * processed, and endDownLoadThread stops both loops.
 */
package com.frame.net;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.frame.bean.yImageBean;
import com.frame.bean.yNetBean;
import com.frame.db.yDBHelper;
import com.frame.info.yConstant;
import com.frame.utils.yIOUitls;
import com.frame.utils.yLog;
import com.frame.utils.yNetUitls;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 图片下载加载
 */
public class yNetImageLoad
{
	/** 本地加载图片 */
	public static final int LOAD_IMAGE_LOCAL = 3000;
	
	/** 网络加载图片 */
	public static final int LOAD_IMAGE_NET = 3001;
	
	/** 异步加载图片单例对象 */
	public static yNetImageLoad mNetImageLoad = null;
	
	/** 所有图片加载请求队列 */
	public static ArrayList<yImageBean> mAllTask = new ArrayList<yImageBean>();
	
	/**
	 * Set to false by startDownLoadThread and back to true by endDownLoadThread; it starts as
	 * true, so a fresh instance reads as not running.
	 */
	public boolean mIsExitApp = true;
	
	/** 请求类管理类 */
	public yNetManager mNetManager;
	
	/** 断点下载类 */
	public yNetDownLoad mNetDownLoad;
	
	/** 刷新进度的Handler */
	final Handler handler = new Handler()
	{
		// The Handler is created without an explicit looper, so it delivers on the thread that
		// built the singleton; loadDataByByte posts here from the worker threads so that
		// processTextView is only touched on that thread.
		@Override
		public void handleMessage(Message msg)
		{
			yImageBean imageBean = (yImageBean)msg.obj;
			// 显示进度
			imageBean.processTextView.setText(imageBean.processValue + "%");
			// 进度完成后移除进度
			if (imageBean.processValue >= 100)
			{
				// At 100 percent or more the label is hidden; any lower value shows it again, so a
				// label reused for a new download reappears.
				imageBean.processTextView.setVisibility(View.GONE);
			}
			else
			{
				imageBean.processTextView.setVisibility(View.VISIBLE);
			}
		}
	};
	
	/** 数据库操作类 */
	private yDBHelper mDbHelper = null;
	
	/** 主线程 */
	private HandlerThread mMainThread;
	
	/** 主线程循环体 */
	private Looper mMainLooper;
	
	/** 主线程Handler */
	private MainHandler mMainHandler;
	
	/** 超时线程 */
	private HandlerThread mTimeThread;
	
	/** 超时线程循环体 */
	private Looper mTimeLooper;
	
	/** 超时线程Handler */
	private TimeHandler mTimeHandler;
	
	/** 网络队列 */
	public static ArrayList<yImageBean> mNetTask = new ArrayList<yImageBean>();

	/**
	 * True while one network download is queued on or running in the time thread. It is cleared on
	 * network success, on every network error path, on a dropped request and by endDownLoadThread.
	 * It is volatile because both worker threads read and write it.
	 */
	private volatile boolean isLoadingImageByNet = false;
	
	/**
	 * 获取单例对象
	 * 
	 * @return
	 */
	public static yNetImageLoad getInstanceOfImageLoad()
	{
		// Creation is unsynchronized; the first caller's thread also becomes the thread the
		// progress handler delivers to.
		if (mNetImageLoad == null)
		{
			mNetImageLoad = new yNetImageLoad();
		}
		return mNetImageLoad;
	}
	
	private yNetImageLoad()
	{
		mNetManager = yNetManager.getInstanceOfNetManager();
		mNetDownLoad = yNetDownLoad.getInstanceOfNetDownLoad();
		mDbHelper = yDBHelper.getInstanceOfDBHelper(yConstant.G_CONTEXT);
	}
	
	/**
	 * 添加文件下载任务
	 * 
	 * @param imageBean
	 */
	public static void addTask(yImageBean imageBean)
	{
		// Only appends; the dispatcher thread later trims and consumes the list from its head, so
		// the oldest surviving requests are served first.
		synchronized (mAllTask)
		{
			mAllTask.add(imageBean);
		}
	}
	
	/**
	 * 本地加载
	 * 
	 * @param imageBean
	 */
	private void doTaskForLocal(yImageBean imageBean)
	{
		// 缓存文件已存在
		Message msg = new Message();
		// LOAD_IMAGE_LOCAL as the message code lets the request's handler tell a disk load from a
		// network load.
		msg.what = LOAD_IMAGE_LOCAL;
		msg.obj = imageBean;
		
		File file = null;
		
		try
		{
			byte[] data = null;
			file = new File(imageBean.mFullCachePath);
			FileInputStream fis = new FileInputStream(file);
			try
			{
				// The file length is the progress total, so a zero-length file yields null and is
				// treated as an error below.
				data = loadDataByByte(fis, imageBean, file.length());
			}
			finally
			{
				fis.close();
			}
			if (data != null && data.length > 0)
			{
				// A missing state entry means the request was dropped while the file was read, so
				// the bitmap is not cached and the request ends as an error.
				if (yImageCache.mImageStateList.get(imageBean.mImageUrl) != null)
				{
					synchronized (yImageCache.mHardBitmapCache)
					{
						// Decoding happens inside the cache lock at the size in mImgSize;
						// undecodable bytes delete the cache file, so the next request for this
						// URL downloads it again.
						Bitmap bit = yIOUitls.Bytes2Bimap(data, imageBean.mImgSize);
						if (bit == null)
						{
							processError(imageBean, LOAD_IMAGE_LOCAL);
							yIOUitls.deleteFile(imageBean.mFullCachePath);
							yLog.i("yImageloadLogic", "不是一张图片，从本地移除掉===========");
							return;
						}
						yImageCache.mHardBitmapCache.put(imageBean.mImageUrl, bit);
					}
					synchronized (yImageCache.mImageStateList)
					{
						yImageCache.mImageStateList.remove(imageBean.mImageUrl);
					}
					// The request handler is notified only after the bitmap is in the hard cache
					// and the state entry is gone.
					imageBean.mHanlder.sendMessage(msg);
				}
				else
				{
					processError(imageBean, LOAD_IMAGE_LOCAL);
				}
			}
			else
			{
				processError(imageBean, LOAD_IMAGE_LOCAL);
			}
		}
		catch (Exception e)
		{
			processError(imageBean, LOAD_IMAGE_LOCAL);
			e.printStackTrace();
		}
	}
	
	/**
	 * 请求错误
	 * 
	 * @param imageBean
	 * @param fromWhere
	 *            从哪里出错
	 */
	private void processError(yImageBean imageBean, int fromWhere)
	{
		// Removing the state entry releases the URL; only network failures also clear
		// isLoadingImageByNet, which lets the dispatcher start the next network request.
		synchronized (yImageCache.mImageStateList)
		{
			yImageCache.mImageStateList.remove(imageBean.mImageUrl);
			if(fromWhere == LOAD_IMAGE_NET)
			{
				isLoadingImageByNet = false;
			}
		}
	}
	
	/**
	 * 
	 * 网络加载
	 * 
	 * @param imageBean
	 */
	public void doTaskForNet(yImageBean imageBean)
	{
		Message msg = new Message();
		msg.what = LOAD_IMAGE_NET;
		msg.obj = imageBean;
		// When yNetUitls reports network type 0, the request fails at once without opening a
		// connection.
		if (yNetUitls.getNetWorkType(imageBean.mContext) == 0)
		{
			processError(imageBean, LOAD_IMAGE_NET);// 移除状态标志
		}
		else
		{
			byte[] data = null;
			yNetBean bean = new yNetBean();
			bean.mProxy = imageBean.mProxy;
			// mImageUrl holds a key of the form prefix@@@address; only the second segment is
			// requested, while the full key stays the cache and state key.
			bean.mUrl = imageBean.mImageUrl.split("@@@")[1];
			bean.mTimeOut = imageBean.mTimeOut;
			InputStream is = null;
			try
			{
				is = mNetManager.loadByteByGet(bean);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				processError(imageBean, LOAD_IMAGE_NET);// 移除状态标志
				return;
			}
			if (is == null)
			{
				processError(imageBean, LOAD_IMAGE_NET);// 移除状态标志
			}
			else
			{
				try
				{
					// rDataSize is the Content-Length recorded by loadByteByGet and is the total
					// for the progress percentage.
					data = loadDataByByte(is, imageBean, bean.rDataSize);
				}
				catch (IOException e)
				{
					e.printStackTrace();
					processError(imageBean, LOAD_IMAGE_NET);// 移除状态标志
					return;
				}
				finally
				{
					try
					{
						is.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
				
				if (data == null || data.length == 0)
				{
					processError(imageBean, LOAD_IMAGE_NET);// 移除状态标志
				}
				else
				{
					// Same check as the local path: a request dropped during the download is not
					// cached.
					if (yImageCache.mImageStateList.get(imageBean.mImageUrl) != null)
					{
						synchronized (yImageCache.mHardBitmapCache)
						{
							Bitmap bit = yIOUitls.Bytes2Bimap(data, imageBean.mImgSize);
							if (bit == null)
							{
								yLog.i("yImageloadLogic", "不是一张图片，从网络连接中踢出===========");
								processError(imageBean, LOAD_IMAGE_NET);// 移除状态标志
								return;
							}
							yImageCache.mHardBitmapCache.put(imageBean.mImageUrl, bit);
						}
						synchronized (yImageCache.mImageStateList)
						{
							yImageCache.mImageStateList.remove(imageBean.mImageUrl);
						}
						// Bytes are written to the disk cache only after a successful decode, so
						// the next request for this URL takes the local path in the dispatcher.
						yIOUitls.saveBytes(data, imageBean.mCachePath, imageBean.mFullCachePath);
						// Clearing the flag here, rather than through processError, is what lets
						// the next queued network request start after a success.
						isLoadingImageByNet = false;
						imageBean.mHanlder.sendMessage(msg);
					}
					else
					{
						processError(imageBean, LOAD_IMAGE_NET);// 移除状态标志
					}
				}
			}
		}
	}
	
	/**
	 * 结束图片下载线程
	 */
	public void endDownLoadThread()
	{
		// Clears the in-flight flag and both queues so a later startDownLoadThread begins empty;
		// quitting the loopers also discards their pending messages and ends the polling loop.
		isLoadingImageByNet = false;
		mIsExitApp = true;
		if (mTimeLooper != null)
		{
			mTimeLooper.quit();
		}
		if (mMainLooper != null)
		{
			mMainLooper.quit();
		}
		mAllTask.clear();
		mNetTask.clear();
	}
	
	/**
	 * 按字节读取输入流数据
	 * 
	 * @param is
	 * @param imageBean
	 * @param dataSize
	 * @return
	 * @throws IOException
	 */
	public byte[] loadDataByByte(InputStream is, yImageBean imageBean, long dataSize) throws IOException
	{
		// A declared size of zero returns null without reading, and every caller treats null as
		// failure.
		if (dataSize == 0)
		{
			return null;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		// Reads in 1024-byte chunks until end of stream; with a progress label set, each chunk
		// posts one progress message.
		while ((len = is.read(buffer, 0, buffer.length)) != -1)
		{
			bos.write(buffer, 0, len);
			bos.flush();
			// 更新进度
			if (imageBean.processTextView != null)
			{
				// Bytes read against the declared size: 512 of 2048 bytes gives 512*100/2048 = 25.
				imageBean.processValue = (int)(bos.size() * 100 / dataSize);
				Message msg = new Message();
				msg.obj = imageBean;
				handler.sendMessage(msg);
			}
		}
		byte[] returnData = bos.toByteArray();
		if (bos != null)
		{
			bos.close();
		}
		return returnData;
	}
	
	/**
	 * 移除无用请求
	 * 
	 * @param taskList
	 */
	public void removeTast(ArrayList<yImageBean> taskList)
	{
		// Keeps at most yConstant.pageType entries by dropping from the head, where the oldest
		// requests sit, and releases each dropped URL's state entry. With a limit of 10 and 13
		// queued, the first 3 are removed.
		int num = yConstant.pageType;
		while (taskList.size() > num)
		{
			yImageBean temp = null;
			synchronized (taskList)
			{
				temp = taskList.get(0);
				taskList.remove(temp);
			}
			synchronized (yImageCache.mImageStateList)
			{
				yImageCache.mImageStateList.remove(temp.mImageUrl);
			}
		}
	}
	
	/**
	 * 启动下载线程
	 */
	public void startDownLoadThread()
	{
		// Creates the dispatcher thread and starts its polling loop with the first empty message,
		// then creates the download thread that the dispatcher hands network requests to.
		mIsExitApp = false;
		mMainThread = new HandlerThread("mainThread");
		mMainThread.start();
		mMainLooper = mMainThread.getLooper();
		mMainHandler = new MainHandler(mMainLooper);
		mMainHandler.sendEmptyMessage(0);
		
		mTimeThread = new HandlerThread("timeThread");
		mTimeThread.start();
		mTimeLooper = mTimeThread.getLooper();
		mTimeHandler = new TimeHandler(mTimeLooper);
	}
	
	/**
	 * 主线程Handler
	 */
	private class MainHandler extends Handler
	{
		private MainHandler()
		{
		}
		
		public MainHandler(Looper looper)
		{
			super(looper);
		}

		/**
		 * One dispatch step: serve the head of mAllTask if there is one; otherwise start the head
		 * of mNetTask when no download is in flight.
		 */
		public void handleMessage(android.os.Message msg)
		{
			try
			{
				if (mAllTask.size() > 0)
				{
					// Trims before taking the head, so only the newest pageType requests remain
					// candidates.
					removeTast(mAllTask);
					yImageBean bean = null;
					synchronized (mAllTask)
					{
						bean = mAllTask.get(0);// 始终取用第一个
						mAllTask.remove(bean);
					}
					/*----------------检查缓存中是否已经存在-------------------*/
					if (yIOUitls.isExistFileInSD(bean.mFullCachePath))
					{
						// A request whose context is gone or whose page state exceeds 4 is dropped
						// by releasing its state entry instead of being decoded.
						if (bean == null || bean.mContext == null || bean.mContext.mPageState > 4)
						{
							/*---------------防止请求过程中，用户退出，导致在加载一堆无法显示不的图片-----------------*/
							yImageCache.mImageStateList.remove(bean.mImageUrl);
						}
						else
						{
							doTaskForLocal(bean);
						}
					}
					else
					{
						// Only one download is handed to the time thread at a time; the others
						// wait in mNetTask and are taken by the else branch once the flag clears.
						if(isLoadingImageByNet)
						{
							/*-------正在网络加载，加入网络队列------------*/
							mNetTask.add(bean);
						}
						else
						{
							Message nMsg = new Message();
							nMsg.obj = bean;
							// The flag is set before sending, so the next dispatch step, which may
							// run before the time thread handles this message, queues further
							// requests instead of sending another.
							isLoadingImageByNet = true;
							mTimeHandler.sendMessage(nMsg);
						}
					}
				}
				else  if(!isLoadingImageByNet && mNetTask.size() > 0)
				{
					removeTast(mNetTask);
					yImageBean bean = null;
					synchronized (mNetTask)
					{
						bean = mNetTask.get(0);// 始终取用第一个
						mNetTask.remove(bean);
					}
					Message nMsg = new Message();
					nMsg.obj = bean;
					isLoadingImageByNet = true;
					mTimeHandler.sendMessage(nMsg);
				}
			}
			catch (Exception e)
			{
				// An exception in dispatch clears the flag so the network queue is not blocked for
				// good.
				isLoadingImageByNet = false;
				e.printStackTrace();
			}
			// Rescheduling sits outside the try, so a failed step does not stop the polling loop.
			mMainHandler.sendEmptyMessageDelayed(0, 1);
		}
	}
	
	/**
	 * 超时线程Handler
	 */
	private class TimeHandler extends Handler
	{
		private TimeHandler()
		{
		}
		
		public TimeHandler(Looper looper)
		{
			super(looper);
		}
		
		/**
		 * Runs downloads one after another on the time thread; doTaskForNet blocks this thread
		 * until the request finishes.
		 */
		public void handleMessage(android.os.Message msg)
		{
			/*----------要从网络下载图片，可能是最耗时的阶段-------------*/
			yImageBean imageBean = (yImageBean)msg.obj;
			// The page-state check is repeated because the page may have been left while the
			// request waited in the queue.
			if (imageBean.mContext == null || imageBean.mContext.mPageState > 4)
			{
				/*---------------防止请求过程中，用户退出，导致在加载一堆无法显示不的图片-----------------*/
				yImageCache.mImageStateList.remove(imageBean.mImageUrl);
				isLoadingImageByNet = false;
			}
			else
			{
				isLoadingImageByNet = true;
				doTaskForNet(imageBean);
			}
		}
	}
}
