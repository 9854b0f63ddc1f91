/*
 * Serializable pair of selectName and isSelect, with the flag kept as a string; both start empty.
 */
package com.zensabex.earth.bean;

import java.io.Serializable;

public class SelectBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public String selectName = "";
	public String isSelect = "";

}
