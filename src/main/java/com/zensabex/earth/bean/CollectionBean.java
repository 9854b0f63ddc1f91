/*
 * Serializable record with string fields such as news_title, news_content, view_count, detail_url
 * and share_url, all empty by default. Its newsPicList string list stays null until assigned, so
 * readers must check it before iterating.
 */
package com.zensabex.earth.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CollectionBean implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String id = "";
	public String news_title = "";
	public String news_index = "";
	public String news_content = "";
	public String news_pic = "";
	public String news_video = "";
	public String status = "";
	public String create_time = "";
	public String news_date = "";
	public String topic_id = "";
	public String news_source = "";
	public String create_userid = "";
	public String view_count = "";
	public String detail_url = "";
	public String share_url = "";
	public String type = "";
	
	public ArrayList<String> newsPicList;

}
