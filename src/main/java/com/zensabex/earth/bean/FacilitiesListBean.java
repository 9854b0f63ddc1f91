/*
 * Serializable record of name, desc and id strings, empty by default, with a locList string list
 * that starts null.
 */
package com.zensabex.earth.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class FacilitiesListBean implements Serializable {
	private static final long serialVersionUID = 1L;
	
	
	public String name = "";
	public String desc = "";
	public String id = "";
	
	public ArrayList<String> locList;

}
