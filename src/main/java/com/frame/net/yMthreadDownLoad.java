package com.frame.net;

import android.os.Message;

import com.frame.bean.yFileBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 功能：文件下载 在子线程中下载到bean.mSaveFullPath 结果发送给bean.mHandler
 * 1001:下载进度(mFileSize和mCompleteSize相等时下载完成) 1002:文件已存在但不完整
 * 1003:文件已下载完成 1004:下载失败
 * 进度消息的obj是当时进度的副本 每条消息只对应一次进度 完成消息只有一条
 */
public class yMthreadDownLoad {

	private yFileBean mFileBean;

	public yMthreadDownLoad(yFileBean fileBean) {
		mFileBean = fileBean;
	}

	/**
	 * 开始下载
	 */
	public void startDownLoad() {
		new Thread(new Runnable() {
			public void run() {
				downLoad();
			}
		}).start();
	}

	private void downLoad() {
		HttpURLConnection conn = null;
		InputStream is = null;
		OutputStream os = null;
		try {
			conn = (HttpURLConnection) new URL(mFileBean.mUrl).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				sendMessage(1004, mFileBean);
				return;
			}
			int fileSize = conn.getContentLength();
			File file = new File(mFileBean.mSaveFullPath);
			if (file.exists()) {
				// 与服务器文件大小一致说明已下载完成 否则交给调用方处理
				if (fileSize > 0 && file.length() == fileSize) {
					mFileBean.mFileSize = fileSize;
					mFileBean.mCompleteSize = fileSize;
					sendMessage(1003, mFileBean);
				} else {
					sendMessage(1002, mFileBean);
				}
				return;
			}
			if (mFileBean.mSavePath != null) {
				File dir = new File(mFileBean.mSavePath);
				if (!dir.exists()) {
					dir.mkdirs();
				}
			}
			mFileBean.mFileSize = fileSize;
			mFileBean.mCompleteSize = 0;
			is = conn.getInputStream();
			os = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			int completeSize = 0;
			int lastPercent = -1;
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
				completeSize += len;
				if (fileSize > 0 && completeSize < fileSize) {
					mFileBean.mCompleteSize = completeSize;
					int percent = (int) (completeSize * 100L / fileSize);
					if (percent != lastPercent) {
						lastPercent = percent;
						sendMessage(1001, copyBean());
					}
				}
			}
			os.flush();
			if (completeSize == 0 || (fileSize > 0 && completeSize != fileSize)) {
				sendMessage(1004, mFileBean);
				return;
			}
			// 完成时文件大小以实际下载的为准
			mFileBean.mFileSize = completeSize;
			mFileBean.mCompleteSize = completeSize;
			sendMessage(1001, copyBean());
		} catch (IOException e) {
			e.printStackTrace();
			sendMessage(1004, mFileBean);
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private yFileBean copyBean() {
		yFileBean bean = new yFileBean();
		bean.mContext = mFileBean.mContext;
		bean.mHandler = mFileBean.mHandler;
		bean.mSavePath = mFileBean.mSavePath;
		bean.mSaveFullPath = mFileBean.mSaveFullPath;
		bean.mUrl = mFileBean.mUrl;
		bean.mFileSize = mFileBean.mFileSize;
		bean.mCompleteSize = mFileBean.mCompleteSize;
		return bean;
	}

	private void sendMessage(int what, yFileBean bean) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = bean;
		mFileBean.mHandler.sendMessage(msg);
	}
}
