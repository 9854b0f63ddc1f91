/*
 * Fills a grid with the names of followed cities, one per cell, from a list that stays null until
 * updateData. Each cell is the inflated TextView itself, with no holder.
 */
package com.mireno.earthquake.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mireno.earth.R;
import com.zensabex.earth.bean.AreaBean;

import java.util.ArrayList;

/**
 * 已关注城市格子（AddAreaActivity），每格一个城市名。
 */
public class SelectCityAdapter extends BaseAdapter {
	private ArrayList<AreaBean.FollowCity> cityList;
	private LayoutInflater layoutInflater;

	public SelectCityAdapter(Context context) {
		super();
		this.layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// updateData 之前没有数据
		return cityList != null ? cityList.size() : 0;
	}

	@Override
	public AreaBean.FollowCity getItem(int position) {
		// Null before updateData; getView relies on getCount being 0 then, because it reads
		// city_name from the result.
		return cityList != null ? cityList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		if (null == convertView) {
			// The layout root must be a TextView, since getView casts the whole cell to one.
			convertView = layoutInflater.inflate(R.layout.city_grid_item, null);
		}
		((TextView) convertView).setText(getItem(position).city_name);
		return convertView;
	}

	public void updateData(ArrayList<AreaBean.FollowCity> citys) {
		// Replaces the list reference and redraws the grid.
		cityList = citys;
		notifyDataSetChanged();
	}
}
