/*
 * Feeds a flat list of OurActNewsBean items to a list view, one row per news item. A row with at
 * least one picture shows a banner with the first picture, the title and the content. A row
 * without pictures shows the title, source, creation time and content as text. Pictures come from
 * pic_server joined to their relative path and load through the image loader of the hosting
 * zBaseActivity, so the context must be that activity type.
 */
package com.zensabex.earth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zensabex.earth.base.zBaseActivity;
import com.zensabex.earth.bean.OurActNewsBean;

import java.util.ArrayList;

public class OutActionTopicAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<OurActNewsBean> ourActNewsList;
	private DisplayImageOptions optionsImage;
	private String pic_server;

	public OutActionTopicAdapter(Context context,
			ArrayList<OurActNewsBean> ourActNewsList, String pic_server) {
		super();
		this.mContext = context;
		this.ourActNewsList = ourActNewsList;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.pic_server = pic_server;
		// The same placeholder drawable shows while loading, for an empty URI and on failure;
		// loaded images are cached in memory and on disk.
		this.optionsImage = new DisplayImageOptions.Builder()
				.showImageOnLoading(
						R.drawable.nsdk_drawable_rg_ic_its_horizontal_night)
				.showImageForEmptyUri(
						R.drawable.nsdk_drawable_rg_ic_its_horizontal_night)
				.showImageOnFail(
						R.drawable.nsdk_drawable_rg_ic_its_horizontal_night)
				.cacheInMemory(true).cacheOnDisc(true).build();
	}

	public int getCount() {
		// A null list and an empty list both give zero rows, so the list view asks for no items
		// until data is present.
		if (ourActNewsList != null && ourActNewsList.size() > 0) {
			return ourActNewsList.size();
		} else {
			return 0;
		}
	}

	public Object getItem(int position) {
		return ourActNewsList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its views looked up when there is no view to reuse, or when
		// the view has no tag stored under the key equal to position.
		if (convertView == null || convertView.getTag(position) == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(com.mireno.earth.R.layout.kepu_topic_item, parent,
					false);
			holder.txtNewsIndex = (TextView) convertView
					.findViewById(com.mireno.earth.R.id.txtNewsIndex);

			holder.frmKePuNews = (FrameLayout) convertView
					.findViewById(com.mireno.earth.R.id.frmKePuNews);
			holder.txtTopicTitle = (TextView) convertView
					.findViewById(com.mireno.earth.R.id.txtTopicTitle);
			holder.txtGuanZhu = (TextView) convertView
					.findViewById(com.mireno.earth.R.id.txtGuanZhu);
			holder.imgGuanZhu = (ImageView) convertView
					.findViewById(com.mireno.earth.R.id.imgGuanZhu);
			holder.imgTopic = (ImageView) convertView
					.findViewById(com.mireno.earth.R.id.imgTopic);
			holder.linKePuNews = (LinearLayout) convertView
					.findViewById(com.mireno.earth.R.id.linKePuNews);

			holder.txtKePuNewsTitle = (TextView) convertView
					.findViewById(R.id.txtKePuNewsTitle);
			holder.txtKePuNewsSource = (TextView) convertView
					.findViewById(com.mireno.earth.R.id.txtKePuNewsSource);
			holder.txtKePuNewsTime = (TextView) convertView
					.findViewById(com.mireno.earth.R.id.txtKePuNewsTime);
			holder.txtKePuNewsContent = (TextView) convertView
					.findViewById(R.id.txtKePuNewsContent);

			holder.imgKepuNewOne = (ImageView) convertView
					.findViewById(com.mireno.earth.R.id.imgKepuNewOne);
			holder.imgKepuNewTwo = (ImageView) convertView
					.findViewById(com.mireno.earth.R.id.imgKepuNewTwo);
			holder.imgKepuNewThree = (ImageView) convertView
					.findViewById(com.mireno.earth.R.id.imgKepuNewThree);
			holder.imgKepuNewFour = (ImageView) convertView
					.findViewById(com.mireno.earth.R.id.imgKepuNewFour);

			convertView.setTag(position);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The layout depends on whether news_pic holds at least one entry; only the first entry is
		// ever shown.
		if (ourActNewsList.get(position).news_pic != null
				&& ourActNewsList.get(position).news_pic.size() > 0) {
			// Both containers are in one row layout, so each branch sets both visibilities to show
			// exactly one form.
			holder.frmKePuNews.setVisibility(View.VISIBLE);
			holder.linKePuNews.setVisibility(View.GONE);

			((zBaseActivity) mContext).mImageLoader.displayImage(pic_server
					+ ourActNewsList.get(position).news_pic.get(0),
					holder.imgTopic, optionsImage);
			holder.txtTopicTitle.setText(ourActNewsList.get(position).news_title);
			// In the banner form the news content goes into txtNewsIndex; txtKePuNewsContent is
			// filled only in the text form.
			holder.txtNewsIndex.setText(ourActNewsList.get(position).news_content);
		} else {
			holder.frmKePuNews.setVisibility(View.GONE);
			holder.linKePuNews.setVisibility(View.VISIBLE);
			holder.txtKePuNewsTitle.setText(ourActNewsList.get(position).news_title);
			holder.txtKePuNewsSource.setText(ourActNewsList.get(position).news_source);
			// create_time is shown exactly as stored, without any date formatting.
			holder.txtKePuNewsTime.setText(ourActNewsList.get(position).create_time);
			holder.txtKePuNewsContent.setText(ourActNewsList.get(position).news_content);
		}

		return convertView;
	}

	class ViewHolder {
		public TextView txtNewsIndex;
		public TextView txtGuanZhu;
		public ImageView imgTopic;
		public TextView txtKePuNewsTitle;
		public TextView txtKePuNewsSource;
		public TextView txtKePuNewsTime;
		public TextView txtKePuNewsContent;
		public LinearLayout linKePuNews;
		public ImageView imgKepuNewOne;
		public ImageView imgKepuNewTwo;
		public ImageView imgKepuNewThree;
		public ImageView imgKepuNewFour;
		public FrameLayout frmKePuNews;
		public TextView txtTopicTitle;
		public ImageView imgGuanZhu;

	}

}
