/*
 * Backs a city list whose data stays null until updateData; until then getCount is 0. getView
 * shows the letter header on a row only when that row's first letter differs from the row before
 * it. The list must therefore be grouped by first letter for each letter to get exactly one
 * header. getFirstLetterPosition walks the same data and counts the distinct first letters that
 * come before a given letter.
 */
package com.mireno.earthquake.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mireno.earth.R;
import com.zensabex.earth.bean.CitysBean;

import java.util.ArrayList;

/**
 * 全部城市列表（AddAreaActivity），按拼音排好序；每个首字母的第一个城市上方显示该字母。
 */
public class CityListAdapter extends BaseAdapter {
	private ArrayList<CitysBean> cityList;
	private LayoutInflater layoutInflater;

	public class ViewHolder {
		public TextView txtLetter, txtCity;
	}

	public CityListAdapter(Context context) {
		super();
		this.layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// updateData 之前没有数据
		return cityList != null ? cityList.size() : 0;
	}

	@Override
	public CitysBean getItem(int position) {
		return cityList != null ? cityList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		CitysBean city = getItem(position);
		if (null == convertView) {
			holder = new ViewHolder();
			// The new row has no ViewHolder yet, so the holder is built here and stored as the
			// view's tag for recycling.
			convertView = layoutInflater.inflate(R.layout.city_list_item, null);
			holder.txtLetter = (TextView) convertView.findViewById(R.id.txtLetter);
			holder.txtCity = (TextView) convertView.findViewById(R.id.txtCity);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 与上一个城市首字母不同，说明是这个字母的第一个城市
		if (position == 0 || !city.getFirstLatter().equals(getItem(position - 1).getFirstLatter())) {
			// Visibility is set on both branches because a recycled row may have last shown a
			// header for another position.
			holder.txtLetter.setVisibility(View.VISIBLE);
			holder.txtLetter.setText(city.getFirstLatter());
		} else {
			holder.txtLetter.setVisibility(View.GONE);
		}
		holder.txtCity.setText(city.getName());
		return convertView;
	}

	/**
	 * letter 之前的字母标题个数（列表里排在 letter 前面的不同首字母数），用来估算滚动位置。
	 */
	public int getFirstLetterPosition(String letter) {
		// For example, with first letters A, A, B, C, C and letter "C", the count rises at A and
		// at B, then stops at the first C and returns 2. A letter that is absent returns the
		// number of all distinct letters, and an empty list returns 0.
		int count = 0;
		String last = null;
		for (int i = 0; i < getCount(); i++) {
			String first = getItem(i).getFirstLatter();
			if (first.equals(letter)) {
				break;
			}
			if (!first.equals(last)) {
				count++;
				last = first;
			}
		}
		return count;
	}

	public void updateData(ArrayList<CitysBean> citys) {
		// The caller's list is kept by reference, so later changes to it appear on the next
		// notify.
		cityList = citys;
		notifyDataSetChanged();
	}
}
