/*
 * List adapter for followed cities, one row each with the city name, a read-only level field and
 * minus/add controls. updateData swaps in a new list and refreshes the view, and getView binds
 * rows through a recycled view holder. Clicks on a row's controls go to the host activity, which
 * reads the row position from the clicked view's tag.
 */
package com.mireno.earthquake.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.mireno.earth.R;
import com.mireno.earthquake.ui.BaseNewActivity;
import com.zensabex.earth.bean.AreaBean;

import java.util.ArrayList;

public class ChangeAreaAdapter extends BaseAdapter {
	private ArrayList<AreaBean.FollowCity> cityList;
	private LayoutInflater layoutInflater;
	private BaseNewActivity activity;
	private int lastChangedPos=-1;

	public class ViewHolder {
		public TextView txtCity, txtAdd, txtMinus;
		public EditText edtLevel;
	}

	/**
	 * The context must be a BaseNewActivity or the cast throws; that activity is the click
	 * listener for every row.
	 */
	public ChangeAreaAdapter(Context activity) {
		super();
		this.activity = (BaseNewActivity) activity;
		this.layoutInflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return cityList != null ? cityList.size() : 0;
	}

	@Override
	public AreaBean.FollowCity getItem(int position) {
		return cityList != null ? cityList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
        final int pos = position;
		ViewHolder holder;
		// Only reached for positions below getCount, which is 0 while no list is set, so getItem's
		// null branch is not hit here.
		final AreaBean.FollowCity city = getItem(position);
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.change_area_item,
					null);
			holder.txtCity = (TextView) convertView.findViewById(R.id.txtCity);
			holder.edtLevel = (EditText) convertView
					.findViewById(R.id.edtLevel);
			holder.txtMinus = (TextView) convertView
					.findViewById(R.id.txtMinus);
			holder.txtAdd = (TextView) convertView.findViewById(R.id.txtAdd);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Listeners and tags are set on every call, not just on inflation, because a recycled row
		// may now show a different position.
		holder.txtCity.setOnClickListener(activity);
		holder.txtMinus.setOnClickListener(activity);
		holder.txtAdd.setOnClickListener(activity);

		holder.txtCity.setTag(pos);
		holder.txtMinus.setTag(pos);
		holder.txtAdd.setTag(pos);
		holder.edtLevel.setText(city.dz_level);
        // Disabled so the level is shown but cannot be edited in the row.
        holder.edtLevel.setEnabled(false);
		holder.txtCity.setText(city.city_name);
		return convertView;
	}

	public void updateData(ArrayList<AreaBean.FollowCity> citys) {
        lastChangedPos = -1;
		cityList = citys;
		notifyDataSetChanged();
	}


    public int getLastChangedPos() {
        return lastChangedPos;
    }
}
