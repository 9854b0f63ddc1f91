/*
 * Request bean for RequestDataMoreFromQm: it carries the payload to send, the parsed reply, the
 * cache file name and the flags read when results are dispatched.
 */
package com.zensabex.earth.net;

import com.frame.bean.yRequestBean;

import java.io.Serializable;

public class RequestBeanForQm extends yRequestBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// 任意类型数据
	public Object sendObj;// 用来发送数据 此数据用户自己解析
	/**
	 * Filled by RequestDataMoreFromQm with the parse of the success reply, or with an ErrorBean
	 * when the reply lacks "success".
	 */
	public Object returnObj;// 服务器返回解析后的数据
	// 缓存的标题
	public String cacheName = "";
	public boolean isShowExcepDialog = true;// 是否显示对话框
	public boolean isPageProcessNoNet = false;
	public boolean isPageProcessTimeOut = false;
	public boolean isPageProcessOtherError = false;
	public boolean isPageProcessBuessizeExcp = false;

	public int dialogType = 0;// 添加对话
	public String dialogContent = ""; // 对话框提示文字
	public Object objbak1;
	public Object objbak2;
	public Object objbak3;
	public Object objbak4;
	public Object objbak5;
	/**
	 * Set to true only when the reply's etag matched the stored one and the saved .data file was
	 * parsed instead.
	 */
	public boolean isFromCache = false;// 是否来自于Etag
	public boolean isRequestByMore = false;// 是否是下一页数据
	public int dataType = 0;
}
