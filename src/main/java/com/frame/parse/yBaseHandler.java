package com.frame.parse;

/**
 * 功能：服务器返回数据的解析基类
 */
public abstract class yBaseHandler {

	/**
	 * 解析服务器返回的json字符串
	 * @param buffer
	 * @return 解析后的bean
	 * @throws Exception
	 */
	public abstract Object parseJSON(String buffer) throws Exception;
}
