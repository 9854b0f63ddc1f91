/*
 * Shows emergency shelters near the user on a map, lets the user pick one, and opens its details
 * or starts turn-by-turn navigation to it. onCreate binds the views and starts the navigation
 * engine. It then fires a paged shelter request, and the reply comes back through handler, which
 * stores the list and calls adpterBiNanData to draw one marker per shelter and fill the bottom
 * panel from the first. A location client feeds MyLocationListener, which updates and saves
 * Lat/Lng and pans the map while isFirstLoc is set. The orientation sensor's latest reading,
 * lastX, is used as the direction in each location update.
 */
package com.zensabex.earth.activity;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.navisdk.R;
import com.frame.utils.yLog;
import com.zensabex.earth.base.ClearEditText;
import com.zensabex.earth.base.zBaseActivity;
import com.zensabex.earth.bean.BiNanListBean;
import com.zensabex.earth.bean.FacilitiesListBean;
import com.zensabex.earth.bean.ShelterListBean;
import com.zensabex.earth.net.RequestBeanForQm;
import com.zensabex.earth.net.RequestDataSingleUitlsForQm;
import com.zensabex.earth.net.zNetUtils;
import com.zensabex.earth.utils.BussinessUtils;
import com.zensabex.earth.utils.zViewBox;

import java.io.File;
import java.util.ArrayList;

/**
 * 应急避难查看
 */
public class BiNanActivity extends zBaseActivity implements SensorEventListener {

	private static final String TAG = "BiNanActivity";
	/**
	 * Shelter currently shown in the bottom panel. adpterBiNanData sets it to the first entry and
	 * marker clicks replace it; the details and navigation clicks read it, and it stays null until
	 * the first reply arrives.
	 */
	private ShelterListBean shelterListBean;
	

	private PageViewList pageViewaList;
	private ClearEditText editClearText;
	private final int REQUEST_BI_NAN_REGIST = 100;

	private BiNanListBean biNanListBean = null;
	// 避难场所列表
	private ArrayList<ShelterListBean> shelterList;
	// 避难场所商家设施信息
	private ArrayList<FacilitiesListBean> facilitiesList;
	// 地图
	private BaiduMap mBaiduMap;
	private MapView mMapView;
	// 覆盖物经纬度
	private LatLng lL;
	/**
	 * Scratch fields reused for each marker in the loops, so after a loop they hold only the last
	 * marker and its options.
	 */
	private Marker mK;
	private OverlayOptions oL;
	// Marker数组
	private ArrayList<Marker> MKList;
	// 图标列表
	private ArrayList<BitmapDescriptor> bdList;
	/**
	 * When true, the next location fix pans the camera to the user and clears the flag. It is set
	 * again on resume, after each marker rebuild and by the location button, and cleared when
	 * navigation starts.
	 */
	private boolean isFirstLoc = true;// 是否首次定位
	// 定位相关
	public LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	private BitmapDescriptor mCurrentMarker;

	// 附近避难所 起始页
	private int page_index = 1;
	// 每页条数
	private int page_size = 10;
	// 搜索词
	private String search_key = "";
	// 主题ID
	private String topic_id = "";
	private String type = "1";

	/**
	 * User position as latitude and longitude. initViews seeds it from preferences, defaulting to
	 * 0.0, before any fix arrives, so the first shelter request carries the position saved on an
	 * earlier run. Later fixes overwrite it, and it also feeds the detail screen and the
	 * navigation start point.
	 */
	private Double Lat = 0.0, Lng = 0.0;
	// 传感器
	private float lastX;
	private SensorManager sensorManager = null;
	private Sensor orientaionSensor = null;
	/**
	 * Optional callback for heading changes; it stays null unless setOnOrientationListener is
	 * called.
	 */
	private OnOrientationListener mOnOrientationListener;
	
	// 定位坐标类型
		private String tempcoor = "bd09ll";

