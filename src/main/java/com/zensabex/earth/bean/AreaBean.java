/*
 * Groups three lists (followed cities, hot city names and KuaiXunListBean records) with two nested
 * record types, and toString reports only how many followed cities there are. None of these
 * classes declares a serialVersionUID, so Java serialization computes one from each class's shape.
 */
package com.zensabex.earth.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AreaBean implements Serializable {

	public ArrayList<FollowCity> user_folow;
	public ArrayList<String> hot_citys;
	public ArrayList<KuaiXunListBean> dizhen_list;

	@Override
	public String toString() {
		String str = "";
		if (user_folow != null) {
			str += "user_follow.size = " + user_folow.size();
		}
		return str;
	}

	/**
	 * Serializable record of strings plus a location string list; every field starts null because
	 * none has an initializer.
	 */
	public static final class EarthQuake implements Serializable {

		public String id;
		public String dz_level;

		public String dz_shengdu;
		public String content;
		public ArrayList<String> location;
		public String dz_liedu;
		public String dz_weizhi;
		public String shangbao_tag;
		public String source;
		public String dz_tag;
		public String status;
		public String dz_time;
		public String map_level;
		public String create_time;
	}

	/**
	 * One followed-city entry; all of its fields start null.
	 */
	public static final class FollowCity implements Serializable {
		public String id;
		public String user_id;
		public String city_name;
		public String dz_level;
		public String distance;
	}
}
