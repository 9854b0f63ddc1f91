/*
 * Shows a list of cities, one name per row, taken from the list given to the constructor. Rows are
 * recycled through a ViewHolder stored as the view's tag.
 */
package com.zensabex.earth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mireno.earth.R;
import com.zensabex.earth.bean.CityBean;

import java.util.ArrayList;

/**
 * 城市选择列表（SelectCityActivity），每行一个城市名。
 */
public class SelectCityAdapter extends BaseAdapter {
	private ArrayList<CityBean> cityList;
	private LayoutInflater mInflater;

	public SelectCityAdapter(Context context, ArrayList<CityBean> cityList) {
		// This list is never replaced and must be non-null, because getCount reads its size
		// directly.
		this.cityList = cityList;
		this.mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return cityList.size();
	}

	public Object getItem(int position) {
		return cityList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The row takes layout parameters from the parent but is attached by the list itself,
			// not here.
			convertView = mInflater.inflate(R.layout.select_city_item, parent, false);
			holder.txtCity = (TextView) convertView.findViewById(R.id.txtCity);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only city_name is shown; the rest of the CityBean is read by whatever handles the row
		// click.
		holder.txtCity.setText(cityList.get(position).city_name);
		return convertView;
	}

	class ViewHolder {
		public TextView txtCity;
	}
}
