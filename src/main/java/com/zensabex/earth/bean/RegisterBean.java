/*
 * Not Serializable; it groups a SystemBean, a UserBean and three strings that start null.
 */
package com.zensabex.earth.bean;

public class RegisterBean {

	public SystemBean systemBean;
	
	public UserBean userBean;
	
	public String pic_server;
	public String usertoken;
	public String new_stud_pic;
	
}
