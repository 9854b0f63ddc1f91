/*
 * Serializable holder of string fields, each starting as an empty string, plus a CityBean list and
 * a DzLevelBean list that stay null until assigned.
 */
package com.zensabex.earth.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ActiveBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String uid = "";
	public String order_services = "";
	public String sms_center = "";
	public String new_student = "";
	public String client_name = "";
	public String client_id = "";
	public String school_name = "";
	public String pic_server = "";
	public String count = "";

	public ArrayList<CityBean> cityList;
	public ArrayList<DzLevelBean> dzLeveList;

}
