/*
 * Backs a two-level list in which each group is a topic and each child is one of its articles.
 * Group rows show the topic name and a "more" button whose clicks go to the context, with the
 * topic stored as the button's tag. Child rows pick a style: the first article of a group uses the
 * big-picture frame if it has a picture, and every other article uses the list style, with a
 * thumbnail only when it has a picture. Images load through the activity's mImageLoader, so the
 * context must be a zBaseActivity that also implements View.OnClickListener.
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
import com.zensabex.earth.bean.KePuListBean;
import com.zensabex.earth.bean.KePuNewsBean;

import java.util.ArrayList;

/**
 * 科普两级列表：每组是一个专辑（KePuListBean），组下是它的文章（kePuNewsList）。
 */
public class KePuExpandableAdapter extends BaseExpandableListAdapter {
	/**
	 * This is cast both to zBaseActivity (for mImageLoader) and to View.OnClickListener (for the
	 * more button), so the context must be both.
	 */
	private Context context;
	private LayoutInflater mInflater;
	private ArrayList<KePuListBean> kePuList;
	private DisplayImageOptions optionsContentImage;
	/**
	 * This prefix is joined directly to each relative picture path, so any separator between them
	 * must already be part of one or the other.
	 */
	private String serverUrl;

	public KePuExpandableAdapter(Context context, ArrayList<KePuListBean> kePuList, String serverUrl) {
		this.context = context;
		this.kePuList = kePuList;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.serverUrl = serverUrl;
		// One placeholder drawable is shown while loading, for an empty URI and on failure. Images
		// are cached both in memory and on disk.
		this.optionsContentImage = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.nsdk_drawable_rg_ic_its_horizontal_night)
				.showImageForEmptyUri(R.drawable.nsdk_drawable_rg_ic_its_horizontal_night)
				.showImageOnFail(R.drawable.nsdk_drawable_rg_ic_its_horizontal_night)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return kePuList.get(groupPosition).kePuNewsList.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions, which is why hasStableIds returns false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ChildHoldView childHoldView;
		if (convertView == null) {
			childHoldView = new ChildHoldView();
			// Inflating against the parent without attaching it lets the row keep the layout's own
			// size parameters.
			convertView = mInflater.inflate(com.mireno.earth.R.layout.kepu_news_item, parent, false);
			childHoldView.imgKepuNews = (ImageView) convertView.findViewById(com.mireno.earth.R.id.imgKepuNews);
			childHoldView.imgTopic = (ImageView) convertView.findViewById(com.mireno.earth.R.id.imgTopic);
			childHoldView.txtKePuNewsTitle = (TextView) convertView
					.findViewById(com.mireno.earth.R.id.txtKePuNewsTitle);
			childHoldView.txtKePuNewsContent = (TextView) convertView
					.findViewById(com.mireno.earth.R.id.txtKePuNewsContent);
			childHoldView.linKePuNews = (LinearLayout) convertView.findViewById(com.mireno.earth.R.id.linKePuNews);
			childHoldView.frmKePuNews = (FrameLayout) convertView.findViewById(com.mireno.earth.R.id.frmKePuNews);
			childHoldView.txtTopicTitle = (TextView) convertView.findViewById(com.mireno.earth.R.id.txtTopicTitle);
			convertView.setTag(childHoldView);
		} else {
			childHoldView = (ChildHoldView) convertView.getTag();
		}
		KePuNewsBean kePuNewsBean = kePuList.get(groupPosition).kePuNewsList.get(childPosition);
		// A null or empty picture list counts as no picture.
		boolean hasPic = kePuNewsBean.newsPicList != null && kePuNewsBean.newsPicList.size() > 0;
		// 组里第一篇有图片时用大图样式，其余用列表样式；两种样式每次都要设置，复用的行可能上次显示的是另一种
		if (childPosition == 0 && hasPic) {
			// The big-picture frame shows only the first picture and the title.
			childHoldView.frmKePuNews.setVisibility(View.VISIBLE);
			childHoldView.linKePuNews.setVisibility(View.GONE);
			// 图片地址是相对的，前面接上图片服务器地址；context 必须是 zBaseActivity
			((zBaseActivity) context).mImageLoader.displayImage(serverUrl + kePuNewsBean.newsPicList.get(0),
					childHoldView.imgTopic, optionsContentImage);
			childHoldView.txtTopicTitle.setText(kePuNewsBean.news_title);
		} else {
			childHoldView.frmKePuNews.setVisibility(View.GONE);
			childHoldView.linKePuNews.setVisibility(View.VISIBLE);
			// The thumbnail is set visible or gone on every call, because a recycled row may still
			// hold another article's image.
			if (hasPic) {
				childHoldView.imgKepuNews.setVisibility(View.VISIBLE);
				((zBaseActivity) context).mImageLoader.displayImage(serverUrl + kePuNewsBean.newsPicList.get(0),
						childHoldView.imgKepuNews, optionsContentImage);
			} else {
				childHoldView.imgKepuNews.setVisibility(View.GONE);
			}
			childHoldView.txtKePuNewsTitle.setText(kePuNewsBean.news_title);
			childHoldView.txtKePuNewsContent.setText(kePuNewsBean.news_content);
		}
		return convertView;
	}

	/** 专辑的文章列表没有下发时为 null，当作没有文章 */
	@Override
	public int getChildrenCount(int groupPosition) {
		ArrayList<KePuNewsBean> kePuNewsList = kePuList.get(groupPosition).kePuNewsList;
		return kePuNewsList != null ? kePuNewsList.size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// The whole topic object is returned, and this is the same type that the more button
		// carries in its tag.
		return kePuList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// kePuList must be non-null, because unlike the article lists it is never checked.
		return kePuList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		FatherHoldView fatherHoldView;
		if (convertView == null) {
			fatherHoldView = new FatherHoldView();
			convertView = mInflater.inflate(com.mireno.earth.R.layout.kepu_group_item, parent, false);
			fatherHoldView.txtKePuTitle = (TextView) convertView.findViewById(com.mireno.earth.R.id.txtKePuTitle);
			fatherHoldView.imgKePuMore = (ImageView) convertView.findViewById(com.mireno.earth.R.id.imgKePuMore);
			convertView.setTag(fatherHoldView);
		} else {
			fatherHoldView = (FatherHoldView) convertView.getTag();
		}
		KePuListBean kePuListBean = kePuList.get(groupPosition);
		fatherHoldView.txtKePuTitle.setText(kePuListBean.topic_name);
		// “更多”按钮交给页面（KePuActivity）处理，tag 带上这一组的专辑
		fatherHoldView.imgKePuMore.setOnClickListener((View.OnClickListener) context);
		// The tag is reset on each bind, so a recycled group row always carries the topic now
		// shown in it.
		fatherHoldView.imgKePuMore.setTag(kePuListBean);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they change whenever the list's contents change.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every article row can be clicked, including the big-picture one.
		return true;
	}

	class FatherHoldView {
		public TextView txtKePuTitle;
		public ImageView imgKePuMore;
	}

	class ChildHoldView {
		public ImageView imgTopic;
		public TextView txtKePuNewsTitle;
		public TextView txtKePuNewsContent;
		public LinearLayout linKePuNews;
		public FrameLayout frmKePuNews;
		public ImageView imgKepuNews;
		public TextView txtTopicTitle;
	}

}
