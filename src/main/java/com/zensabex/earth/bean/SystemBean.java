/*
 * Not Serializable; all of its strings default to empty except etag, which starts null.
 * RegPhoneBean and RegisterBean each hold one.
 */
package com.zensabex.earth.bean;

public class SystemBean {
	public String code = "";
	public String status = "";
	public String type = "";
	public String url = "";
	public String message = "";
	
	public String pic_server = "";
	public String sys_time = "";
	public String etag;
}
