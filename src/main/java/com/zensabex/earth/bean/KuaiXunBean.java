/*
 * Serializable page wrapper whose total_page starts at 1 rather than 0. It also has empty-string
 * status and URL fields and a kuaiXunList of KuaiXunListBean entries that starts null.
 */
package com.zensabex.earth.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class KuaiXunBean implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String detail_url = "";
	public String status = "";
	public String code = "";
	public String type = "";
	public String count = "";
	public int total_page = 1;
	public String pic_server = "";
	public String share_url = "";
	
	public ArrayList<KuaiXunListBean> kuaiXunList;

}
