/*
 * Backs a flat list of articles, each row inflated from a single layout that holds two styles,
 * with only one of them visible at a time. An article with at least one picture shows the
 * big-picture frame using its first image, its title and its content. Any other article shows the
 * text block with title, source, time and content. Pictures load through the activity's
 * mImageLoader, so the context must be a zBaseActivity.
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
import com.zensabex.earth.bean.KePuNewsBean;

import java.util.ArrayList;

/**
 * 科普文章列表（科普专辑、搜索结果）。有图片的文章用大图样式（frmKePuNews），其余用文字样式（linKePuNews）。
 */
public class KePuTopicAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<KePuNewsBean> kePuNewsList;
	private DisplayImageOptions optionsImage;
	/**
	 * This is prepended directly to each relative picture path before loading, with nothing added
	 * between them.
	 */
	private String pic_server;

	public KePuTopicAdapter(Context context, ArrayList<KePuNewsBean> kePuNewsList, String pic_server) {
		super();
		this.mContext = context;
		this.kePuNewsList = kePuNewsList;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.pic_server = pic_server;
		// The same placeholder drawable is used while loading, for an empty URI and on failure.
		// Images are cached in memory and on disk.
		this.optionsImage = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.nsdk_drawable_rg_ic_its_horizontal_night)
				.showImageForEmptyUri(R.drawable.nsdk_drawable_rg_ic_its_horizontal_night)
				.showImageOnFail(R.drawable.nsdk_drawable_rg_ic_its_horizontal_night)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	public int getCount() {
		// A null article list shows as an empty list and does not throw.
		if (kePuNewsList != null) {
			return kePuNewsList.size();
		} else {
			return 0;
		}
	}

	public Object getItem(int position) {
		return kePuNewsList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Both styles come from this one layout; getView only switches which of them is
			// visible.
			convertView = mInflater.inflate(com.mireno.earth.R.layout.kepu_topic_item, parent, false);
			holder.txtNewsIndex = (TextView) convertView.findViewById(com.mireno.earth.R.id.txtNewsIndex);
			holder.frmKePuNews = (FrameLayout) convertView.findViewById(com.mireno.earth.R.id.frmKePuNews);
			holder.txtTopicTitle = (TextView) convertView.findViewById(com.mireno.earth.R.id.txtTopicTitle);
			holder.imgTopic = (ImageView) convertView.findViewById(com.mireno.earth.R.id.imgTopic);
			holder.linKePuNews = (LinearLayout) convertView.findViewById(com.mireno.earth.R.id.linKePuNews);
			holder.txtKePuNewsTitle = (TextView) convertView.findViewById(com.mireno.earth.R.id.txtKePuNewsTitle);
			holder.txtKePuNewsSource = (TextView) convertView.findViewById(com.mireno.earth.R.id.txtKePuNewsSource);
			holder.txtKePuNewsTime = (TextView) convertView.findViewById(com.mireno.earth.R.id.txtKePuNewsTime);
			holder.txtKePuNewsContent = (TextView) convertView.findViewById(com.mireno.earth.R.id.txtKePuNewsContent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Read straight from the list, the same as getItem.
		KePuNewsBean kePuNewsBean = kePuNewsList.get(position);
		// 两种样式每次都要设置，复用的行可能上次显示的是另一种
		if (kePuNewsBean.newsPicList != null && kePuNewsBean.newsPicList.size() > 0) {
			holder.frmKePuNews.setVisibility(View.VISIBLE);
			holder.linKePuNews.setVisibility(View.GONE);
			// 图片地址是相对的，前面接上图片服务器地址；context 必须是 zBaseActivity
			((zBaseActivity) mContext).mImageLoader.displayImage(pic_server + kePuNewsBean.newsPicList.get(0),
					holder.imgTopic, optionsImage);
			holder.txtTopicTitle.setText(kePuNewsBean.news_title);
			// In the big-picture style, the content text goes into txtNewsIndex.
			holder.txtNewsIndex.setText(kePuNewsBean.news_content);
		} else {
			holder.frmKePuNews.setVisibility(View.GONE);
			holder.linKePuNews.setVisibility(View.VISIBLE);
			// The text style fills all four text fields every time, so a recycled row shows no
			// leftover text.
			holder.txtKePuNewsTitle.setText(kePuNewsBean.news_title);
			holder.txtKePuNewsSource.setText(kePuNewsBean.news_source);
			holder.txtKePuNewsTime.setText(kePuNewsBean.create_time);
			holder.txtKePuNewsContent.setText(kePuNewsBean.news_content);
		}
		return convertView;
	}

	class ViewHolder {
		public TextView txtNewsIndex;
		public FrameLayout frmKePuNews;
		public TextView txtTopicTitle;
		public ImageView imgTopic;
		public LinearLayout linKePuNews;
		public TextView txtKePuNewsTitle;
		public TextView txtKePuNewsSource;
		public TextView txtKePuNewsTime;
		public TextView txtKePuNewsContent;
	}

}
