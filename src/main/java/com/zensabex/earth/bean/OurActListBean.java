/*
 * Serializable topic record with id, name, page_count, page_index and URL strings, all empty by
 * default, and an ourActNewsList of OurActNewsBean entries that starts null.
 */
package com.zensabex.earth.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OurActListBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String topic_id = "";
	public String topic_name = "";
	public String page_count = "";
	public String page_index = "";
	public String create_time = "";
	public String toppic_summary = "";
	public String topic_url = "";
	
	public ArrayList<OurActNewsBean> ourActNewsList;

}
