/*
 * Serializable record of dz_ strings, content, distance and map_level, all empty by default;
 * AreaBean and KuaiXunBean both hold lists of it.
 */
package com.zensabex.earth.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class KuaiXunListBean implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String id = "";
	/**
	 * Unlike most list fields in these beans, location is created empty, so it can be iterated
	 * without a null check.
	 */
	public ArrayList<String> location = new ArrayList<String>();
	
	public String create_time = "";
	public String source = "";
	public String dz_weizhi = "";
	public String dz_level = "";
	public String dz_time = "";
	public String dz_shengdu = "";
	public String dz_tag = "";
	public String dz_liedu = "";
	public String status = "";
	public String content = "";
	public String cuser_id = "";
	public String distance = "";
	public String map_level = "";

}
