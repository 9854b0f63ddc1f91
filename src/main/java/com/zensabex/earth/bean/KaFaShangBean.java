/*
 * Serializable record of contact and status strings, each defaulting to empty, plus a
 * kaifashang_pic string list that starts null. XiaoQuBean holds one of these, and AnPingBean has
 * the same fields.
 */
package com.zensabex.earth.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class KaFaShangBean implements Serializable {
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
