/*
 * Serializable topic record whose string fields default to empty; kePuNewsList holds KePuNewsBean
 * entries and starts null.
 */
package com.zensabex.earth.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class KePuListBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String topic_id = "";
	public String topic_name = "";
	public String push_tag = "";
	public String topic_type = "";
	public String selected = "";
	public String page_count = "";
	public String page_index = "";
	public String topic_url = "";
	public String topic_time = "";
	public String topic_summary = "";
	
	@Override
	public String toString() {
		String str = "topic_id : " + topic_id + ", topic_name : " + topic_name + 
				", topic_type : " +  topic_type + ", selected : " + selected + 
				", time : " + topic_time;
		return str;
	}
	
	public ArrayList<KePuNewsBean> kePuNewsList;
}