	/**
	 * findViewById must run before setClickListen and initViews, because both dereference the
	 * views held in pageViewaList. The navigation engine gets the SD card root, which is null when
	 * no card is mounted.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		findViewById();
		setClickListen();
		sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
		orientaionSensor = sensorManager
				.getDefaultSensor(Sensor.TYPE_ORIENTATION);

		// 初始化导航引擎
		BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(),
				mNaviEngineInitListener, new LBSAuthManagerListener() {
					@Override
					public void onAuthResult(int status, String msg) {
						// A nonzero auth status means the key check failed, and the SDK message is
						// shown to the user.
						if (0 != status) {
							String str = "key校验失败, " + msg;
							Toast.makeText(BiNanActivity.this, str,
									Toast.LENGTH_LONG).show();
						}
					}
				});

		initViews();

	}

	/**
	 * SD卡根目录，未挂载时返回 null
	 */
	private String getSdcardDir() {
		if (Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

	private void initViews() {

		pageViewaList.txtTop.setVisibility(View.VISIBLE);
		pageViewaList.txtTop.setText("避难场所");

		pageViewaList.imgTopRight.setVisibility(View.VISIBLE);

		pageViewaList.imgTopRight.setImageResource(com.mireno.earth.R.anim.img_search);

		// The search box is hidden and made non-typable, which leaves the top-right icon as the
		// visible route to SearchActivity.
		editClearText.setVisibility(View.GONE);
		editClearText.setInputType(InputType.TYPE_NULL);
		editClearText.setKeyListener(null);

		mMapView = (MapView) findViewById(com.mireno.earth.R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// 读取上次保存的用户位置
		Lng = Double.valueOf(mShareFileUtils.getString("lng", "0.0"));
		Lat = Double.valueOf(mShareFileUtils.getString("lat", "0.0"));

		// The first camera target is a fixed point at zoom 13, not the stored position; the first
		// location fix pans away from it.
		LatLng ll = new LatLng(40.668771, 109.861654);
		MapStatus mMapStatus = new MapStatus.Builder().target(ll).zoom(13)
				.build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		mBaiduMap.animateMapStatus(mMapStatusUpdate);

		// 请求避难场所数据
		requestShelterData();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		facilitiesList = new ArrayList<FacilitiesListBean>();
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// The listener is registered before InitLocation starts the client, so the first fixes are
		// delivered to it.
		mLocationClient = new LocationClient(this);
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		// 显示指南针
		mBaiduMap.getUiSettings().setCompassEnabled(true);
		// 定位初始化
		InitLocation();
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				mCurrentMode, true, null));

		// Each press sets isFirstLoc so the next fix re-centres on the user. Only the first press
		// switches NORMAL to FOLLOWING; later presses find FOLLOWING, keep it and only re-centre.
		pageViewaList.imgLocation.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isFirstLoc = true;
				switch (mCurrentMode) {
				case NORMAL:
					mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING;
					mBaiduMap
							.setMyLocationConfigeration(new MyLocationConfiguration(
									mCurrentMode, true, mCurrentMarker));
					break;
				default:
					break;
				}
			}
		});

		
	}

	/**
	 * Rebuilds all markers from shelterList. The old markers are removed, and MKList is refilled
	 * in the same order as shelterList, which the click handler relies on to map a marker back to
	 * its shelter. Each locationList holds latitude at index 0 and longitude at index 1. The first
	 * shelter gets the selected icon sbD and zIndex 100 so it draws on top; the others get bD and
	 * zIndex i. The navigation link is shown only when a shelter has exactly two coordinates. With
	 * a null or empty list, only the click listener is installed and the markers are left alone.
	 */
	protected void adpterBiNanData(boolean needRefresh) {
		// 创建覆盖物
		if (shelterList != null && shelterList.size() > 0) {
			if (MKList != null) {
				for (Marker old : MKList) {
					old.remove();
				}
			}
			MKList = new ArrayList<Marker>();
			int sCount = shelterList.size();
			pageViewaList.txtShelterTitle.setText(shelterList.get(0).title);
			pageViewaList.txtShelterDistance.setText("距您:"
					+ shelterList.get(0).distance);
			pageViewaList.txtShelterType.setText(shelterList.get(0).content);
			if (shelterList.get(0).locationList == null
					|| shelterList.get(0).locationList.size() != 2)
				pageViewaList.txtShelterNavi.setVisibility(View.GONE);
			else
				pageViewaList.txtShelterNavi.setVisibility(View.VISIBLE);

			shelterListBean = shelterList.get(0);
			for (int i = 0; i < sCount; i++) {

				ArrayList<String> lo = shelterList.get(i).locationList;
				Double Lat = Double.valueOf(lo.get(0));
				Double Lng = Double.valueOf(lo.get(1));
				// 经纬度坐标
				lL = new LatLng(Lat, Lng);
				// 第一个marker使用选中图标并置顶
				if (i == 0) {
					oL = new MarkerOptions().position(lL).icon(sbD).zIndex(i + 100);
				} else {
					oL = new MarkerOptions().position(lL).icon(bD).zIndex(i);
				}
				mK = (Marker) mBaiduMap.addOverlay(oL);
				MKList.add(mK);
			}
		}
		// 创建覆盖物点击事件
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			// Markers are matched by identity. The clicked one gets sbD and zIndex size+1; the
			// camera centres on it and the panel shows its shelter. Every other marker goes back
			// to bD with zIndex i, so with three markers and the second clicked, the z-orders
			// become 0, 4 and 2.
			@Override
			public boolean onMarkerClick(Marker marker) {

				if (MKList != null) {

					for (int i = 0; i < MKList.size(); i++) {
						if (marker == MKList.get(i)) {
							marker.setIcon(sbD);
							marker.setZIndex(MKList.size() + 1);
							MapStatus mMapStatus = new MapStatus.Builder()
									.target(marker.getPosition()).build();
							MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
									.newMapStatus(mMapStatus);
							mBaiduMap.animateMapStatus(mMapStatusUpdate);
							pageViewaList.txtShelterTitle.setText(shelterList
									.get(i).title);
							pageViewaList.txtShelterDistance
									.setText("距您:"
											+ shelterList.get(i).distance);
							pageViewaList.txtShelterType
									.setText(shelterList.get(i).content);

							if (shelterList.get(i).locationList == null
									|| shelterList.get(i).locationList.size() != 2)
								pageViewaList.txtShelterNavi
										.setVisibility(View.GONE);
							else
								pageViewaList.txtShelterNavi
										.setVisibility(View.VISIBLE);

							shelterListBean = shelterList.get(i);

						} else {
							// 原图标
							MKList.get(i).setIcon(bD);
							MKList.get(i).setZIndex(i);
						}
					}
				// Stopping location updates keeps later fixes from pulling the camera off the
				// chosen marker. Returning true consumes the click.
				mLocationClient.stop();
				return true;
				}
				return true;
			}
		});
		isFirstLoc = true;
	}

	/**
	 * 请求附近避难所
	 */

	private void requestShelterData() {
		// Requests the first page of nearby shelters with the current search key and position; the
		// reply reaches handler. The cache name is "binan" plus the page, for example "binan1",
		// and the locally stored etag for that name is sent with the request. mUrlType 100 is how
		// handler recognises this reply.
		showProgressBar();
		mRequestDataSingleUitls = RequestDataSingleUitlsForQm
				.getInstanceOfRequestDataSingle();
		// 请求默认第一页数据
		RequestBeanForQm mRequestBean = zNetUtils.getRequestBean(this,
				mShareFileUtils, type, search_key, String.valueOf(page_index),
				String.valueOf(page_size), String.valueOf(Lat),
				String.valueOf(Lng), com.mireno.earth.R.string.Shelter);
		mRequestBean.mHandler = handler;

		mRequestBean.cacheName = "binan" + page_index;
		mRequestBean.mRequestDataMap.put("etag",
				BussinessUtils.getLocalEtagValue(mRequestBean.cacheName));
		mRequestBean.mUrlType = 100;
		// 异常交由框架统一处理
		mRequestBean.isProcessExceptionByFrame = true;

		mRequestDataSingleUitls.requestDataFromServer(mRequestBean);
	}

	@Override
	protected void findViewById() {
		// The holder must exist before zViewBox.viewBox fills its view fields.
		pageViewaList = new PageViewList();
		editClearText = (ClearEditText) findViewById(com.mireno.earth.R.id.editClearText);
		zViewBox.viewBox(this, pageViewaList);
		super.findViewById();

	}

	private void setClickListen() {

		pageViewaList.imgtopback.setOnClickListener(this);
		pageViewaList.txtShelterDetails.setOnClickListener(this);
		pageViewaList.txtShelterNavi.setOnClickListener(this);
		pageViewaList.imgFullView.setOnClickListener(this);
		pageViewaList.imgTopRight.setOnClickListener(this);
		editClearText.setOnClickListener(this);

	}

	/**
	 * The base class handles the click first, then the view id selects the action.
	 */
	public void onClick(View v) {
		Intent mIntent = new Intent();
		Bundle bundle = new Bundle();
		super.onClick(v);
		switch (v.getId()) {
		// 查看详情
		case com.mireno.earth.R.id.txtShelterDetails:
			if (shelterListBean != null) {
				bundle.putSerializable("shelterListBean", shelterListBean);
				bundle.putDouble("Lng", Lng);
				bundle.putDouble("Lat", Lat);
				bundle.putSerializable("shelterListBean", shelterListBean);

				mIntent.putExtras(bundle);
				startActivityLeft(BiNanDetailActivity.class, mIntent, false);
			}
			break;
		// 导航
		case com.mireno.earth.R.id.txtShelterNavi:
			// Clearing isFirstLoc and stopping location keep the camera and Lat/Lng from changing
			// while navigation starts.
			if (shelterListBean != null
					&& shelterListBean.locationList.size() > 0) {
				isFirstLoc = false;
				mLocationClient.stop();
				launchNavigator(shelterListBean);
			}
			break;
		// 地图模式
		case com.mireno.earth.R.id.imgFullView:
			// Toggles between the normal and satellite map types.
			if (mBaiduMap.getMapType() == BaiduMap.MAP_TYPE_NORMAL) {
				mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
			} else {
				mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
			}
			break;
		// 返回 按钮
		case com.mireno.earth.R.id.imgtopback:
			backPage();
			break;
		// 搜索图标
		case com.mireno.earth.R.id.imgTopRight:
			// Tells SearchActivity which screen opened it.
			mIntent.putExtra("page_from", "BiNanActivity");
			startActivityLeft(SearchActivity.class, mIntent, false);
			break;
		// 搜索框
		case com.mireno.earth.R.id.editClearText:
			startActivityLeft(SearchActivity.class, mIntent, false);
			break;
		
		default:
			break;
		}
	}

	/**
	 * BNaviPoint takes longitude first, so the start point passes Lng, Lat, and the end point
	 * swaps the stored order. For example, locationList ["30.5","114.3"] gives longitude 114.3 and
	 * latitude 30.5. Both points are marked as BD09_MC coordinates.
	 */
	private void launchNavigator(ShelterListBean shelterListBean) {
         
		BNaviPoint startPoint = new BNaviPoint(Lng, Lat, "我的位置", BNaviPoint.CoordinateType.BD09_MC);
		// locationList 按 纬度、经度 顺序存放
		BNaviPoint endPoint = new BNaviPoint(Double.valueOf(shelterListBean.locationList.get(1)),Double.valueOf(shelterListBean.locationList.get(0)), shelterListBean.title, BNaviPoint.CoordinateType.BD09_MC);
		         
		BaiduNaviManager.getInstance().launchNavigator(this, 
		startPoint, endPoint, 
		2, //算路方式
		true, //真实导航
		1,
		new BaiduNaviManager.OnStartNavigationListener() { //跳转监听 
		         
		@Override
		public void onJumpToNavigator(Bundle configParams) {
		// Opens the navigator screen with the configuration bundle the SDK supplies.
		Intent intent = new Intent(BiNanActivity.this, BNavigatorActivity.class);
		intent.putExtras(configParams);
		startActivity(intent);
		}
		         
		@Override
		public void onJumpToDownloader() {
		
		}
		});
	}

	/**
	 * Returns true when the app data directory for the given package exists on the device.
	 */
	private boolean isInstallByread(String packageName) {
		return new File("/data/data/" + packageName).exists();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnBool;
		// Only the first back press, with a repeat count of 0, runs backPage and returns false;
		// repeats and other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			backPage();
			returnBool = false;
		} else {
			returnBool = super.onKeyDown(keyCode, event);
		}
		return returnBool;
	}

	@Override
	protected View loadTopLayout() {
		View mView = LayoutInflater.from(this).inflate(
				com.mireno.earth.R.layout.top_layout_search, null);
		return mView;
	}

	@Override
	protected View loadBottomLayout() {
		// The screen has no bottom bar.
		return null;
	}

	@Override
	protected View loadContentLayout() {
		View mView = LayoutInflater.from(this).inflate(
				R.layout.nsdk_layout_rg_more_horizontal_list_item, null);
		return mView;
	}

	@Override
	protected void processBiz() {
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			
			
			// A null location sends the user to the system location settings instead of updating
			// the map.
			if (location == null) {
				BiNanActivity.this
						.startActivity(new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			} else {
				Lng = location.getLongitude();
				Lat = location.getLatitude();

				Log.d("testuser", "Lng : " + String.valueOf(Lng) + ", Lat : " + String.valueOf(Lat));
				
				// Saved as strings so that initViews can read them back on the next launch.
				mShareFileUtils.setString("lng", String.valueOf(Lng));
				mShareFileUtils.setString("lat", String.valueOf(Lat));

				// map view 销毁后不在处理新接收的位置
				if (location == null || mMapView == null) {
					Toast.makeText(BiNanActivity.this, "定位失败,请返回重新定位",
							Toast.LENGTH_LONG).show();
					return;
				}
				// The location circle uses the fix radius as accuracy and the latest sensor
				// heading, lastX, as direction.
				MyLocationData locData = new MyLocationData.Builder()
						// 在此处设置开发者获取到的方向信息，顺时针0-360
						.accuracy(location.getRadius())
						.direction(lastX)
						.latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);

				if (isFirstLoc) {
					isFirstLoc = false;
					LatLng ll = new LatLng(location.getLatitude(),
							location.getLongitude());

					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
					mBaiduMap.animateMapStatus(u);
				}
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {

		}
	}

	/**
	 * 地图与定位生命周期管理
	 */
	@Override
	protected void onStop() {
		// Location updates and the sensor listener are stopped here and restarted in onResume, so
		// they only run while the screen is visible.
		super.onStop();
		// 取消定位
		mLocationClient.stop();
		sensorManager.unregisterListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 停止定位
		if (mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
		// mMapView is nulled after it is destroyed, so late location fixes stop at the null check
		// in MyLocationListener.
		mBaiduMap.setMyLocationEnabled(false);
		// 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
		mMapView.onDestroy();
		mMapView = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set so that the first fix after returning to the screen re-centres on the user.
		isFirstLoc = true;
		// 启动定位
		mLocationClient.start();
		sensorManager.registerListener(this, orientaionSensor,
				SensorManager.SENSOR_DELAY_UI);
		// 在activity执行onResume时执行mMapView.onResume()，实现地图生命周期管理
		mMapView.onResume();
		// This runs on every resume. On the first one the network reply usually has not arrived,
		// so shelterList is null and only the click listener is set. The handler calls this again
		// once data arrives. Each call with data replaces the markers and MKList.
		adpterBiNanData(false);
	}

	// 按现有Marker信息重新添加覆盖物
	private void reLoadMarrker() {
		// Adds a copy of each current marker with the same position, icon and zIndex. The copies
		// are not stored in MKList, so the removal loop in adpterBiNanData does not reach them.
		if (MKList != null && MKList.size() > 0) {
			for (Marker mar : MKList) {
				oL = new MarkerOptions().position(mar.getPosition())
						.icon(mar.getIcon()).zIndex(mar.getZIndex());
				mBaiduMap.addOverlay(oL);
			}

		}

	}

	// 配置定位SDK参数
	private void InitLocation() {
		// GPS is on and the coordinate type comes from tempcoor; only the three listed strings set
		// it. A scan span of 1000 ms asks for one fix per second, and the client starts at once.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		if (tempcoor.equals("gcj02")) {
			option.setCoorType("gcj02");

		}
		if (tempcoor.equals("bd09ll")) {
			option.setCoorType("bd09ll");

		}
		if (tempcoor.equals("bd09")) {
			option.setCoorType("bd09");

		}
		int span = 1000;

		option.setScanSpan(span);

		mLocationClient.setLocOption(option);
		mLocationClient.start();

	}

	/**
	 * Holds the views that zViewBox.viewBox fills from the layout.
	 */
	class PageViewList {
		public ImageView imgtopback;
		public TextView txtTop;
		public ImageView imgTopRight;
		public ImageView imgLocation, imgFullView;
		public TextView txtLatLng;
		public TextView txtShelterTitle, txtShelterDistance, txtShelterType,
				txtShelterDetails, txtShelterNavi;
	}

	// 导航引擎初始化回调接口
	private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {
		// All three callbacks are empty, and launchNavigator does not wait on any of them.
		public void engineInitSuccess() {

		}

		public void engineInitStart() {

		}

		public void engineInitFail() {

		}
	};

	/**
	 * 网络请求结果回调
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {// 此方法在ui线程运行
			// When the base-class page state is above 4, the activity finishes and the reply is
			// ignored.
			if (mPageState > 4) {
				finish();
			} else {
				RequestBeanForQm requestBean = (RequestBeanForQm) msg.obj;
				hideLoading();
				switch (msg.what) {
				// Only a reply tagged 100 is read. An empty or null shelter list leaves the
				// current markers and panel as they are, and facilitiesList is taken from the
				// first shelter.
				case 8000:// 请求成功
					if (requestBean.mUrlType == 100) {
						biNanListBean = (BiNanListBean) requestBean.returnObj;

						if (biNanListBean.shelterList != null
								&& biNanListBean.shelterList.size() > 0) {
							facilitiesList = biNanListBean.shelterList.get(0).facilitiesList;
							shelterList = biNanListBean.shelterList;
							adpterBiNanData(false);
						}
					}
					break;
				// This code, along with 8003 and 8005, shows the same message and closes the
				// screen.
				case 8002:
					showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
					finish();
					break;
				case 8003:// 未知异常
					yLog.i(TAG, "激活出现未知异常");
					showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
					finish();
					break;
				// No network only logs, so the screen stays open with an empty map.
				case 8004:// 没有网络
					yLog.i(TAG, "激活出现没有网络");
					break;
				case 8005:// 业务异常
					yLog.i(TAG, "激活出现业务异常");
					showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
					finish();
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * 方向传感器监听
	 */

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// x is the orientation reading around the vertical axis. The callback fires only when x
		// moves more than 1 degree from the previous event, but lastX is updated on every event.
		// With lastX 10.0, readings of 10.8 and then 11.5 each differ by under 1, so neither
		// fires.
		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
			float x = event.values[SensorManager.DATA_X];
			// 方向改变大于1度才有效
			if (Math.abs(x - lastX) > 1.0) {
				if (mOnOrientationListener != null) {
					mOnOrientationListener.onOrientationChanged(x);
				}
			}
			lastX = x;
		}

	}

	/**
	 * Replaces any earlier listener; passing null stops the callbacks.
	 */
	public void setOnOrientationListener(
			OnOrientationListener mmOnOrientationListener) {
		this.mOnOrientationListener = mmOnOrientationListener;
	}

	/**
	 * Receives the new orientation reading whenever it changes by more than 1 degree.
	 */
	public interface OnOrientationListener {
		void onOrientationChanged(float x);
	}
		
	/**
	 * Icon for unselected markers; field initialisers run before onCreate, so it is ready before
	 * any marker is drawn.
	 */
	private BitmapDescriptor bD = BitmapDescriptorFactory.fromResource(R.drawable.nsdk_drawable_rg_demogps_play);
	/**
	 * Icon for the selected marker, on the first shelter after each rebuild or on the clicked one.
	 */
	private BitmapDescriptor sbD = BitmapDescriptorFactory.fromResource(R.drawable.nsdk_drawable_rg_demogps_play_night);
}
