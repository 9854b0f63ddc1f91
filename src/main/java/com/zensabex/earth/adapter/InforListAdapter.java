/*
 * Lists report entries, each showing its content, the user role, the creation time, a type name
 * from ReportTypeDbHelper, an optional reply and up to two attachments parsed from report_pic.
 * Attachments ending in .mp3 reveal the audio row, and those ending in .jpg load into the picture
 * view through the hosting activity's image loader. Both kinds get the file path as their tag and
 * the activity as click listener, so the context must be a zBaseActivity that implements
 * View.OnClickListener. Ticking a row's checkbox adds its id to deltids, which is shared by
 * reference through getDeltids and setDeltids.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.frame.utils.yLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zensabex.earth.base.zBaseActivity;
import com.zensabex.earth.bean.InforReportBean;
import com.zensabex.earth.db.ReportTypeDbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能说明： 灾点列表界面数据列表容器
 * 
 */
public class InforListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<InforReportBean> inforList;
	private LayoutInflater mInflater;
	private String pic_server;
	private DisplayImageOptions optionsImage;
	/**
	 * Ids of ticked rows. The checkbox listeners add and remove entries here, and a row is drawn
	 * checked when its id is in the list.
	 */
	private List<String> deltids = new ArrayList<String>();

	public InforListAdapter(Context context,
			ArrayList<InforReportBean> inforList, String pic_server) {
		mContext = context;
		this.inforList = inforList;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.pic_server = pic_server;
		// The helper is given the context before any row is bound, because getView looks up type
		// names through its static selectCity.
		ReportTypeDbHelper.setmContext(mContext);
		
		optionsImage = new DisplayImageOptions.Builder()
				.showImageOnLoading(
						R.drawable.nsdk_drawable_rg_bg_zoomin_prj_left_selector_night)
				.showImageForEmptyUri(
						R.drawable.nsdk_drawable_rg_bg_zoomin_prj_left_selector_night)
				.showImageOnFail(
						R.drawable.nsdk_drawable_rg_bg_zoomin_prj_left_selector_night)
				.cacheInMemory(true).cacheOnDisc(true)
				.build();
	}
	

	public List<String> getDeltids() {
		return deltids;
	}

	/**
	 * Replaces the list by reference; the rows show the new ticks only after notifyDataSetChanged.
	 */
	public void setDeltids(List<String> deltids) {
		this.deltids = deltids;
	}


	@Override
	public int getCount() {
		return (inforList != null && inforList.size() > 0) ? inforList.size()
				: 0;
	}

	@Override
	public Object getItem(int position) {
		return inforList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Only the plain tag is set here, to the position as an Integer, so the keyed lookup finds
		// nothing this class stored and a new row is inflated.
		if (convertView == null || convertView.getTag(position) == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(com.mireno.earth.R.layout.infor_item, parent, false);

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
			holder.linRadio = (LinearLayout) convertView
					.findViewById(com.mireno.earth.R.id.linRadio);
			holder.check = (CheckBox) convertView.findViewById(com.mireno.earth.R.id.check);
			convertView.setTag(position);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (inforList.get(position).report_pic != null && inforList.get(position).report_pic.length()>0) {
			// '|' is turned into ';' first so that either separator splits the value. For example,
			// "a.mp3|b.jpg" gives ["a.mp3", "b.jpg"].
			String[] report = inforList.get(position).report_pic.replace("|", ";").split(";");
			if (report.length > 0) {
				// The extension is the text from the last dot, so "x/y.mp3" gives ".mp3". A name
				// with no dot gives "" and matches neither type.
				int sDot = report[0].lastIndexOf(".");
				String sName = sDot >= 0 ? report[0].substring(sDot) : "";
				if (".mp3".equals(sName)) {
					holder.linRadio.setVisibility(View.VISIBLE);
					holder.linRadio.setTag(report[0]);
					holder.linRadio
							.setOnClickListener((View.OnClickListener) mContext);
				}
				if (".jpg".equals(sName)) {
					yLog.i("test", "jpg:"+report[0]);
					holder.imgInforPic.setVisibility(View.VISIBLE);
					((zBaseActivity) mContext).mImageLoader.displayImage(
							pic_server + report[0], holder.imgInforPic,
							optionsImage);
					holder.imgInforPic.setTag(report[0]);
					holder.imgInforPic
							.setOnClickListener((View.OnClickListener) mContext);
				}
			}

			// With two or more entries the first is handled again and then the second. When both
			// are .jpg, the second replaces the first in the single picture view and in its tag.
			// Entries after the second are ignored.
			if (report.length > 1) {
				int sDot = report[0].lastIndexOf(".");
				String sName = sDot >= 0 ? report[0].substring(sDot) : "";
				int lDot = report[1].lastIndexOf(".");
				String lName = lDot >= 0 ? report[1].substring(lDot) : "";
				if (".mp3".equals(sName)) {
					holder.linRadio.setVisibility(View.VISIBLE);
					holder.linRadio.setTag(report[0]);
					holder.linRadio
							.setOnClickListener((View.OnClickListener) mContext);
				}

				if (".jpg".equals(sName)) {
					holder.imgInforPic.setVisibility(View.VISIBLE);
					((zBaseActivity) mContext).mImageLoader.displayImage(
							pic_server + report[0], holder.imgInforPic,
							optionsImage);
					holder.imgInforPic.setTag(report[0]);
					holder.imgInforPic
							.setOnClickListener((View.OnClickListener) mContext);
				}

				if (".mp3".equals(lName)) {
					holder.linRadio.setVisibility(View.VISIBLE);
					holder.linRadio.setTag(report[1]);
					holder.linRadio
							.setOnClickListener((View.OnClickListener) mContext);
				}

				if (".jpg".equals(lName)) {
					holder.imgInforPic.setVisibility(View.VISIBLE);
					((zBaseActivity) mContext).mImageLoader.displayImage(
							pic_server + report[1], holder.imgInforPic,
							optionsImage);
					holder.imgInforPic.setTag(report[1]);
					holder.imgInforPic
							.setOnClickListener((View.OnClickListener) mContext);
				}
			}
		}

		// A null or empty reply hides the reply text; otherwise it is shown with a prefix.
		if (inforList.get(position).reply_message != null && inforList.get(position).reply_message.length()>0) {
			holder.txtReplyMessage.setVisibility(View.VISIBLE);

			holder.txtReplyMessage.setText("回复："
					+ inforList.get(position).reply_message);
		} else {
			holder.txtReplyMessage.setVisibility(View.GONE);
		}

		holder.txtInforCount.setText(inforList.get(position).report_content);

		// Only a user_type of exactly "1" gets the administrator label; null or any other value
		// shows the ordinary-user label.
		if ("1".equals(inforList.get(position).user_type)) {
			holder.txtInforUser.setText("管理员");
		} else {
			holder.txtInforUser.setText("普通用户");
		}
		holder.txtCreatTime.setText(inforList.get(position).create_time);

		// An empty type name from the helper shows the fallback label instead.
		if (!"".equals(ReportTypeDbHelper.selectCity(inforList.get(position).report_type))) {
			holder.txtInforType.setText(ReportTypeDbHelper.selectCity(inforList
					.get(position).report_type));
		} else {
			holder.txtInforType.setText("异常信息");
		}

		final CheckBox check1 = holder.check;
		// The listener is detached before setChecked. This way, restoring a row's tick state does
		// not fire the previous listener and add or remove an id.
		check1.setOnCheckedChangeListener(null);
		check1.setChecked(deltids.contains(inforList.get(position).id));
		check1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				 
				// position is the final parameter captured when the row was bound, so the id
				// written here belongs to that item.
				if (check1.isChecked()) {
					deltids.add(inforList.get(position).id);
				} else {
					deltids.remove(inforList.get(position).id);
				}
			} 
		});
		
		// A tap anywhere on the row toggles the box, which fires the listener above and updates
		// deltids.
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

	/**
	 * Holds the row's views so that binding can reach them after the row is built.
	 */
	class ViewHolder {
		public TextView txtInforUser,txtCreatTime,txtInforType,txtReplyMessage,txtInforCount;
		public LinearLayout linRadio;

		public ImageView imgInforPic;
		public CheckBox check;
	}

}
