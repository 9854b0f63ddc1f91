/*
 * Binds a list of facility beans to list rows, each showing the facility's name, its description,
 * an icon and a location text. The icon is found by reflection on the drawable resource class,
 * using the facility id as the field name. The location text is shown only when the facility has
 * no location entries. Rows are recycled through a holder stored as the view's tag.
 */
package com.zensabex.earth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.zensabex.earth.bean.FacilitiesListBean;
import com.zensabex.earth.utils.zLog;

import java.util.ArrayList;

/**
 * 功能说明： 避难ListVies 适配
 * 
 */

public class BiNanDetailAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<FacilitiesListBean> facilitiesList;
	private String pic_server;

	/**
	 * Keeps the caller's list itself, not a copy, so the caller must call notifyDataSetChanged
	 * after changing it.
	 */
	public BiNanDetailAdapter(Context context,
			ArrayList<FacilitiesListBean> baiduFacilitiesList,String pic_server) {
		mContext = context;
		this.pic_server = pic_server;
		facilitiesList = baiduFacilitiesList;
	}

	@Override
	public int getCount() {
		// An empty list yields no rows.
		return facilitiesList.size();
	}

	@Override
	public Object getItem(int position) {
		return facilitiesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// A new row is inflated and its four views are looked up once, then the holder is stored
		// as the row's tag. A recycled row gets its holder back from the tag and skips
		// findViewById.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.nsdk_layout_rg_space_search, null);

			vh.txtBiNanTitle = (TextView) convertView
					.findViewById(com.mireno.earth.R.id.txtBiNanTitle);
			vh.txtBiNanDesc = (TextView) convertView
					.findViewById(com.mireno.earth.R.id.txtBiNanDesc);
			vh.txtBiNanLoc = (TextView) convertView.findViewById(com.mireno.earth.R.id.txtBiNanLoc);
			vh.imgBiNanType = (ImageView) convertView.findViewById(com.mireno.earth.R.id.imgBiNanType);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		
		zLog.i("test", "id:"+facilitiesList.get(position).id+"-name:"+facilitiesList.get(position).name);
		// Any failed lookup is caught and printed, and the icon is then cleared. This covers
		// no field with that name, a null id, or a non-numeric value.
		try {
			// the facility id is the name of its drawable resource
			int resId = Integer.parseInt(com.mireno.earth.R.drawable.class.getDeclaredField(facilitiesList.get(position).id)
					.get(null).toString());
			zLog.i("test", "resId:"+resId);
			// A zero id sets no image, so a recycled row keeps whatever icon it showed before.
			if (resId!=0) {
				vh.imgBiNanType.setImageResource(resId);
			}
		} catch (Exception e) {
			e.printStackTrace();
			vh.imgBiNanType.setImageDrawable(null);
		}
		// The location text is hidden when the facility has at least one location entry, and shown
		// when the list is null or empty. Both branches set visibility, so a recycled row does not
		// carry over the previous item's state.
		if(facilitiesList.get(position).locList!=null && facilitiesList.get(position).locList.size()>0){
			vh.txtBiNanLoc.setVisibility(View.GONE);
		}else{
			vh.txtBiNanLoc.setVisibility(View.VISIBLE);
		}
		vh.txtBiNanTitle.setText(facilitiesList.get(position).name);
		vh.txtBiNanDesc.setText(facilitiesList.get(position).desc);
		return convertView;
	}

	/**
	 * Holds the row's view references so a recycled row is bound without new lookups.
	 */
	static final class ViewHolder {
		TextView txtBiNanTitle;
		TextView txtBiNanDesc;
		TextView txtBiNanLoc;
		ImageView imgBiNanType;
	}
}
