/*
 * Serializable wrapper holding count, sys_time, etag, status, code and type strings, all empty by
 * default, plus a duanliedaiList of DuanLieDaiBean entries that starts null.
 */
package com.zensabex.earth.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DuanCengBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String count = "";
	public String sys_time = "";
	public String etag = "";
	public String status = "";
	public String code = "";
	public String type = "";
	
	public ArrayList<DuanLieDaiBean> duanliedaiList;

}
