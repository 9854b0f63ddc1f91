/*
 * Serializable pair of city_id and city_name, both empty strings by default.
 */
package com.zensabex.earth.bean;

import java.io.Serializable;

public class CityBean implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String city_id = "";
	public String city_name = "";

}
