package com.mireno.earthquake.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.frame.utils.yLog;
import com.mireno.earth.R;
import com.zensabex.earth.base.zBaseActivity;
import com.zensabex.earth.base.zBaseApplication;
import com.zensabex.earth.bean.KuaiXunListBean;
import com.zensabex.earth.db.DzUnReadHelper;

import java.util.ArrayList;

public class EarthQuakeListAdapter extends BaseAdapter {
	private Activity mContext;
	private ArrayList<KuaiXunListBean> kuaiXunList;
	
	/**
	 * There is no list until updateData is called, so the adapter starts with zero rows.
	 */
	public EarthQuakeListAdapter(Activity mContext) {
		this.mContext = mContext;
		// Hands the activity to the helper's static setter, since getView queries the helper for
		// every row.
		DzUnReadHelper.setmContext(mContext);
	}

    public void updateData(ArrayList<KuaiXunListBean> citys) {
        kuaiXunList = citys;
        notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		return kuaiXunList != null ? kuaiXunList.size() : 0;
	}

	@Override
	public KuaiXunListBean getItem(int position) {
		return kuaiXunList != null ? kuaiXunList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		final ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.earthquake_list_item, null);
			viewHolder.txtLevel = (TextView) view.findViewById(R.id.txtLevel);
			viewHolder.txtArea = (TextView) view.findViewById(R.id.txtArea);
			viewHolder.txtDistance = (TextView) view
					.findViewById(R.id.txtDistance);
			viewHolder.txtDate = (TextView) view.findViewById(R.id.txtDate);
			viewHolder.txtTime = (TextView) view.findViewById(R.id.txtTime);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// The activity's application must be a zBaseApplication, and the activity itself a
		// zBaseActivity, because both are cast in this method.
		zBaseApplication zbaseApplication = (zBaseApplication) mContext
				.getApplication();

		yLog.i("test",
				"DzUnReadHelper:"
						+ DzUnReadHelper.selectId(kuaiXunList.get(position).id));
		// Rows the helper reports for this id get a gray area text.
		if (DzUnReadHelper.selectId(kuaiXunList.get(position).id)) {
			viewHolder.txtArea.setTextColor(Color.parseColor("#8a9399"));
		}

		// an entry newer than the stored max id that has not been seen yet marks the list as unread
		if (Integer.valueOf(kuaiXunList.get(position).id) > Integer.valueOf(zbaseApplication.getMaxKuaiXunNum("id"))
				&& "0".equals(zbaseApplication.getKuaiXunNum(kuaiXunList.get(position).id))) {
			((zBaseActivity) mContext).mShareFileUtils.setBoolean("is_unread", true);
		}

		// Area text is set only for tags "0" and "1", and both use dz_weizhi.
		if ("0".equals(kuaiXunList.get(position).dz_tag)) {
			viewHolder.txtArea.setText(kuaiXunList.get(position).dz_weizhi);
		} else if ("1".equals(kuaiXunList.get(position).dz_tag)) {
			viewHolder.txtArea.setText(kuaiXunList.get(position).dz_weizhi);
		}

		String shendu = "震源深度：" + kuaiXunList.get(position).dz_shengdu + "公里";
		String laiyuan;
		if (kuaiXunList.get(position).source.length() > 0) {
			laiyuan = "资料来源："
					+ kuaiXunList.get(position).source
					+ "(包头市地震台提供)";
		}
		viewHolder.txtDistance.setText(shendu);
		// The first 10 characters of dz_time are shown as the date.
		viewHolder.txtDate.setText(kuaiXunList.get(position).dz_time.substring(
				0, 10));
		// The time runs from index 11 up to the last '.', or to the end if there is none, so
		// dz_time needs at least 11 characters.
		int pos = kuaiXunList.get(position).dz_time.lastIndexOf(".");
		if (pos != -1) {
			viewHolder.txtTime.setText(kuaiXunList.get(position).dz_time
					.substring(11, pos));
		} else {
			viewHolder.txtTime.setText(kuaiXunList.get(position).dz_time
					.substring(11));
		}
		Log.d("dev_user", "time : " + kuaiXunList.get(position).dz_time);

		viewHolder.txtLevel.setText(kuaiXunList.get(position).dz_level);
		// dz_level must parse as a number. Bands: below 3 is gray, 3 to under 5 purple, 5 to under
		// 7 orange, and 7 and up red. For example, 6.9 is orange and 7.0 is red.
		Double level = Double.valueOf(kuaiXunList.get(position).dz_level);
		if (level < 3) {
			viewHolder.txtLevel
					.setBackgroundResource(R.drawable.round_gray_bg);
			viewHolder.txtLevel.setTextColor(mContext.getResources().getColor(R.color.color_gray_text));
		} else if (level >= 3 && level < 5) {
			viewHolder
					.txtLevel
					.setBackgroundResource(R.drawable.round_purple_bg);
			viewHolder.txtLevel.setTextColor(mContext.getResources().getColor(R.color.color_purple_text));
		} else if (level >= 5 && level < 7) {
			// 橙
			viewHolder
					.txtLevel
					.setBackgroundResource(R.drawable.round_orange_bg);
			viewHolder.txtLevel.setTextColor(mContext.getResources().getColor(R.color.color_orange_text));
		} else {
			viewHolder.txtLevel.setBackgroundResource(R.drawable.round_red_bg);
			viewHolder.txtLevel.setTextColor(mContext.getResources().getColor(R.color.color_red_text));
		}

		return view;
	}

	static final class ViewHolder {
		TextView txtLevel, txtArea, txtDistance, txtDate, txtTime;
	}
}
