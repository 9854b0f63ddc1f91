/*
 * Shows submitted reports, one InforReportBean per row, with title, content, time, author type, an
 * optional picture and an optional reply. Each row has a checkbox, and the ids of checked reports
 * are collected in deltids, which callers read through getDeltids. Tapping anywhere on a row flips
 * its checkbox. Only the checkbox listener updates deltids, so both ways of checking keep the same
 * set. Pictures load through the image loader of the hosting zBaseActivity.
 */
package com.zensabex.earth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zensabex.earth.base.zBaseActivity;
import com.zensabex.earth.bean.InforReportBean;
import com.zensabex.earth.db.ReportTypeDbHelper;

import java.util.ArrayList;
import java.util.List;

public class TouGaoListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<InforReportBean> inforList;
	private DisplayImageOptions optionsImage;
	private String pic_server;
	/**
	 * Ids of checked rows. It is the only record of the selection, because each row's checkbox is
	 * set from it whenever the row is bound.
	 */
	private List<String> deltids = new ArrayList<String>();
	
	/**
	 * Returns the live list, not a copy, so changes the caller makes to it change which rows are
	 * bound as checked.
	 */
	public List<String> getDeltids() {
		return deltids;
	}

	/**
	 * A replacement list sets the checked state only of rows bound afterwards; visible rows keep
	 * their checkbox until they are bound again.
	 */
	public void setDeltids(List<String> deltids) {
		this.deltids = deltids;
	}

	public TouGaoListAdapter(Context context,
			ArrayList<InforReportBean> inforList, String pic_server) {
		super();
		this.mContext = context;
		this.inforList = inforList;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.pic_server = pic_server;
		ReportTypeDbHelper.setmContext(mContext);
		this.optionsImage = new DisplayImageOptions.Builder()
				.showImageOnLoading(
						R.drawable.nsdk_drawable_rg_bg_zoomin_prj_left_selector_night)
				.showImageForEmptyUri(
						R.drawable.nsdk_drawable_rg_bg_zoomin_prj_left_selector_night)
				.showImageOnFail(
						R.drawable.nsdk_drawable_rg_bg_zoomin_prj_left_selector_night)
				.cacheInMemory(true).cacheOnDisc(true).build();
	}

	public int getCount() {
		if (inforList != null && inforList.size() > 0) {
			return inforList.size();
		} else {
			return 0;
		}
	}

	public Object getItem(int position) {
		return inforList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null || convertView.getTag(position) == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(com.mireno.earth.R.layout.tougao_item, parent,
					false);
			holder.txtInforCount = (TextView) convertView
					.findViewById(com.mireno.earth.R.id.txtInforCount);
			holder.txtInforUser = (TextView) convertView
					.findViewById(com.mireno.earth.R.id.txtInforUser);
			holder.txtCreatTime = (TextView) convertView
					.findViewById(com.mireno.earth.R.id.txtCreatTime);

			holder.txtInforType = (TextView) convertView
					.findViewById(com.mireno.earth.R.id.txtInforType);
			holder.imgInforPic = (ImageView) convertView
					.findViewById(com.mireno.earth.R.id.imgInforPic);
			holder.txtReplyMessage = (TextView) convertView
					.findViewById(com.mireno.earth.R.id.txtReplyMessage);
			holder.txtInforTitle = (TextView) convertView
					.findViewById(com.mireno.earth.R.id.txtInforTitle);
			holder.check = (CheckBox) convertView
					.findViewById(com.mireno.earth.R.id.check);

			convertView.setTag(position);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The picture and the reply are each hidden when their field is null or empty, and shown
		// otherwise.
		if (inforList.get(position).report_pic != null
				&& inforList.get(position).report_pic.length() > 0) {
			holder.imgInforPic.setVisibility(View.VISIBLE);
			((zBaseActivity) mContext).mImageLoader.displayImage(pic_server
					+ inforList.get(position).report_pic, holder.imgInforPic,
					optionsImage);
		} else {
			holder.imgInforPic.setVisibility(View.GONE);
		}
		if (inforList.get(position).reply_message != null
				&& inforList.get(position).reply_message.length() > 0) {
			holder.txtReplyMessage.setVisibility(View.VISIBLE);
			holder.txtReplyMessage.setText("回复：" + inforList.get(position).reply_message);
		} else {
			holder.txtReplyMessage.setVisibility(View.GONE);
		}

		holder.txtInforCount.setText("内容：" + inforList.get(position).report_content);
		holder.txtInforTitle.setText("标题：" + inforList.get(position).title);
		holder.txtCreatTime.setText(inforList.get(position).create_time);
		// A user_type of "1" labels the author as administrator; any other value, including null,
		// gives the ordinary-user label.
		if ("1".equals(inforList.get(position).user_type)) {
			holder.txtInforUser.setText("管理员");
		} else {
			holder.txtInforUser.setText("普通用户");
		}
		final CheckBox check1=holder.check;
		// The listener is removed before the checked state is restored from deltids; otherwise
		// setChecked could fire a listener left from an earlier binding and edit deltids for that
		// binding's position.
		check1.setOnCheckedChangeListener(null);
		check1.setChecked(deltids.contains(inforList.get(position).id));
		check1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The listener fires only when the state actually changes, so an id is added once
				// per check and removed once per uncheck.
				if (check1.isChecked()) {
					deltids.add(inforList.get(position).id);
				}else {
					deltids.remove(inforList.get(position).id);
				}
			}
		});
		
		// A click on the row toggles the checkbox, and that change goes through the listener
		// above, so deltids stays in step with the checkbox.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (check1.isChecked()) {
					check1.setChecked(false);
				}else{
					check1.setChecked(true);
				}
				
			}
		});

		return convertView;
	}

	class ViewHolder {
		public TextView txtInforUser;
		public TextView txtCreatTime;
		public TextView txtInforType;
		public TextView txtInforCount;
		public ImageView imgInforPic;
		public TextView txtReplyMessage;
		public TextView txtInforTitle;
		public CheckBox check;
	}
}
