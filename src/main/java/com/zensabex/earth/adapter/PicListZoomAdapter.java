/*
 * Pages through a list of image paths, showing one zoomable PhotoView per page inside a pager
 * hosted by PicListZoomActivity. Each page is inflated fresh when the pager asks for it, added to
 * the container and returned as its own key, then removed when the pager discards it. The activity
 * supplies the long-press handler, the tap handler and the image loader, and each image is fetched
 * from serverPic joined to its path.
 */
package com.zensabex.earth.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.navisdk.R;
import com.frame.utils.yLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zensabex.earth.activity.PicListZoomActivity;
import com.zensabex.earth.base.PhotoView;

import java.util.ArrayList;

public class PicListZoomAdapter extends PagerAdapter {
	private LayoutInflater mInflater;
	private PicListZoomActivity picListZoomActivity;
	private ArrayList<String> imgs;
	private DisplayImageOptions options;
	private String serverPic = null;
	private int postion;

	public PicListZoomAdapter(ArrayList<String> imgs, Context mContext,
			String serverPic, int postion) {
		this.imgs = imgs;
		// The context must be a PicListZoomActivity; it is cast once here and then serves as both
		// listener and loader source.
		picListZoomActivity = (PicListZoomActivity) mContext;
		this.serverPic = serverPic;
		this.postion = postion;
		yLog.i("WebViewDetailActivity", "adapter:" + postion);
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.nsdk_drawable_rg_ic_scale_indicator_night)
				.showImageForEmptyUri(R.drawable.nsdk_drawable_rg_ic_search_space)
				.showImageOnFail(R.drawable.nsdk_drawable_rg_ic_search_space)
				.cacheInMemory().cacheOnDisc().build();
	}

	@Override
	public int getCount() {
		return imgs.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so an identity comparison
		// matches a view to its page.
		return view == (View) object;
	}

	@SuppressLint("UseValueOf")
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View convertView = mInflater.inflate(com.mireno.earth.R.layout.product_zoom_pic, null,
				false);
		PhotoView imgProduct = (PhotoView) convertView
				.findViewById(com.mireno.earth.R.id.imgBigPic);
		imgProduct.setOnLongClickListener(picListZoomActivity);
		// The boxed position lets the activity's shared handlers tell which image was pressed or
		// tapped.
		imgProduct.setTag(new Integer(position));
		imgProduct.setOnViewTapListener(picListZoomActivity);
		((PicListZoomActivity) picListZoomActivity).mImageLoader
				.displayImage(serverPic + imgs.get(position), imgProduct,
						options, null);
		yLog.i("test", "adapter" + serverPic + imgs.get(position));
		container.addView(convertView, 0);
		return convertView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// The support PagerAdapter default ignores its argument and returns POSITION_UNCHANGED, so
		// existing pages are kept when the data set changes.
		return super.getItemPosition(imgs);
	}

}
