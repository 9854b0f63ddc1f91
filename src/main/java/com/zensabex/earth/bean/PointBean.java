/*
 * Serializable record with an id, a value that starts null, and start_point and end_point string
 * lists that are also null until assigned.
 */
package com.zensabex.earth.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PointBean implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String id = "";
	
	public String value;
	
	public ArrayList<String> start_point;
	public ArrayList<String> end_point;

}
