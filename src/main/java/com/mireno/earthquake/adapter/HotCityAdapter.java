/*
 * Fills a grid of popular city names from a list of strings that stays null until updateData. Each
 * cell is a single TextView, reused as it is with no holder.
 */
package com.mireno.earthquake.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mireno.earth.R;

import java.util.ArrayList;

/**
 * 热门城市格子（AddAreaActivity），每格一个城市名。
 */
public class HotCityAdapter extends BaseAdapter {
	private ArrayList<String> cityList;
	private LayoutInflater layoutInflater;

	public HotCityAdapter(Context context) {
		super();
		this.layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// updateData 之前没有数据
		return cityList != null ? cityList.size() : 0;
	}

	@Override
	public String getItem(int position) {
		// Null before updateData, but getCount is 0 then, so getView does not ask for it.
		return cityList != null ? cityList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		if (null == convertView) {
			// The layout's root must itself be a TextView, because the recycled or new view is
			// cast to TextView directly.
			convertView = layoutInflater.inflate(R.layout.city_grid_item, null);
		}
		((TextView) convertView).setText(getItem(position));
		return convertView;
	}

	public void updateData(ArrayList<String> citys) {
		// The list is kept by reference; calling updateData again with new data redraws the grid.
		cityList = citys;
		notifyDataSetChanged();
	}
}
