/*
 * City entry that computes its pinyin and first letter once, in the constructor, and then only
 * exposes them through getters.
 */
package com.zensabex.earth.bean;

import com.mireno.android.util.PinYinUtils;

import java.io.Serializable;

public class CitysBean implements Serializable {
	
	public CitysBean(String name) {
		this.name = name;
		pinyin = PinYinUtils.getPinyin(this.name);
		// Needs a non-empty pinyin, because substring(0, 1) throws otherwise.
		firstLatter = pinyin.substring(0, 1);
	}
	private String name;
	private String firstLatter;
	private String pinyin;
	
	public String getName() {
		return name;
	}

	public String getFirstLatter() {
		return firstLatter;
	}

	public String getPinyin() {
		return pinyin;
	}
	
}
