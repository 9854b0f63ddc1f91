/*
 * Shows collected news items in a list, where each row uses one of two blocks inside the same
 * inflated item. Items with pictures use a picture block showing the first picture, title, content
 * and view count. Items without pictures use a text block showing title, source, time and content.
 * Images are loaded through the hosting activity's image loader, so the context must be a
 * zBaseActivity. One set of display options, built in the constructor, is shared by every row.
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
import com.zensabex.earth.bean.CollectionBean;

import java.util.ArrayList;

/**
 * 功能说明： 收藏列表界面数据列表容器
 * 
 */
public class CollectAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<CollectionBean> collectionList;
	private LayoutInflater mInflater;
	private String pic_server;
	private DisplayImageOptions optionsImage;

	public CollectAdapter(Context context,
			ArrayList<CollectionBean> collectionList, String pic_server) {
		mContext = context;
		this.collectionList = collectionList;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.pic_server = pic_server;

		// Built once and reused for every row. The same drawable covers loading, an empty URI and
		// a failed load. Caching in memory and on disk lets rows scrolled back into view show
		// without fetching again.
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

	@Override
	public int getCount() {
		// Returns 0 for a null list, so an adapter built without data shows nothing instead of
		// throwing.
		return (collectionList != null && collectionList.size() > 0) ? collectionList
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return collectionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// The keyed lookup uses the position as its key, while this method stores only the plain
		// tag (the position as an Integer). A row is therefore inflated afresh unless a keyed tag
		// under that key was set elsewhere.
		if (convertView == null || convertView.getTag(position) == null) {
			holder = new ViewHolder();
			// Passing the parent with attachToRoot false gives the row layout params from the list
			// without adding the row to it.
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

		// An item with at least one picture shows the picture block and hides the text block; a
		// null or empty picture list does the reverse. Setting both visibilities on every call
		// keeps reused rows consistent.
		if (collectionList.get(position).newsPicList != null
				&& collectionList.get(position).newsPicList.size() > 0) {
			holder.frmKePuNews.setVisibility(View.VISIBLE);
			// The image URL is pic_server followed directly by the first picture path: pic_server
			// "S" and path "p/1.jpg" give "Sp/1.jpg". No separator is added, so pic_server must
			// end with whatever separator the paths need.
			holder.linKePuNews.setVisibility(View.GONE);

			((zBaseActivity) mContext).mImageLoader.displayImage(pic_server
					+ collectionList.get(position).newsPicList.get(0),
					holder.imgTopic, optionsImage);

			holder.txtTopicTitle.setText(collectionList.get(position).news_title);
			// In this block the index text carries the news content, not a number.
			holder.txtNewsIndex.setText(collectionList.get(position).news_content);
			holder.txtGuanZhu.setText(collectionList.get(position).view_count);
		} else {
			// The text block gets no image, so only the four text fields are set.
			holder.frmKePuNews.setVisibility(View.GONE);
			holder.linKePuNews.setVisibility(View.VISIBLE);

			holder.txtKePuNewsTitle.setText(collectionList.get(position).news_title);
			holder.txtKePuNewsSource.setText(collectionList.get(position).news_source);
			holder.txtKePuNewsTime.setText(collectionList.get(position).create_time);
			holder.txtKePuNewsContent.setText(collectionList.get(position).news_content);
		}

		return convertView;
	}

	/**
	 * Holds view references for both blocks, so one inflated row can serve either layout.
	 */
	class ViewHolder {
		public TextView txtTopicTitle;
		public TextView txtNewsIndex;
		public TextView txtGuanZhu;
		public ImageView imgGuanZhu;
		public ImageView imgTopic;
		public FrameLayout frmKePuNews;

		public LinearLayout linKePuNews;
		public TextView txtKePuNewsTitle;
		public TextView txtKePuNewsSource;
		public TextView txtKePuNewsTime;
		public TextView txtKePuNewsContent;
		public ImageView imgKepuNewOne;
		public ImageView imgKepuNewTwo;
		public ImageView imgKepuNewThree;
		public ImageView imgKepuNewFour;

	}
}
