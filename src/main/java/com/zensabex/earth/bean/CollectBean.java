/*
 * Serializable response wrapper with status, code, type and URL strings, all empty by default, and
 * a collectionList of CollectionBean entries that starts null.
 */
package com.zensabex.earth.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CollectBean implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String status = "";
	public String code = "";
	public String type = "";
	public String detail_url = "";
	public String share_url = "";
	
	public ArrayList<CollectionBean> collectionList;

}
