/*
 * Shows one shelter passed in through the intent as a list. The list header holds a swipeable
 * carousel of the shelter's pictures with dot indicators, plus its title and description, and each
 * row below is one of the shelter's facilities. onCreate runs findViewById, setListener and
 * processBiz in that order; processBiz reads the extras, wires the list's click and gesture
 * handling, and calls initHeadImage, which builds the header, the carousel and the adapter.
 * Carousel state is shared through flipper, views and imageViews: onFling moves the flipper and
 * redraws the dots, and getPageIndex maps the shown child back to its picture index so a tap on
 * the header opens the zoomed pictures at that index. Tapping a facility row opens its detail
 * page, and the top right button can hand a route to the Baidu Maps app.
 */
package com.zensabex.earth.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.frame.utils.yLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.mireno.earth.R;
import com.zensabex.earth.adapter.BiNanDetailAdapter;
import com.zensabex.earth.base.ImageListView;
import com.zensabex.earth.base.zBaseActivity;
import com.zensabex.earth.bean.FacilitiesListBean;
import com.zensabex.earth.bean.ShelterListBean;
import com.zensabex.earth.utils.zViewBox;

import java.net.URISyntaxException;
import java.util.ArrayList;

/**
 * 避难所详情：头部为避难所照片轮播及描述，列表为避难所设施。
 * 页面出口：照片放大、设施详情。
 */
