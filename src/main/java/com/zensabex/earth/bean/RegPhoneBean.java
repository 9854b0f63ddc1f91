/*
 * Not Serializable; it pairs a SystemBean with user_phone and checksum strings.
 */
package com.zensabex.earth.bean;

public class RegPhoneBean {

	public SystemBean systemBean;
	
	public String user_phone = "";
	public String checksum = "";

}
