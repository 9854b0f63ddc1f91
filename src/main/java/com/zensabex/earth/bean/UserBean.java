/*
 * Serializable user record with cuser_id, user_name, user_code, user_pic, user_big_pic,
 * department, user_gender and school_time strings, all empty by default; RegisterBean holds one.
 */
package com.zensabex.earth.bean;

import java.io.Serializable;

public class UserBean implements Serializable {
	
	private static final long serialVersionUID = 5469641219518703132L;
	
	public String cuser_id = "";
	public String user_name = "";
	public String user_code = "";
	public String user_pic = "";
	public String user_big_pic = "";
	public String department = "";
	public String user_gender = "";
	public String school_time = "";

}
