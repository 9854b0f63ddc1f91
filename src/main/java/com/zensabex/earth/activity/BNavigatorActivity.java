/*
 * Shows a navigation page with a fixed title and one text block that describes the route's start
 * and end from the Intent extras. onCreate binds the views first, then fills them, then hooks the
 * back button to backPage. The page's top and content layouts come from the load methods, and it
 * has no bottom layout.
 */
package com.zensabex.earth.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mireno.earth.R;
import com.zensabex.earth.base.zBaseActivity;
import com.zensabex.earth.utils.zViewBox;

/**
 * 导航页：显示 BaiduNaviManager.launchNavigator 交来的路线起点和终点（Intent 里的 start_name、start_lng、
 * start_lat、end_name、end_lng、end_lat）。
 */
public class BNavigatorActivity extends zBaseActivity {

	private PageViewList pageViewaList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before initViews, because initViews reads the fields of pageViewaList.
		findViewById();
		initViews();
		pageViewaList.imgtopback.setOnClickListener(this);
	}

	@Override
	protected void findViewById() {
		pageViewaList = new PageViewList();
		// PageViewList's field names are what this call is given to bind.
		zViewBox.viewBox(this, pageViewaList);
	}

	private void initViews() {
		pageViewaList.txtTop.setVisibility(View.VISIBLE);
		pageViewaList.txtTop.setText("导航");
		// A missing coordinate key reads as 0.0 and a missing name as "null". For example, the
		// output can be "起点：Name（经度 116.4，纬度 39.9）" followed by a line for the end point.
		Bundle route = getIntent().getExtras();
		pageViewaList.txtRoute.setText("起点：" + route.getString("start_name") + "（经度 " + route.getDouble("start_lng")
				+ "，纬度 " + route.getDouble("start_lat") + "）\n终点：" + route.getString("end_name") + "（经度 "
				+ route.getDouble("end_lng") + "，纬度 " + route.getDouble("end_lat") + "）");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.imgtopback:
			// The back arrow in the top bar closes the page.
			backPage();
			break;
		default:
			break;
		}
	}

	@Override
	protected void processBiz() {

	}

	@Override
	protected View loadTopLayout() {
		return LayoutInflater.from(this).inflate(R.layout.top_layout, null);
	}

	@Override
	protected View loadBottomLayout() {
		return null;
	}

	@Override
	protected View loadContentLayout() {
		return LayoutInflater.from(this).inflate(R.layout.bnavigator, null);
	}

	/**
	 * The holder's fields are filled by zViewBox.viewBox; the only thing this class adds is the
	 * fields' names.
	 */
	class PageViewList {
		public ImageView imgtopback;
		public TextView txtTop;
		public TextView txtRoute;
	}
}
