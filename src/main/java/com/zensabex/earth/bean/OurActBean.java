/*
 * Serializable page wrapper with the same fields as KuaiXunBean: empty-string status and URL
 * fields, a total_page starting at 1, and an ourActList of OurActListBean entries that starts
 * null.
 */
package com.zensabex.earth.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OurActBean implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String status = "";
	public String code = "";
	public String type = "";
	public String count = "";
	
	public int total_page = 1;
	public String pic_server = "";
	
	public String detail_url = "";
	public String share_url = "";
	
	public ArrayList<OurActListBean> ourActList;

}
