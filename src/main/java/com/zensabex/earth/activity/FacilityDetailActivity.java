/*
 * Shows one facility on an embedded Baidu map and hands driving directions off to the Baidu Maps
 * app. onCreate runs findViewById, setClickListen and then processBiz in that order. processBiz
 * reads the facility bean and a coordinate list from the launching intent, sets up the
 * LocationClient and the map, and fills the page through adpterFacilityData when the list is
 * present. Tapping the top-right button starts location updates. The first fix that reaches
 * MyLocationListener stores Lat/Lng, calls startNavi and stops the client, so startNavi depends on
 * those fields being set first.
 */
package com.zensabex.earth.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.frame.utils.yLog;
import com.mireno.earth.R;
import com.zensabex.earth.base.zBaseActivity;
import com.zensabex.earth.bean.FacilitiesListBean;
import com.zensabex.earth.utils.zLog;
import com.zensabex.earth.utils.zViewBox;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.net.URISyntaxException;
import java.util.ArrayList;

public class FacilityDetailActivity extends zBaseActivity {

	/**
	 * Holder whose public view fields are bound by zViewBox.viewBox in findViewById; every other
	 * method reaches its views through it.
	 */
	private PageViewList pageViewaList;
	/**
	 * Latitude at index 0 and longitude at index 1, as strings, from the "locList" extra; it stays
	 * null when the extra is absent, and then adpterFacilityData never runs.
	 */
	private ArrayList<String> locList;
	private FacilitiesListBean facilitiesListBean;
	/**
	 * Created in processBiz but started only by the top-right click; stopped by the listener after
	 * a fix, and again in onStop and onDestroy.
	 */
	public LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;
	private String tempcoor = "bd09ll"; // 定位坐标类型
	/**
	 * Last device position written by MyLocationListener; null until a fix arrives, and startNavi
	 * unboxes both, so it may only run after a fix.
	 */
	private Double Lat;
	private Double Lng;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private String pic_server;

