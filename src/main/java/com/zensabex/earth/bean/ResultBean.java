/*
 * Serializable set of result strings (code, message, status, type, url and pic_server), all empty
 * by default; KePuBean and UserInfoBean each create one eagerly.
 */
package com.zensabex.earth.bean;

import java.io.Serializable;

public class ResultBean implements Serializable {
	private static final long serialVersionUID = -402344459470733445L;

	public String code = "";
	public String message = "";
	
	public String status = "";
	public String type = "";
	public String url = "";

	public String pic_server = "";

}
