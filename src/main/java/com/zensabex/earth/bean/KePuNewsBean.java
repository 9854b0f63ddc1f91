/*
 * Serializable entry of the kind held in KePuListBean.kePuNewsList, with topic_id, news_title,
 * view_count, collect_status and similar strings all empty by default. Its newsPicList starts
 * null.
 */
package com.zensabex.earth.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class KePuNewsBean implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String id = "";
	public String news_title = "";
	public String news_index = "";
	public String news_content = "";
	public String status = "";
	public String create_time = "";
	public String topic_id = "";
	public String news_source = "";
	public String view_count = "";
	public String collect_status = "";
	public String create_userid = "";
	
	public ArrayList<String> newsPicList;

}
