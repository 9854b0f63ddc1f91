/*
 * Serializable flat record of strings, all empty by default, covering status fields alongside url,
 * version, file_name, file_path and platform fields. isForce and isforce are separate fields, so
 * setting one leaves the other unchanged.
 */
package com.zensabex.earth.bean;

import java.io.Serializable;

public class UpdateBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String message = "";
	public String result = "";

	public String code = "";
	public String type = "";
	public String status = "";
	public String school_id = "";
	public String isForce = "";

	public String url = "";
	public String version_desc = "";
	public String version = "";
	public String pic_server = "";

	public String id = "";
	public String file_name = "";
	public String file_path = "";
	public String create_time = "";
	public String isvalid = "";
	public String isforce = "";
	public String platform = "";

}
