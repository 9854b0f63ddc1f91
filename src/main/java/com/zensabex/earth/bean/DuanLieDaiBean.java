/*
 * Serializable record with id, name, desc and create_time strings that default to empty, plus a
 * location string list and a PointBean list that are both null until assigned.
 */
package com.zensabex.earth.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DuanLieDaiBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id = "";
	public String name = "";
	public String desc = "";
	public String create_time = "";

	public ArrayList<String> location;

	public ArrayList<PointBean> pointList;

}
