/*
 * Serializable page wrapper with URL strings, a total_page that starts at 0, a kePuList of
 * KePuListBean entries that starts null, and a ResultBean created eagerly with each instance.
 */
package com.zensabex.earth.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class KePuBean implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String count = "";
	public String detail_url = "";
	public String topic_url = "";
	public String share_url = "";

	public int total_page;
	
	@Override
	public String toString() {
		String str = "detail_url = " + detail_url + ", topic_url : " + topic_url + ", share_url : " + share_url;
		return str;
	}
	
	public ArrayList<KePuListBean> kePuList;
	
	public ResultBean resultBean = new ResultBean();

}
