/*
 * Serializable response of status, code, user_phone, message and checksum strings, empty by
 * default, with a nested UserInfoBean that starts null. Its serialVersionUID value is the same as
 * ResultBean's.
 */
package com.zensabex.earth.bean;

import java.io.Serializable;

public class SmsResultBean implements Serializable {
	private static final long serialVersionUID = -402344459470733445L;

	public String status = "";
	public String type = "";

	public String code = "";
	public String user_phone = "";

	public String message = "";
	public String checksum = "";

	public UserInfoBean userInfoBean;

}
