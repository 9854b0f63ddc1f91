/*
 * Shows a paged intro in a MyScrollLayout with a row of indicator dots, one per page. initViews
 * binds the layout, the dots and the start button, marks dot 0 as current and registers the
 * activity as OnViewChangeListener, so every page change calls setcurrentPoint. The start button
 * shows only while the stored flag "first" is true, which is its default. Tapping it clears the
 * flag, opens HomeNewActivity and leaves this page.
 */
package com.zensabex.earth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mireno.earth.R;
import com.zensabex.earth.base.MyScrollLayout;
import com.zensabex.earth.base.OnViewChangeListener;
import com.zensabex.earth.base.zBaseActivity;
import com.zensabex.earth.utils.zViewBox;

public class GuideViewActivity extends zBaseActivity implements
		OnViewChangeListener {

	private MyScrollLayout mScrollLayout;
	private ImageView[] imgs;
	private LinearLayout pointLLayout;
	private int count;
	private int currentItem;
	private Button startBtn;

	private PageViewList pageViewaList;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		findViewById();
		initViews();
		setClickListen();
	}

	private void initViews() {
		mScrollLayout = (MyScrollLayout) findViewById(R.id.ScrollLayout);
		pointLLayout = (LinearLayout) findViewById(R.id.llayout);
		startBtn = (Button) findViewById(R.id.startBtn);
		// The number of pages sets the number of dots; pointLLayout must have at least that many
		// ImageView children, or getChildAt returns null and the loop fails.
		count = mScrollLayout.getChildCount();
		imgs = new ImageView[count];
		for (int i = 0; i < count; i++) {
			imgs[i] = (ImageView) (pointLLayout.getChildAt(i));
			// Enabled means "not current": the current dot is the only disabled one.
			imgs[i].setEnabled(true);
			imgs[i].setTag(i);
		}
		currentItem = 0;
		// With zero pages this index throws, so the layout needs at least one page.
		imgs[currentItem].setEnabled(false);
		mScrollLayout.SetOnViewChangeListener(this); // 监听当前屏是那一屏

		if (mShareFileUtils.getBoolean("first", true)) {
			startBtn.setVisibility(View.VISIBLE);
		} else {
			startBtn.setVisibility(View.GONE);
		}

	}

	@Override
	protected void findViewById() {
		pageViewaList = new PageViewList();
		zViewBox.viewBox(this, pageViewaList);
		super.findViewById();
	}

	private void setClickListen() {
		startBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		super.onClick(v);
		switch (v.getId()) {
		case R.id.startBtn: // 点击进入启动主页面
			// The flag is cleared before leaving, so the next visit hides the start button.
			mShareFileUtils.setBoolean("first", false);
			startActivityLeft(com.mireno.earthquake.ui.HomeNewActivity.class, intent, false);
			backPage();
			break;
		case R.id.imgtopback:
			backPage();
			break;
		default:
			break;
		}

	}

	@Override
	public void OnViewChange(int position) {
		setcurrentPoint(position);
	}

	private void setcurrentPoint(int position) {
		// Ignores out-of-range or unchanged positions. With 3 pages, position 3 is ignored; moving
		// from 0 to 2 sets dot 0 to the unselected image and enables it, sets dot 2 to the
		// selected image and disables it, then sets currentItem to 2.
		if (position < 0 || position > count - 1 || currentItem == position) {
			return;
		}
		imgs[currentItem].setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_unselected);
		imgs[position].setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_up);
		imgs[currentItem].setEnabled(true);
		imgs[position].setEnabled(false);
		currentItem = position;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnVal = true;

		// Same rule as other pages: only the first back event of a press leaves through backPage.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			returnVal = false;
			backPage();
		} else {
			returnVal = super.onKeyDown(keyCode, event);
		}
		return returnVal;
	}

	@Override
	protected View loadTopLayout() {
		return null;
	}

	@Override
	protected View loadBottomLayout() {
		return null;
	}

	@Override
	protected View loadContentLayout() {
		LayoutInflater mInflater = LayoutInflater.from(this);
		View contentLayoutView = mInflater.inflate(R.layout.guide, null);
		return contentLayoutView;
	}

	@Override
	protected void processBiz() {

	}

	class PageViewList {
		public TextView txtTop;
		public ImageView imgTopRight;
		public ImageView imgtopback;

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
}
