/*
 * Serializable code and msg pair, both starting as empty strings.
 */
package com.zensabex.earth.bean;

import java.io.Serializable;

public class ErrorBean implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String code = "";
	public String msg = "";

}
