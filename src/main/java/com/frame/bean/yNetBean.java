/*
 * Describes one HTTP request for the yNet loaders: URL, optional proxy, a timeout defaulting to
 * 30000, header map and request data map.
 */
package com.frame.bean;

import java.io.Serializable;
import java.util.HashMap;

import org.apache.http.HttpHost;

public class yNetBean implements Serializable {

	private static final long serialVersionUID = 1L;

	// http请求 字符串 例如http://www.baidu.com
	public String mUrl = "";

	// 代理器
	public HttpHost mProxy = null;

	// 超时时间
	public int mTimeOut = 30000;

	// 请求头设置
	public HashMap<String, String> mRequestHeaderMap;

	public boolean isUrlEncode = false;

	public HashMap<String, String> mRequestDataMap;

	// 外部传参
	public long rDataSize = 0;

}
