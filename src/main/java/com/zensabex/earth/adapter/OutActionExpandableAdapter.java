/*
 * Binds a two-level list in which each OurActListBean is a group header and the entries of its
 * ourActNewsList are the children beneath it. Group rows show the topic name and a "more" image;
 * clicks on that image go to the hosting context, with the group's bean as the image's tag. Child
 * rows switch between a picture-banner layout and a text layout, and load pictures through the
 * activity's shared mImageLoader from serverUrl plus a relative path. The context passed in must
 * be a zBaseActivity that also implements View.OnClickListener, because binding casts it to both.
 */
package com.zensabex.earth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zensabex.earth.base.zBaseActivity;
import com.zensabex.earth.bean.OurActListBean;
import com.zensabex.earth.bean.OurActNewsBean;

import java.util.ArrayList;

public class OutActionExpandableAdapter extends BaseExpandableListAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private ArrayList<OurActListBean> ourActList;
	private DisplayImageOptions optionsContentImage;
	private DisplayImageOptions optionsServiceImage;
	private String serverUrl;

	/**
	 * The list is kept by reference, not copied, so changes the caller makes to it show once the
	 * expandable list is refreshed.
	 */
	public OutActionExpandableAdapter(Context context,
			ArrayList<OurActListBean> ourActList, String serverUrl) {
		this.context = context;
		this.ourActList = ourActList;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.serverUrl = serverUrl;
		// The same drawable stands in while loading, for an empty URI and on failure, and loaded
		// images are cached in memory and on disk.
		this.optionsContentImage = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.nsdk_drawable_rg_ic_its_horizontal_night)
				.showImageForEmptyUri(R.drawable.nsdk_drawable_rg_ic_its_horizontal_night)
				.showImageOnFail(R.drawable.nsdk_drawable_rg_ic_its_horizontal_night)
								.cacheInMemory().cacheOnDisc().build();

		this.optionsServiceImage = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.nsdk_drawable_rg_ic_its_horizontal_night)
				.showImageForEmptyUri(R.drawable.nsdk_drawable_rg_ic_its_horizontal_night)
				.showImageOnFail(R.drawable.nsdk_drawable_rg_ic_its_horizontal_night)
				.cacheInMemory().cacheOnDisc()
				.build();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Children are indexed into the group's own news list, so valid child positions run from 0
		// to that list's size minus one.
		return ourActList.get(groupPosition).ourActNewsList.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is the child's position within its group, so the same position in two groups
		// gives the same id.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHoldView childHoldView;
		// A freshly inflated row has its views looked up once and stored as its tag; a recycled
		// row reuses that holder, so binding skips the lookups.
		if (convertView == null) {
			childHoldView = new ChildHoldView();
			convertView = mInflater.inflate(com.mireno.earth.R.layout.kepu_news_item, parent,
					false);
			childHoldView.imgKepuNews = (ImageView) convertView
					.findViewById(com.mireno.earth.R.id.imgKepuNews);
			childHoldView.imgTopic = (ImageView) convertView
					.findViewById(com.mireno.earth.R.id.imgTopic);
			childHoldView.txtKePuNewsTitle = (TextView) convertView
					.findViewById(R.id.txtKePuNewsTitle);
			childHoldView.txtKePuNewsContent = (TextView) convertView
					.findViewById(R.id.txtKePuNewsContent);
			childHoldView.linKePuNews = (LinearLayout) convertView
					.findViewById(com.mireno.earth.R.id.linKePuNews);
			childHoldView.frmKePuNews = (FrameLayout) convertView
					.findViewById(com.mireno.earth.R.id.frmKePuNews);
			childHoldView.txtTopicTitle = (TextView) convertView
					.findViewById(com.mireno.earth.R.id.txtTopicTitle);
			convertView.setTag(childHoldView);
		} else {
			childHoldView = (ChildHoldView) convertView.getTag();
		}
		// With an empty news list nothing is bound, and the row is returned as it was inflated or
		// recycled.
		if (ourActList.get(groupPosition).ourActNewsList.size() > 0) {
			OurActNewsBean ourActNewsBean = ourActList.get(groupPosition).ourActNewsList
					.get(childPosition);

			// Only the first child of a group that has at least one picture gets the banner
			// layout; later children, and a first child without pictures, get the text layout.
			if (childPosition == 0
					&& ourActList.get(groupPosition).ourActNewsList
							.get(childPosition).news_pic != null
					&& ourActList.get(groupPosition).ourActNewsList
							.get(childPosition).news_pic.size() > 0) {
				childHoldView.frmKePuNews.setVisibility(View.VISIBLE);
				childHoldView.linKePuNews.setVisibility(View.GONE);
				// The URL is serverUrl and the first picture path joined with nothing between
				// them, so "pics/" plus "a.jpg" gives "pics/a.jpg".
				String imageUrl = serverUrl + ourActNewsBean.news_pic.get(0);
				((zBaseActivity) context).mImageLoader.displayImage(imageUrl,
						childHoldView.imgTopic, optionsContentImage);
				childHoldView.txtTopicTitle.setText(ourActNewsBean.news_title);

			} else {
				// Both layouts live in the same row, so each branch sets both visibilities;
				// otherwise a recycled row would keep the layout of the item it showed before.
				childHoldView.frmKePuNews.setVisibility(View.GONE);
				childHoldView.linKePuNews.setVisibility(View.VISIBLE);
				if (ourActList.get(groupPosition).ourActNewsList
						.get(childPosition).news_pic != null
						&& ourActList.get(groupPosition).ourActNewsList
								.get(childPosition).news_pic.size() > 0) {
					// The thumbnail's visibility is also set in both branches, so a recycled row
					// for a news item without pictures hides the image left from its previous
					// item.
					childHoldView.imgKepuNews.setVisibility(View.VISIBLE);
					String imageUrl = serverUrl + ourActNewsBean.news_pic.get(0);
					((zBaseActivity) context).mImageLoader.displayImage(imageUrl,
							childHoldView.imgKepuNews, optionsContentImage);
				} else {
					childHoldView.imgKepuNews.setVisibility(View.GONE);
				}
				childHoldView.txtKePuNewsTitle
						.setText(ourActNewsBean.news_title);
				childHoldView.txtKePuNewsContent
						.setText(ourActNewsBean.news_content);
			}
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return ourActList.get(groupPosition).ourActNewsList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return ourActList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return ourActList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		FatherHoldView fatherHoldView;
		if (convertView == null) {
			fatherHoldView = new FatherHoldView();
			convertView = mInflater.inflate(com.mireno.earth.R.layout.kepu_group_item, parent,
					false);
			fatherHoldView.txtKePuTitle = (TextView) convertView
					.findViewById(com.mireno.earth.R.id.txtKePuTitle);
			fatherHoldView.imgKePuMore = (ImageView) convertView
					.findViewById(com.mireno.earth.R.id.imgKePuMore);
			convertView.setTag(fatherHoldView);
		} else {
			fatherHoldView = (FatherHoldView) convertView.getTag();
		}
		OurActListBean ourActListBean = ourActList.get(groupPosition);
		fatherHoldView.txtKePuTitle.setText(ourActListBean.topic_name);
		// The listener is the context itself, and the bean stored as the image's tag tells the
		// handler which group's "more" image was pressed.
		fatherHoldView.imgKePuMore.setOnClickListener((View.OnClickListener) context);
		fatherHoldView.imgKePuMore.setTag(ourActListBean);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class FatherHoldView {
		public TextView txtKePuTitle;
		public ImageView imgKePuMore;
	}

	class ChildHoldView {
		public TextView txtNewsIndex;
		public TextView txtGuanZhu;
		public ImageView imgTopic;
		public TextView txtKePuNewsTitle;
		public TextView txtKePuNewsContent;
		public LinearLayout linKePuNews;
		public FrameLayout frmKePuNews;
		public ImageView imgKepuNews;
		public TextView txtTopicTitle;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	/**
	 * A new prefix affects only rows bound after the change, because the URL is built at bind
	 * time.
	 */
	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

}
