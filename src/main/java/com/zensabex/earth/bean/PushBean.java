/*
 * Serializable record of dz_ strings, client_id, type, pic_server, count and map_level, each empty
 * by default, with a location string list left null until assigned.
 */
package com.zensabex.earth.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PushBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id = "";
	public String dz_weizhi = "";
	public String dz_level = "";
	public String dz_time = "";
	public String dz_shengdu = "";
	public String client_id = "";

	public String type = "";
	public String pic_server = "";
	public String count = "";
	public String map_level = "";

	public ArrayList<String> location;

}