public class BiNanDetailActivity extends zBaseActivity implements
		GestureDetector.OnGestureListener {

	/**
	 * Holds the top bar views; its fields are read in setListener and processBiz, so findViewById
	 * must fill it first.
	 */
	private PageViewList pageViewaList;
	/**
	 * Set only when the shelter has no facilities, as the empty list given to the adapter.
	 */
	public ArrayList<FacilitiesListBean> facilitiesList;
	private BiNanDetailAdapter biNanDetailAdapter;
	// 避难所数据
	private ShelterListBean shelterListBean;
	private TextView txtBiNanHeaderTitle;
	private TextView txtBiNanDesc;
	private TextView txtShelterDistance;
	private TextView txtBiNanType;
	// 图片服务器地址
	private String pic_server;
	// 设施列表
	private ImageListView listDetail;
	// 头部View
	private View headerView;
	// 用来装载轮播数据
	private FrameLayout frameLayout;
	/**
	 * Reports gestures back to this activity's listener methods, mainly onFling, which drives the
	 * carousel.
	 */
	private GestureDetector detector;
	private LayoutInflater layoutInflater;
	// 轮播列表
	private ViewFlipper flipper;
	/**
	 * Carousel image views in the same order as the flipper's children; getPageIndex searches it,
	 * so the two must stay parallel.
	 */
	private ArrayList<View> views;
	/**
	 * One dot per picture, in the same order as views; draw_Point indexes it directly.
	 */
	private ArrayList<ImageView> imageViews;
	// 滑动点
	private LinearLayout ll_point;
	// 经度，纬度
	private double Lng, Lat;
	// 图片加载参数
	private DisplayImageOptions optionsContentImage;
	private int window_width;

	class PageViewList {
		public TextView txtTop;
		public ImageView imgtopback;
		public TextView txtTopRight;
		public ImageView imgTopRight;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById();
		setListener();
		processBiz();
	}

	@Override
	protected void findViewById() {
		// The holder is created before super.findViewById runs.
		pageViewaList = new PageViewList();
		zViewBox.viewBox(this, pageViewaList);
		// 查找View
		super.findViewById();
	}

	@Override
	protected void setListener() {
		super.setListener();
		// 返回
		pageViewaList.imgtopback.setOnClickListener(this);
		// 右边按钮点击事件
		pageViewaList.txtTopRight.setOnClickListener(this);
	}

	@Override
	protected void processBiz() {
		// 避难所、经度，纬度
		shelterListBean = (ShelterListBean) getIntent().getSerializableExtra(
				"shelterListBean");
		// Lng and Lat are the user's own position and become the route origin in startNavi;
		// getExtras() must not be null here, and a missing key reads as 0.0.
		Lng = getIntent().getExtras().getDouble("Lng");
		Lat = getIntent().getExtras().getDouble("Lat");
		// 图片服务器地址
		pic_server = mShareFileUtils.getString("pic_server", "");
		// 右边按钮不可见
		pageViewaList.txtTopRight.setVisibility(View.GONE);
		pageViewaList.txtTopRight.setText("前往");
		// listDetail,适配头View
		listDetail = (ImageListView) findViewById(R.id.listDetail);
		// 手势
		detector = new GestureDetector(this);
		listDetail.setGestureDetector(detector);
		// the listener callback when any item in the list is clicked.
		listDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position 0 is the header: open the shelter pictures,
				// other positions open the facility detail
				if (position != 0) {
					yLog.i("test", "size:"
							+ shelterListBean.facilitiesList.size());
					yLog.i("test", "position:" + position);
					// The header takes position 0, so row position p maps to facility index p-1;
					// for example position 3 opens facilitiesList.get(2). The position <= size
					// check keeps p-1 in range.
					if (shelterListBean.facilitiesList != null
							&& shelterListBean.facilitiesList.size() > 0
							&& position <= shelterListBean.facilitiesList
									.size()) {
						// Facilities without any locList entries are ignored, since the detail
						// page is handed that list.
						if (shelterListBean.facilitiesList.get(position - 1).locList != null
								&& shelterListBean.facilitiesList
										.get(position - 1).locList.size() > 0) {
							// 点击事件,
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putSerializable(
									"facilitiesListBean",
									shelterListBean.facilitiesList
											.get(position - 1));
							bundle.putStringArrayList("locList",
									shelterListBean.facilitiesList
									.get(position - 1).locList);
							// The same server prefix used for the shelter pictures is passed along
							// to the detail page.
							bundle.putString("serverPic", pic_server);
							intent.putExtras(bundle);

							startActivityLeft(FacilityDetailActivity.class,
									intent, true);
						}
					}
				}else {
					// 避难所图片放大
					if (flipper != null && frameLayout != null && frameLayout.getVisibility() == View.VISIBLE) {
						// Maps the flipper's current child back to its picture index so the zoom
						// page opens on the picture being shown; getPageIndex falls back to 0.
						int postion = getPageIndex(flipper.getCurrentView());
						if (shelterListBean.shelterPicList != null && shelterListBean.shelterPicList.size() > 0) {
							// 点击事件,
							Intent intent = new Intent();
							intent.putExtra("imageList", shelterListBean.shelterPicList);
							intent.putExtra("postion", postion);
							intent.putExtra("serverPic", pic_server);
							startActivityLeft(PicListZoomActivity.class, intent, true);
						}
					}
				}
			}
		});
		// the listener callback when a item in the list is long pressed.
		listDetail.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning true consumes the long press, so the list does not go on to show a
				// context menu for it.
				return true;
			}
		});
		// 长按且不放手，触发该监听。
		listDetail
				.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

					@Override
					public void onCreateContextMenu(ContextMenu menu, View v,
							ContextMenu.ContextMenuInfo menuInfo) {
					}
				});
		// 头部View
		initHeadImage();
	}

	/**
	 * 头部View、列表数据
	 */
	private void initHeadImage() {

		// The header is inflated with no parent and attached to the list further down.
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		headerView = layoutInflater.inflate(com.baidu.navisdk.R.layout.nsdk_layout_rg_ui_layout,
				null);
		// 轮播区
		frameLayout = (FrameLayout) headerView.findViewById(R.id.fl_main);
		
		// The carousel frame is shown only when there are facilities; with facilities but no
		// pictures it is visible but empty, and with no facilities it is hidden whatever pictures
		// exist.
		if (shelterListBean.facilitiesList != null
				&& shelterListBean.facilitiesList.size() > 0) {
			if (shelterListBean.shelterPicList != null
					&& shelterListBean.shelterPicList.size() > 0) {
				frameLayout.setVisibility(View.VISIBLE);
				flipper = (ViewFlipper) headerView
						.findViewById(R.id.ViewFlipper01);
				flipper.setVisibility(View.VISIBLE);
				ll_point = (LinearLayout) headerView.findViewById(R.id.ll_point);
				// View子View
				initChildView(flipper);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
				// Fixes the carousel height at 340, in pixels as layout params use.
				layoutParams.height=340;
				frameLayout.setLayoutParams(layoutParams);
				// 默认选中第一个圆点
				draw_Point(0);

			}else {
				// 避难所图片缺失处理
				frameLayout.setVisibility(View.VISIBLE);
			}
		}else {
			// 没有避难所设施
			frameLayout.setVisibility(View.GONE);
		}
		// The header is added before setAdapter below, the order that older ListView versions
		// require.
		listDetail.addHeaderView(headerView);
		txtBiNanHeaderTitle = (TextView) headerView
				.findViewById(R.id.txtBiNanHeaderTitle);
		txtBiNanDesc = (TextView) headerView.findViewById(R.id.txtBiNanDesc);
		txtShelterDistance = (TextView) headerView
				.findViewById(R.id.txtShelterDistance);
		txtBiNanType = (TextView) headerView.findViewById(R.id.txtBiNanType);

		if (shelterListBean != null) {
			pageViewaList.txtTop.setText(shelterListBean.title);
			txtBiNanHeaderTitle.setText(shelterListBean.title);
			txtBiNanDesc.setText(shelterListBean.content);
			if (shelterListBean.facilitiesList != null
					&& shelterListBean.facilitiesList.size() > 0) {
				// The adapter is given the bean's own facility list rather than a new one.
				biNanDetailAdapter = new BiNanDetailAdapter(BiNanDetailActivity.this,
						shelterListBean.facilitiesList, pic_server);
			} else {
				facilitiesList = new ArrayList<FacilitiesListBean>();
				biNanDetailAdapter = new BiNanDetailAdapter(BiNanDetailActivity.this,
						facilitiesList, pic_server);
			}
		}
		listDetail.setAdapter(biNanDetailAdapter);
	}

	/**
	 * 初始化轮播图片
	 */
	private void initChildView(ViewFlipper flipper) {
		// views is rebuilt from scratch on each call.
		views = new ArrayList<View>();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		// 图片加载参数
		optionsContentImage = new DisplayImageOptions.Builder()
				.showStubImage(
						com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomin_prj_left_selector_night)
				.showImageForEmptyUri(
						com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomin_prj_left_selector_night)
				.showImageOnFail(
						com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomin_prj_left_selector_night)
				.cacheInMemory().cacheOnDisc().build();
		// 避难所图片
		if (shelterListBean.shelterPicList != null
				&& shelterListBean.shelterPicList.size() > 0) {

			// Each picture's URL is pic_server followed by the stored path; a prefix S and a path
			// p1.jpg give Sp1.jpg. The image loader fills the view asynchronously, shows the stub
			// drawable until then and on failure or an empty URI, and caches in memory and on
			// disc.
			for (int i = 0; i < shelterListBean.shelterPicList.size(); i++) {
				// 初始化ImageView
				ImageView imageView = new ImageView(this);
				// 设置拉伸样式
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				// 图片加载处理
				String imageUrl = pic_server
						+ shelterListBean.shelterPicList.get(i);
				mImageLoader.displayImage(imageUrl, imageView,
						optionsContentImage);
				flipper.addView(imageView, layoutParams);
				views.add(imageView);
			}
			// Dots are built only when pictures exist, so otherwise imageViews stays null and
			// draw_Point does nothing.
			initPoint();
		}

	}

	/**
	 * 初始化滑动点
	 */
	void initPoint() {

		imageViews = new ArrayList<ImageView>();
		// 避难所图片
		if (shelterListBean.shelterPicList != null
				&& shelterListBean.shelterPicList.size() > 0) {
			for (int i = 0; i < shelterListBean.shelterPicList.size(); i++) {
				ImageView imageView = new ImageView(this);
				imageView
				.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_left_side_main_s);
				// 小点布局参数
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
				// A 10 pixel margin on each side spaces the dots apart.
				layoutParams.leftMargin = 10;
				layoutParams.rightMargin = 10;
				ll_point.addView(imageView, layoutParams);
				imageViews.add(imageView);
			}
		}

	}

	/***
	 * 
	 * @param index 选中的圆点
	 */
	private void draw_Point(int index) {

		// Every dot is first reset to the unselected drawable, then only the one at index gets the
		// selected drawable; index must lie within 0..size-1 or get throws.
		if (imageViews != null) {
			for (int i = 0; i < imageViews.size(); i++) {
				imageViews
						.get(i)
						.setImageResource(
								com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_left_side_main_s);
			}
			imageViews
					.get(index)
					.setImageResource(
							com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_left_side_s);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 返回
		case R.id.imgtopback:
			backPage();
			break;
		// 前往
		case R.id.txtTopRight:
			// Navigation needs at least one coordinate entry; startNavi reads two of them,
			// latitude at 0 and longitude at 1.
			if (shelterListBean != null
					&& shelterListBean.locationList.size() > 0)
				startNavi(shelterListBean);
			break;
		default:
			break;
		}
	}

	/**
	 * 通过百度地图客户端导航到避难所
	 * 
	 * @param shelterListBean 目标避难所
	 */
	private void startNavi(ShelterListBean shelterListBean) {

		double mLat1 = Lat;
		double mLon1 = Lng;
		// Double.valueOf throws NumberFormatException for text that is not a number, and neither
		// catch below handles it.
		double mLat2 = Double.valueOf(shelterListBean.locationList.get(0));
		double mLon2 = Double.valueOf(shelterListBean.locationList.get(1));
		try {
			LatLng pt1 = new LatLng(mLat1, mLon1);
			LatLng pt2 = new LatLng(mLat2, mLon2);
			// 构建 导航参数
			Intent localIntent = new Intent();
			// 使用URI方式调用百度地图
			try {
				// Intent.getIntent parses the intent: URI into an intent aimed at the Baidu Maps
				// package; the origin is the user's coordinates and the destination is given only
				// by the shelter's name, URL encoded.
				Intent intent = Intent
						.getIntent("intent://map/direction?"
								+ "origin=latlng:"
								+ mLat1
								+ ","
								+ mLon1
								+ "|name:我的位置&destination="
								// 终点就是避难所，坐标会有偏差
								+ Uri.encode(shelterListBean.title)
								+ "&mode=driving&"
								+ "region=包头&src=示例单位|示例应用#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
				// The intent is started only when the package has a launch intent; otherwise only
				// a log line is written and the user sees nothing.
				if (isInstallByread("com.baidu.BaiduMap")) {
					startActivity(intent); // 启动调用
					yLog.i("GasStation", "百度地图客户端已经安装");
				} else {
					yLog.i("GasStation", "没有安装百度地图客户端");
				}
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}

		} catch (BaiduMapAppNotSupportNaviException e) {
			LatLng pt1 = new LatLng(mLat1, mLon1);
			LatLng pt2 = new LatLng(mLat2, mLon2);

			e.printStackTrace();

		}
	}

	private boolean isInstallByread(String packageName) {
		// Yields true only when the package manager can supply a launch intent, which needs the
		// app installed with a launcher activity.
		return getPackageManager().getLaunchIntentForPackage(packageName) != null;
	}

	@Override
	protected View loadTopLayout() {
		return LayoutInflater.from(this).inflate(R.layout.top_layout, null);
	}

	@Override
	protected View loadBottomLayout() {
		// No bottom layout is supplied for this page.
		return null;
	}

	@Override
	protected View loadContentLayout() {
		return LayoutInflater.from(this).inflate(
				com.baidu.navisdk.R.layout.nsdk_layout_rg_route_desc_window, null);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}
	int getPageIndex(View view)
	{
		// Compares views by identity against the list; a view that is not found, or an empty list,
		// gives 0.
		int index=0;
		for(int i=0;i<views.size();i++)
		{
			if(view==views.get(i))
			{
				return i;
			}
		}
		return index;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// 没有轮播图片时不处理
		if (flipper == null) {
			return true;
		}
		// The index is read before the flipper moves, so the dot to light is worked out from the
		// old position.
		int currentView=getPageIndex(flipper.getCurrentView());
		// A swipe of more than 120 pixels to the left shows the next picture and wraps the dot:
		// with 3 pictures at index 2, the next dot is 0.
		if (e1.getX() - e2.getX() > 120) {
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_in_right));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_out_left));
			flipper.showNext();
			if (currentView == flipper.getChildCount() - 1) {
				draw_Point(0);
			} else {
				draw_Point(currentView + 1);
			}
		} else if (e1.getX() - e2.getX() < -120) {
			// A swipe of more than 120 pixels to the right shows the previous picture; from index
			// 0 with 3 pictures the dot goes to 2. Shorter swipes change nothing.
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_in_left));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_out_right));
			flipper.showPrevious();
			if (currentView == 0) {
				draw_Point(flipper.getChildCount() - 1);
			} else {
				draw_Point(currentView - 1);
			}
		}
		// The fling is reported as handled in every case, including when there is no carousel.
		return true;
	}
}
