/*
 * Serializable wrapper whose rObject can hold any result as a plain Object, so readers must cast
 * it; status starts null.
 */
package com.zensabex.earth.bean;

import java.io.Serializable;

public class ReturnBean implements Serializable {

	private static final long serialVersionUID = -832920543260048395L;

	public String status;
	
	public String etag = "";
	public String sys_time = "";
	
	// result bean
	public Object rObject = null;

}
