/*
 * Shows a list of search-history strings, one row each. updateListView swaps in a new list and
 * redraws, so the rows always reflect the last list given.
 */
package com.zensabex.earth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mireno.earth.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索记录列表，输入时用 updateListView 换成筛选后的记录。
 */
public class SearchAdapter extends BaseAdapter {
	private List<String> list;
	private LayoutInflater mInflater;

	public SearchAdapter(Context context, ArrayList<String> list) {
		// Must be non-null, because getCount reads its size without a check.
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * 换成新的记录列表并刷新
	 */
	public void updateListView(List<String> list) {
		// The new list replaces the old one by reference, and an empty list shows no rows.
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The row gets its size from the parent's layout parameters but is not attached here.
			convertView = mInflater.inflate(R.layout.search_history_item, parent, false);
			holder.txtSearchName = (TextView) convertView.findViewById(R.id.txtSearchName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The string is shown exactly as stored.
		holder.txtSearchName.setText(list.get(position));
		return convertView;
	}

	class ViewHolder {
		public TextView txtSearchName;
	}
}
