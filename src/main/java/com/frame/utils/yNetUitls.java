package com.frame.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.http.HttpHost;

/**
 * 功能：网络状态工具
 */
public class yNetUitls {

	/**
	 * 当前网络类型
	 * @return 0:没有网络 1:wifi 2:其它网络
	 */
	public static int getNetWorkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return 0;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		return 2;
	}

	/**
	 * 系统设置的http代理 没有代理时返回null
	 */
	public static HttpHost getProxyHost(Context context) {
		String host = System.getProperty("http.proxyHost");
		if (host == null || host.length() == 0) {
			return null;
		}
		int port = 80;
		try {
			port = Integer.parseInt(System.getProperty("http.proxyPort", "80"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return new HttpHost(host, port);
	}

	/**
	 * 根据url生成本地缓存路径 path + url的hash值
	 * @param url 网络地址
	 * @param path 本地缓存目录
	 */
	public static String encapsPath(String url, String path) {
		if (!path.endsWith("/")) {
			path = path + "/";
		}
		return path + url.hashCode();
	}
}
