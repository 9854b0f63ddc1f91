/*
 * Shows followed cities, one row each, with the city name and the earthquake level from which
 * alerts start. The list is null until updateData, and getCount returns 0 until then. Rows are
 * recycled through a ViewHolder stored as the view's tag.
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
 * 关注地区列表（AttentionAreaActivity）：城市名和从几级开始提醒。
 */
public class FollowAreaAdapter extends BaseAdapter {
	private ArrayList<AreaBean.FollowCity> cityList;
	private LayoutInflater layoutInflater;

	public class ViewHolder {
		public TextView txtCity, txtLevel;
	}

	public FollowAreaAdapter(Context context) {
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
		// Returns null before updateData. getView never reaches this with no data, because
		// getCount is then 0.
		return cityList != null ? cityList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		AreaBean.FollowCity city = getItem(position);
		if (null == convertView) {
			holder = new ViewHolder();
			// Inflated without a parent, so the layout's root parameters are not applied against
			// the list.
			convertView = layoutInflater.inflate(R.layout.follow_area_item, null);
			holder.txtCity = (TextView) convertView.findViewById(R.id.txtCity);
			holder.txtLevel = (TextView) convertView.findViewById(R.id.txtLevel);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txtCity.setText(city.city_name);
		// The level is shown with a suffix; for example, dz_level 4 becomes "4级以上".
		holder.txtLevel.setText(city.dz_level + "级以上");
		return convertView;
	}

	public void updateData(ArrayList<AreaBean.FollowCity> citys) {
		// The list is stored by reference and not copied.
		cityList = citys;
		notifyDataSetChanged();
	}
}
