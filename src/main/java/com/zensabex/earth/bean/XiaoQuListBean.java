/*
 * Serializable response wrapper: status, code, type, count and pic_server strings plus several
 * _url strings, all empty by default, and an xiaoQuList of XiaoQuBean entries that starts null.
 */
package com.zensabex.earth.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class XiaoQuListBean implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String status = "";
	public String code = "";
	public String type = "";
	public String count = "";
	
	public String pic_server = "";
	public String ajzs_url = "";
	public String xxgw_url = "";
	public String wygl_url = "";
	public String jtcx_url = "";
	public String xxyy_url = "";
	public String hxjg_url = "";

	public ArrayList<XiaoQuBean> xiaoQuList;

}
