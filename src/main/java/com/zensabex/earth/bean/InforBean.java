/*
 * Serializable wrapper of status, code and type strings, empty by default, and an inforList of
 * InforReportBean entries that starts null.
 */
package com.zensabex.earth.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class InforBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String status = "";
	public String code = "";
	public String type = "";

	public ArrayList<InforReportBean> inforList;

}