	private BitmapDescriptor mCurrentMarker;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	private boolean isFirstLoc = true; // 是否首次定位

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		findViewById();
		setClickListen();
		processBiz();
	}

	// 寻找控件
	@Override
	protected void findViewById() {
		super.findViewById();
		pageViewaList = new PageViewList();
		zViewBox.viewBox(this, pageViewaList);
	}

	// 设置点击事件
	private void setClickListen() {
		pageViewaList.imgtopback.setOnClickListener(this);
		pageViewaList.imgFullView.setOnClickListener(this);
		pageViewaList.txtTopRight.setOnClickListener(this);
	}

	// 主要业务处理
	@Override
	protected void processBiz() {
		pageViewaList.txtTop.setVisibility(View.VISIBLE);
		pageViewaList.txtTop.setText("设施详情");
		pageViewaList.imgTopRight.setVisibility(View.GONE);
		pageViewaList.txtTopRight.setVisibility(View.GONE);
		pageViewaList.txtTopRight.setText("前往");

		Intent intent = getIntent();
		Serializable obj = intent.getSerializableExtra("locList");
		facilitiesListBean = (FacilitiesListBean) intent
				.getSerializableExtra("facilitiesListBean");
		pic_server = intent.getStringExtra("serverPic");

		// 定位初始化
		mLocationClient = new LocationClient(this);
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener); // 注册监听函数

		InitLocation();

		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// The zoom is applied before any center is set; adpterFacilityData later animates the
		// center to the facility.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(17.0f);
		mBaiduMap.setMapStatus(msu);
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mBaiduMap.setMyLocationEnabled(true);
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				mCurrentMode, true, null));
		// Only NORMAL switches to FOLLOWING; once the mode is following, the default branch does
		// nothing, so later taps never return it to NORMAL.
		View.OnClickListener btnClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				switch (mCurrentMode) {
				case NORMAL:
					// 切换为跟随模式
					mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING;
					mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
							mCurrentMode, true, mCurrentMarker));
					break;
				default:
					break;
				}
			}
		};
		// 定位图标对应的监听函数
		pageViewaList.imgLocation.setOnClickListener(btnClickListener);
		// The unchecked cast assumes the extra was an ArrayList<String>; any other Serializable
		// throws ClassCastException here.
		if (obj != null) {
			locList = (ArrayList<String>) obj;
			adpterFacilityData();
		}
	}

	/**
	 * Fills the title, description, image and map marker and centers the map; it does nothing for
	 * an empty list. facilitiesListBean must be non-null whenever locList has items, because its
	 * name is read first.
	 */
	private void adpterFacilityData() {

		if (locList.size() > 0) {
			pageViewaList.txtTop.setText(facilitiesListBean.name);
			pageViewaList.txtShelterTitle.setText(facilitiesListBean.name);
			pageViewaList.txtShelterType.setText(facilitiesListBean.desc);

			// 显示图片
			int str_id = 0;
			// Both drawables are found by name through reflection: for an id "x" this reads
			// R.drawable.x for the large image and R.drawable.x_xiao for the marker. If either
			// field is missing, the exception skips both the image and the marker, and str_id
			// stays 0.
			try {
				Field field = R.drawable.class
						.getDeclaredField(facilitiesListBean.id);
				Field bitld = R.drawable.class
						.getDeclaredField(facilitiesListBean.id + "_xiao");
				// A static field is read with a null receiver, and the boxed value is turned into
				// an int through toString and parseInt.
				int str_img = Integer.parseInt(field.get(null).toString());
				str_id = Integer.parseInt(bitld.get(null).toString());
				zLog.i("test", "resId:" + str_img);
				if (str_img != 0) {
					pageViewaList.imgBiNanType.setImageResource(str_img);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// A list with fewer than two items, or non-numeric strings, throws here; neither case
			// is caught in this method.
			Double lat = Double.valueOf(locList.get(0));
			Double lng = Double.valueOf(locList.get(1));
			LatLng Lt = new LatLng(lat, lng);
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(Lt));
			pageViewaList.txtLatLng.setText("北纬：" + lat + "东经：" + lng);

			// A marker is added only when the "_xiao" drawable resolved; otherwise the map is
			// centered with no marker.
			if (str_id != 0) {
				LatLng point = new LatLng(lat, lng);
				// BitmapDescriptor图像类
				BitmapDescriptor bitmap = BitmapDescriptorFactory
						.fromResource(str_id);
				OverlayOptions option = new MarkerOptions().position(point).icon(
						bitmap);
				// 将option加到创建图标图层中，并显示
				mBaiduMap.addOverlay(option);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.imgFullView:
			// Toggles between the two types: any type other than normal goes back to normal.
			if (mBaiduMap.getMapType() == BaiduMap.MAP_TYPE_NORMAL) {
				mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
			} else {
				mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
			}

			break;
		case R.id.imgtopback:
			backPage();
			break;
		case R.id.txtTopRight:
			// 去导航
			if (facilitiesListBean != null) {
				mLocationClient.start();

			}
			break;
		default:
			break;
		}
	}

	// 初始化定位
	private void InitLocation() {
		// GPS on, coordinate type from tempcoor, and a fix requested every 1000 ms; the listener
		// stops the client after the first non-null fix.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType(tempcoor); // 设置坐标类型
		int span = 1000;
		option.setScanSpan(span); // 定位间隔(毫秒)
		mLocationClient.setLocOption(option);
	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Each non-null fix overwrites Lat/Lng, launches navigation and stops the client, so a
			// single tap leads to a single navigation attempt; a null location leaves the client
			// running.
			if (location != null) {
				Lng = location.getLongitude();
				Lat = location.getLatitude();
				startNavi(facilitiesListBean);
				mLocationClient.stop();
			}

		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	private void startNavi(FacilitiesListBean mFacilitiesListBean) {
		double mLat1 = Lat; // 出发点坐标
		double mLon1 = Lng;
		double mLat2 = Double.valueOf(mFacilitiesListBean.locList.get(0)); // 目的点坐标
		double mLon2 = Double.valueOf(mFacilitiesListBean.locList.get(1));

		// 构造导航起终点参数对象
		LatLng pt1 = null;
		LatLng pt2 = null;
		try {
			pt1 = new LatLng(mLat1, mLon1);
			pt2 = new LatLng(mLat2, mLon2);

			Intent intent = new Intent();
			try {
				// Example: Lat 40.65, Lng 109.84 and the name "A B" give
				// origin=latlng:40.65,109.84 and destination=A%20B; a parse failure is caught
				// below and starts nothing.
				intent = Intent
						.getIntent("intent://map/direction?origin=latlng:"
								+ mLat1
								+ ","
								+ mLon1
								+ "|name:我的位置&destination="
								+ Uri.encode(mFacilitiesListBean.name)
								+ "&mode=driving&region=包头&src=示例机构|示例应用#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");

				// The intent is started only if the client is installed. Otherwise a
				// log line is the only effect.
				if (isInstallByread("com.baidu.BaiduMap")) {
					startActivity(intent);
					yLog.i("GasStation", "百度地图客户端已经安装");
				} else {
					yLog.i("GasStation", "没有安装百度地图客户端");
				}

			} catch (URISyntaxException e) {
				e.printStackTrace();
			}

		} catch (BaiduMapAppNotSupportNaviException e) {
			pt1 = new LatLng(mLat1, mLon1);
			pt2 = new LatLng(mLat2, mLon2);

			e.printStackTrace();
		}

	}

	// 判断是不是在手机上安装了
	private boolean isInstallByread(String packageName) {
		// Relies on getLaunchIntentForPackage, so a package that is installed but has no launcher
		// activity also counts as absent.
		return getPackageManager().getLaunchIntentForPackage(packageName) != null;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stopping here keeps a pending fix from launching navigation after the page is no longer
		// visible.
		mLocationClient.stop();
	}

	// 导入顶部布局
	@Override
	protected View loadTopLayout() {
		View view = LayoutInflater.from(this).inflate(R.layout.top_layout, null);
		return view;
	}

	// 导入底部布局
	@Override
	protected View loadBottomLayout() {
		return null;
	}

	// 导入中间显示内容布局
	@Override
	protected View loadContentLayout() {
		View view = LayoutInflater.from(this)
				.inflate(R.layout.facility_detail, null);
		return view;
	}

	// 点击回退按钮
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnVal = true;

		// Only the first event of a back press (repeat count 0) calls backPage; held-key repeats
		// and all other keys go to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			returnVal = false;
			backPage();
		} else {
			returnVal = super.onKeyDown(keyCode, event);
		}
		return returnVal;
	}

	class PageViewList {
		public TextView txtTop;
		public ImageView imgTopRight;
		public ImageView imgtopback;
		public ImageView imgLocation;
		public TextView txtTopRight;
		public ImageView imgFullView;
		public TextView txtLatLng;
		public ImageView imgBiNanType;
		public TextView txtShelterTitle;
		public TextView txtShelterType;
		public TextView txtShelterDistance;
		public TextView txtShelterDetails;
		public TextView txtShelterNavi;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mLocationClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		// mMapView is nulled after its onDestroy, so onResume and onPause must not run after this
		// point.
		mMapView.onDestroy();
		mMapView = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}
}
