/*
 * Serializable id and dic_name pair, laid out the same way as DzLevelBean.
 */
package com.zensabex.earth.bean;

import java.io.Serializable;

public class ReportTypeBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id = "";
	public String dic_name = "";

}
