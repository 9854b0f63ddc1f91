/*
 * Serializable record with name, address, range, distance, kfs_id and other strings, all empty by
 * default. Its location and xiaoqu_pic string lists start null, as do the nested KaFaShangBean and
 * AnPingBean records until they are assigned.
 */
package com.zensabex.earth.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class XiaoQuBean implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String id = "";
	public String name = "";
	public String address = "";
	public String desc = "";
	public String salfe_info = "";
	public String range = "";
	public String create_time = "";
	public String create_userid = "";
	public String status = "";
	public String source = "";
	public String kfs_id = "";
	public String distance = "";
	
	public ArrayList<String> location;
	public KaFaShangBean kaFaShangBean;
	public AnPingBean anPingBean;
	
	public ArrayList<String> xiaoqu_pic;

}
