/*
 * Serializable response wrapper: the status, code, type, pic_server and count strings default to
 * empty, and shelterList of ShelterListBean entries starts null.
 */
package com.zensabex.earth.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BiNanListBean implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String status = "";
	public String code = "";
	public String type = "";
	public String pic_server = "";
	public String count = "";
	
	public ArrayList<ShelterListBean> shelterList;

}
