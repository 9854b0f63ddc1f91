/*
 * Serializable record with title, content, range, distance and other strings, all empty by
 * default. Its locationList, facilitiesList of FacilitiesListBean and shelterPicList all start
 * null. BiNanListBean holds a list of these.
 */
package com.zensabex.earth.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ShelterListBean implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String id = "";
	public String title = "";
	public String content = "";
	public String range = "";
	public String status = "";
	public String create_time = "";
	public String source = "";
	public String create_userid = "";
	public String count = "";
	
	public String distance = "";
	
	public ArrayList<String> locationList;
	public ArrayList<FacilitiesListBean> facilitiesList;
	public ArrayList<String> shelterPicList;

}
