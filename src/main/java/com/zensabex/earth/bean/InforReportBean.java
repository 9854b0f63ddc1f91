/*
 * Serializable flat record of fields such as title, report_content, report_type, user_id and
 * reply_message. Every field is a String initialised to empty, so none reads null until it is
 * reassigned.
 */
package com.zensabex.earth.bean;

import java.io.Serializable;

public class InforReportBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id = "";
	public String report_content = "";
	public String title = "";
	public String report_type = "";
	public String oper_type = "";
	public String report_pic = "";
	public String user_id = "";
	public String user_type = "";
	public String create_time = "";
	public String status = "";
	public String reply_message = "";

}
