/*
 * Serializable status record whose max_id and collect_count start as "0" rather than empty, while
 * status, code, type and count start empty.
 */
package com.zensabex.earth.bean;

import java.io.Serializable;

public class IndexBean implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String status = "";
	public String code = "";
	public String type = "";
	public String count = "";
	
	public String max_id = "0";
	public String collect_count = "0";

}
