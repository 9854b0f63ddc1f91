/*
 * Serializable record of contact and status strings, each defaulting to an empty string, plus a
 * kaifashang_pic string list that stays null until assigned; it has exactly the same fields as
 * KaFaShangBean.
 */
package com.zensabex.earth.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AnPingBean implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String id = "";
	public String name = "";
	public String address = "";
	public String mail = "";
	public String tel_phone = "";
	public String fax = "";
	public String desc = "";
	public String create_userid = "";
	public String create_time = "";
	public String source = "";
	public String status = "";
	public String location = "";
	
	public ArrayList<String> kaifashang_pic;
}
