/*
 * Serializable record with news_title, news_content, topic_id, collect_status and other strings,
 * all empty by default; its news_pic string list stays null until assigned.
 */
package com.zensabex.earth.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OurActNewsBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id = "";
	public String news_title = "";
	public String news_content = "";
	public String status = "";
	public String create_time = "";
	public String topic_id = "";
	public String news_source = "";
	public String create_userid = "";
	public String collect_status = "";

	public ArrayList<String> news_pic;

}
