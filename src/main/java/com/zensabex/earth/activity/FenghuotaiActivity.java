/*
 * Hosts a two-page ViewPager, with HongGuanFragment at index 0 and ZaiHaiFragment at index 1. Two
 * header labels act as its tabs, and a notice dialog appears on entry. onCreate runs findViewById,
 * setClickListen and initViews. initViews sets the header, shows the dialog and builds the pager.
 * Label clicks and page swipes both go through changeTextView, which turns the active label black
 * and greys the other.
 */
package com.zensabex.earth.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.fragment.AbAlertDialogFragment;
import com.ab.util.AbDialogUtil;
import com.frame.utils.yIOUitls;
import com.frame.utils.yLog;
import com.mireno.earth.R;
import com.zensabex.earth.adapter.NewsFragmentPagerAdapter;
import com.zensabex.earth.base.CustomDialog;
import com.zensabex.earth.base.zBaseActivity;
import com.zensabex.earth.fragment.HongGuanFragment;
import com.zensabex.earth.fragment.ZaiHaiFragment;
import com.zensabex.earth.net.RequestBeanForQm;
import com.zensabex.earth.utils.zViewBox;

import java.util.ArrayList;

public class FenghuotaiActivity extends zBaseActivity {
	private ViewPager mViewPager;
	private PageViewList pageViewaList;
	private CustomDialog mCustomDialog;
	private String cuser_id;
	private String pageFrom;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		findViewById();
		setClickListen();
		initViews();
	}

	private void initViews() {
		// Falls back to an empty string when no user id is stored.
		cuser_id = mShareFileUtils.getString("cuser_id", "");

		pageFrom = yIOUitls.getEmptyString(getIntent().getStringExtra(
				"pageFrom"));

		pageViewaList.txtTop.setText("速报速救");
		pageViewaList.imgTopRight.setVisibility(View.VISIBLE);
		pageViewaList.imgTopRight.setImageResource(R.anim.img_message_list);
		
		// The dialog opens before the pager is built; its negative button finishes the activity.
		showTipsDialog();
		initFragment();
	}

	@Override
	protected void findViewById() {
		// Unlike the other pages, this one calls the base findViewById last, after binding the
		// holder and the pager.
		pageViewaList = new PageViewList();
		zViewBox.viewBox(this, pageViewaList);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		super.findViewById();
	}

	private void setClickListen() {
		pageViewaList.imgtopback.setOnClickListener(this);
		pageViewaList.imgTopRight.setOnClickListener(this);
		pageViewaList.txtDiZhenZH.setOnClickListener(this);
		pageViewaList.txtHGYC.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Created on every click, but only the imgTopRight branch uses it.
		Intent intent = new Intent();
		super.onClick(v);
		switch (v.getId()) {
		// txtHGYC maps to page 0 and txtDiZhenZH to page 1; changeTextView is also called
		// directly, so the label colors update even when the page does not change.
		case R.id.txtHGYC:
			mViewPager.setCurrentItem(0);
			changeTextView(0);
			break;
		case R.id.txtDiZhenZH:
			mViewPager.setCurrentItem(1);
			changeTextView(1);
			break;
		case R.id.imgtopback:
			backPage();
			break;

		case R.id.imgTopRight:
			intent.putExtra("pageFrom", "home");
			startActivityLeft(InforListActivity.class, intent, false);
			break;
		default:
			break;
		}
	}

	class PageViewList {
		public TextView txtTop;
		public ImageView imgTopRight;
		public ImageView imgtopback;
		public ImageView imgSend;
		public TextView txtHGYC;

		public TextView txtTopRight;
		public TextView txtDiZhenZH;

	}

	@Override
	protected View loadTopLayout() {
		LayoutInflater mInflater = LayoutInflater.from(this);
		View topLayoutView = mInflater.inflate(R.layout.top_layout, null);
		return topLayoutView;
	}

	@Override
	protected View loadBottomLayout() {
		return null;
	}

	@Override
	protected View loadContentLayout() {
		LayoutInflater mInflater = LayoutInflater.from(this);
		View contentLayoutView = mInflater.inflate(R.layout.fenghuotai, null);
		return contentLayoutView;
	}

	@Override
	protected void processBiz() {

	}

	/**
	 * Initialized when the object is built; initFragment appends to it, so a second call would add
	 * duplicate pages.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	private void initFragment() {
		HongGuanFragment hongGuanFragment = new HongGuanFragment();
		ZaiHaiFragment zaiHaiFragment = new ZaiHaiFragment();
		fragments.add(hongGuanFragment);
		fragments.add(zaiHaiFragment);
		NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(
				this.getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(mAdapetr);
		// pageListener is declared further down, but field initializers run when the object is
		// built, so it is already non-null here.
		mViewPager.setOnPageChangeListener(pageListener);
		// "tabIndex" defaults to 0. Values other than 0 or 1 leave both label colors as the layout
		// set them, because changeTextView handles only those two.
		mViewPager.setCurrentItem(getIntent().getIntExtra("tabIndex", 0));
		changeTextView(getIntent().getIntExtra("tabIndex", 0));

	}

	/**
	 * ViewPager切换监听方法
	 */
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			yLog.i("test", "mViewPager:" + position);
			mViewPager.setCurrentItem(position);
			changeTextView(position);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	/**
	 * 头标点击监听,改变文字样式
	 * 
	 * @param position
	 */
	protected void changeTextView(int position) {
		if (position == 0) {
			pageViewaList.txtHGYC
					.setTextColor(Color.parseColor("#000000"));
			pageViewaList.txtDiZhenZH
					.setTextColor(Color.parseColor("#a3a3a3"));
		} else if (position == 1) {
			pageViewaList.txtDiZhenZH
					.setTextColor(Color.parseColor("#000000"));
			pageViewaList.txtHGYC
					.setTextColor(Color.parseColor("#a3a3a3"));
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 弹出重要提示对话框
	 */
	private void showTipsDialog() {
		AbDialogUtil
				.showAlertDialog(
						this,
						com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_locate_car_point_night,
						"重要提示", "本功能主要用于地震异常和地震灾害信息采集报送。\n" + "请不要发送无关内容。\n" + "感谢您的配合。\n\n",
						new AbAlertDialogFragment.AbDialogOnClickListener() {
							@Override
							public void onNegativeClick() {
								finish();
							}

							@Override
							public void onPositiveClick() {
							}
						});
	}

	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// When the inherited mPageState is above 4, the page finishes without reading the
			// message. Otherwise loading is hidden, and codes 8002, 8003 and 8005 each show the
			// same toast and finish, while any other code only hides loading.
			if (mPageState > 4) {
				finish();
			} else {
				// msg.obj is cast before the switch, so any message whose obj is not a
				// RequestBeanForQm throws here.
				RequestBeanForQm mRequestBeanTest = (RequestBeanForQm) msg.obj;
				hideLoading();
				switch (msg.what) {
				case 8002:
					showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
					finish();
					break;

				case 8003:
					showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
					finish();
					break;

				case 8005:

					showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
					finish();

					break;
				}
			}
		}
	};
}
