package com.frame.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 功能：读取网络流 读完后关闭流
 */
public class yNetDownLoad {

	private static yNetDownLoad mNetDownLoad = null;

	private yNetDownLoad() {
	}

	/**
	 * 获取单例对象
	 */
	public static synchronized yNetDownLoad getInstanceOfNetDownLoad() {
		if (mNetDownLoad == null) {
			mNetDownLoad = new yNetDownLoad();
		}
		return mNetDownLoad;
	}

	/**
	 * 按字节读取流
	 * @return 没有数据时返回null
	 */
	public byte[] loadDataByByte(InputStream is) throws IOException {
		byte[] data = readAll(is);
		return data.length == 0 ? null : data;
	}

	/**
	 * 按UTF-8读取字符串
	 * @return 没有数据时返回""
	 */
	public String loadDataByString(InputStream is) throws IOException {
		return new String(readAll(is), "UTF-8");
	}

	private byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
		} finally {
			is.close();
		}
		return bos.toByteArray();
	}
}
