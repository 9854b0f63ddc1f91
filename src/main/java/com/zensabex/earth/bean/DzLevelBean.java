/*
 * Serializable id and dic_name pair, both empty strings by default.
 */
package com.zensabex.earth.bean;

import java.io.Serializable;

public class DzLevelBean implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String id = "";
	public String dic_name = "";

}
