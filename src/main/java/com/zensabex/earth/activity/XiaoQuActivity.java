/*
 * Shows residential communities as markers on a Baidu map and lets the user pick one to open its
 * details or start a route to it. onCreate binds the views and starts the navigation engine, and
 * through initViews it starts location updates, centres the map and requests page 1 of
 * communities. The server reply arrives on handler, which passes the list to adpterXiaoQuData to
 * place markers and fill the info panel. Lat and Lng are shared by the location listener, the
 * server request and launchNavigator. xiaoQuBean holds the community that the panel's detail and
 * navigation buttons act on.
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
import com.zensabex.earth.base.zBaseActivity;
import com.zensabex.earth.bean.XiaoQuBean;
import com.zensabex.earth.bean.XiaoQuListBean;
import com.zensabex.earth.net.RequestBeanForQm;
import com.zensabex.earth.net.RequestDataSingleUitlsForQm;
import com.zensabex.earth.net.zNetUtils;
import com.zensabex.earth.utils.BussinessUtils;
import com.zensabex.earth.utils.zViewBox;

import java.io.File;
import java.util.ArrayList;

public class XiaoQuActivity extends zBaseActivity implements
		SensorEventListener {
	/**
	 * Holds the top bar and info panel views. zViewBox.viewBox fills it in findViewById, so any
	 * field used before that call is still null.
	 */
	class PageViewList {
		public ImageView imgtopback;
		public TextView txtTop;
		public ImageView imgTopRight;

		public TextView txtXiaoQuDetails;
		public TextView txtXiaoquTitle;
		public TextView txtXiaoQuDistance;
		public ImageView imgFullView;
		public TextView txtXiaoQuType;
		public TextView txtXiaoQuNavi;
		public TextView txtLatLng;
		public ImageView imgLocation;
	};

	private static final String TAG = "XiaoQuActivity";
	private final int REQUEST_XIAO_QU_REGIST = 100;

	private PageViewList pageViewaList;

	/**
	 * Icon for markers that are not selected. sbD below is the icon for the selected one.
	 */
	private BitmapDescriptor bD = BitmapDescriptorFactory
			.fromResource(R.drawable.nsdk_drawable_rg_enlargeroadmap_progressbar);
	private BitmapDescriptor sbD = BitmapDescriptorFactory
			.fromResource(R.drawable.nsdk_drawable_rg_fullview_prj_right_selector);// 选中后的icon
	private ArrayList<BitmapDescriptor> bdList;
	private ArrayList<Marker> MKList;
	// The community of each marker, at the marker's index in MKList.
	private ArrayList<XiaoQuBean> MKXiaoQuList;
	/**
	 * lL, oL and mK are scratch values that the marker loop in adpterXiaoQuData overwrites for
	 * each marker it places.
	 */
	private ArrayList<LatLng> LtList;
	private LatLng lL;
	private OverlayOptions oL;
	private Marker mK;
	/**
	 * page_index and page_size are sent with the request, and page_index also names the response
	 * cache, such as "XiaoQu1" for page 1.
	 */
	private int page_index = 1;
	private int page_size = 10;
	private String search_key = "";
	private String topic_id = "";

	private String type = "1";
	/**
	 * Passed to LocationClientOption.setCoorType in InitLocation, so the location callbacks report
	 * coordinates in this system.
	 */
	private String tempcoor = "bd09ll";// bd09ll百度经纬度坐标
	/**
	 * While true, the next location fix recentres the map and this flag is cleared. onResume and
	 * the location button set it to true again.
	 */
	private boolean isFirstLoc = true;

	private SensorManager sensorManager = null;
	private Sensor orientaionSensor = null;

	private final static String APP_FOLDER_NAME = "BNSDKDemo";
	private String mSDCardPath = null;
	/**
	 * Filled from shared preferences in initViews and then overwritten by location callbacks. The
	 * request and the navigation start point read whatever value is current.
	 */
	private Double Lat;
	private Double Lng;

	/**
	 * The community the info panel currently shows: entry 0 after loading, then whichever marker
	 * was last tapped.
	 */
	private XiaoQuBean xiaoQuBean;
	private XiaoQuListBean xiaoQuListBean;
	private ArrayList<XiaoQuBean> xiaoQuList;

	// 定位相关
	public LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	private BitmapDescriptor mCurrentMarker;

	/**
	 * Latest orientation-sensor x value, used as the heading of the my-location marker.
	 */
	private float lastX;

	private OnOrientationListener mOnOrientationListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findViewById must run before setClickListen and initViews, because both dereference
		// pageViewaList fields.
		super.onCreate(savedInstanceState);
		// 初始化控件
		findViewById();
		setClickListen();
		// 注册传感器
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

		// A null sensor is not checked here. registerListener in onResume receives it as is.
		orientaionSensor = sensorManager
				.getDefaultSensor(Sensor.TYPE_ORIENTATION);

		// 初始化导航引擎
		BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(),
				mNaviEngineInitListener, new LBSAuthManagerListener() {

					@Override
					public void onAuthResult(int status, String msg) {
						// A non-zero status means the key check failed, and only then is the
						// message shown to the user.
						if (0 != status) {
							String str = "key校验失败, " + msg;

							Toast.makeText(XiaoQuActivity.this, str,
									Toast.LENGTH_LONG).show();
						}
					}
				});

		initViews();

	}

	/**
	 * Returns false when external storage is not mounted or when mkdir throws. Otherwise it
	 * creates APP_FOLDER_NAME under the storage root if needed and returns true.
	 */
	private boolean initDirs() {
		mSDCardPath = getSdcardDir();
		if (mSDCardPath == null) {
			return false;
		}
		File f = new File(mSDCardPath, APP_FOLDER_NAME);
		if (!f.exists()) {
			try {
				f.mkdir();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns null unless external storage is mounted. initEngine in onCreate receives that value
	 * directly.
	 */
	private String getSdcardDir() {
		if (Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

	/**
	 * Receives a fix at each scan interval set in InitLocation. It updates Lat and Lng, moves the
	 * my-location marker, and recentres the map only on the first fix after isFirstLoc is set.
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			if (location == null) {
				// A null fix sends the user to the system location settings screen.
				startActivity(new Intent(
						Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			} else {
				Lng = location.getLongitude();
				Lat = location.getLatitude();
				// map view 销毁后不在处理新接收的位置
				if (location == null || mMapView == null) {
					Toast.makeText(XiaoQuActivity.this, "定位失败,请返回重新定位",
							Toast.LENGTH_LONG).show();

				} else {
					MyLocationData locData = new MyLocationData.Builder()
							.accuracy(location.getRadius())
							// 此处设置开发者获取到的方向信息，顺时针0-360
							.direction(lastX).latitude(location.getLatitude())
							.longitude(location.getLongitude()).build();
					mBaiduMap.setMyLocationData(locData);
					if (isFirstLoc) {
						isFirstLoc = false;
						LatLng ll = new LatLng(location.getLatitude(),
								location.getLongitude());
						MapStatusUpdate u = MapStatusUpdateFactory
								.newLatLng(ll);
						mBaiduMap.animateMapStatus(u);
					}
				}
			}
		}

		/**
		 * After a POI result with a position, it stores the coordinates and stops the client. The
		 * client starts again in onResume or when the location button is tapped.
		 */
		public void onReceivePoi(BDLocation poiLocation) {
			if (poiLocation != null) {
				Lng = poiLocation.getLongitude();
				Lat = poiLocation.getLatitude();
				mLocationClient.stop();
			}
		}

	}

	/**
	 * The order matters here. mLocationClient must exist before InitLocation uses it, and Lat and
	 * Lng are read from preferences before requestXiaoQuData sends them as strings.
	 */
	private void initViews() {
		mLocationClient = new LocationClient(this);// 声明LocationClient类

		mMyLocationListener = new MyLocationListener();// 注册监听函数
		mLocationClient.registerLocationListener(mMyLocationListener);

		pageViewaList.txtTop.setText("安居小区");
		pageViewaList.imgTopRight.setVisibility(View.VISIBLE);
		pageViewaList.imgTopRight
				.setImageResource(com.mireno.earth.R.anim.img_search);

		InitLocation();

		mMapView = (MapView) findViewById(com.mireno.earth.R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// 设置地图类型，普通地图
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

		mBaiduMap.getUiSettings().setCompassEnabled(true);

		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);

		// 地图初始化状态
		Lng = Double.valueOf(mShareFileUtils.getString("lng", "0.0"));
		Lat = Double.valueOf(mShareFileUtils.getString("lat", "0.0"));

		// The map opens on this fixed centre at zoom 13 and stays there until the first location
		// fix recentres it.
		LatLng Ll = new LatLng(40.631590, 109.851382);
		MapStatus mMapStatus = new MapStatus.Builder().target(Ll).zoom(13)
				.build();
		// 定义mapStatusUpdate地图操作
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		mBaiduMap.animateMapStatus(mMapStatusUpdate);

		// 请求安居小区数据
		requestXiaoQuData();

		// 定位点设置
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mBaiduMap.getUiSettings().setCompassEnabled(true);
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				mCurrentMode, true, null));

		// 点击定位按钮时触发
		pageViewaList.imgLocation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Restarting the client with isFirstLoc set makes the next fix recentre the map.
				// The first tap also switches the mode from NORMAL to FOLLOWING.
				isFirstLoc = true;
				mLocationClient.start();
				switch (mCurrentMode) {
				case NORMAL:

					// 定位形式选择跟随
					mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING;
					mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
							mCurrentMode, true, mCurrentMarker));

					break;
				default:
					break;
				}
			}
		});

	}

	/**
	 * Entry 0 of xiaoQuList fills the info panel, then each usable entry becomes a marker. An
	 * empty or null list leaves the panel and the markers unchanged but still installs the click
	 * listener.
	 */
	protected void adpterXiaoQuData(boolean is_first_init) {
		if (xiaoQuList != null && xiaoQuList.size() > 0) {

			MKList = new ArrayList<Marker>();
			MKXiaoQuList = new ArrayList<XiaoQuBean>();
			int sCount = xiaoQuList.size();

			// 设置第一个小区的标题、距离和地址
			pageViewaList.txtXiaoquTitle.setText((xiaoQuList.get(0).name));

			pageViewaList.txtXiaoQuDistance.setText("距您：" + xiaoQuList.get(0).distance);

			if (xiaoQuList.get(0).distance != null
					&& xiaoQuList.get(0).distance.length() > 0) {
				pageViewaList.txtXiaoQuDistance.setText("距您:"
						+ xiaoQuList.get(0).distance);
			}

			// The navigation button is hidden unless the location has exactly two values.
			if (xiaoQuList.get(0).location == null
					|| xiaoQuList.get(0).location.size() != 2) {
				pageViewaList.txtXiaoQuNavi.setVisibility(View.GONE);
			}

			pageViewaList.txtXiaoQuType.setText(xiaoQuList.get(0).address);

			xiaoQuBean = xiaoQuList.get(0);

			if (xiaoQuList.get(0).location != null
					&& xiaoQuList.get(0).location.size() == 2) {
				Double.valueOf(xiaoQuList.get(0).location.get(0));
				Double.valueOf(xiaoQuList.get(0).location.get(1));
			}

			// 根据小区列表生成mark到地图上,并设置第一个小区为选中状态
			int focus_i = 0;
			// Only entries with a location of two or more values and both coordinates above zero get
			// a marker, so MKList can hold fewer markers than xiaoQuList has entries; MKXiaoQuList
			// keeps each marker's community.
			for (int i = 0; i < sCount; i++) {
				ArrayList<String> lo = xiaoQuList.get(i).location;
				if (xiaoQuList.get(i).location != null && lo.size() >= 2) {
					// These locals shadow the Lat and Lng fields, so the user's position is not
					// changed. Value 0 is read as latitude and value 1 as longitude; for example,
					// ["40.6", "109.8"] gets a marker, while ["0", "0"] is skipped.
					Double Lat = Double.valueOf(lo.get(0));
					Double Lng = Double.valueOf(lo.get(1));
					if (Lat > 0.00f && Lng > 0.00f) {
						lL = new LatLng(Lat, Lng);

						// The first marker placed gets the selected icon and zIndex sCount, which
						// is above every other marker's zIndex i. With three entries, for example,
						// the z-indexes are 3, 1 and 2.
						if (focus_i == 0) {
							oL = new MarkerOptions().position(lL).icon(sbD)
									.zIndex(sCount);
						} else {
							oL = new MarkerOptions().position(lL).icon(bD)
									.zIndex(i);
						}
						mK = (Marker) mBaiduMap.addOverlay(oL);
						MKList.add(mK);
						MKXiaoQuList.add(xiaoQuList.get(i));
						focus_i++;
					}
				}
			}
		}
		// 点击marker时切换选中的小区
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				// Index i matches a marker to its community in MKXiaoQuList. Every community there
				// has at least two location values, so get(0) and get(1) below exist.
				if (null != MKList) {
					for (int i = 0; i < MKList.size(); i++) {
						if (marker == (Marker) MKList.get(i)) {
							marker.setIcon(sbD);
							// The tapped marker is lifted above all others with zIndex
							// MKList.size()+1, while every other marker in the list gets the
							// unselected icon.
							marker.setZIndex(MKList.size() + 1);
							// 显示小区描述
							LatLng ll = new LatLng(Double
									.valueOf(MKXiaoQuList.get(i).location.get(0)),
									Double.valueOf(MKXiaoQuList.get(i).location
											.get(1)));
							MapStatus mMapStatus = new MapStatus.Builder()
									.target(ll).build();
							// 地图操作
							MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
									.newMapStatus(mMapStatus);
							mBaiduMap.animateMapStatus(mMapStatusUpdate);
							// 显示安居小区
							pageViewaList.txtXiaoquTitle
									.setText((MKXiaoQuList.get(i).name));
							pageViewaList.txtXiaoQuDistance.setText("距您:"
									+ MKXiaoQuList.get(i).distance);

							if (MKXiaoQuList.get(i).distance != null) {
								pageViewaList.txtXiaoQuDistance.setText("距您:"
										+ MKXiaoQuList.get(i).distance);
							}

							pageViewaList.txtXiaoQuType
									.setText(MKXiaoQuList.get(i).address);

							if (MKXiaoQuList.get(i).location == null
									|| MKXiaoQuList.get(i).location.size() != 2) {
								pageViewaList.txtXiaoQuNavi
										.setVisibility(View.GONE);
							}

							xiaoQuBean = (XiaoQuBean) MKXiaoQuList.get(i);

						} else {
							((Marker) MKList.get(i)).setIcon(bD);
						}
					}
					// Stopping location updates keeps later fixes from moving the map away from
					// the tapped community.
					mLocationClient.stop();
					return true;
				} else {
					return true;
				}
			}
		});

	}

	/**
	 * Shows a progress bar and sends an asynchronous request for the current page. The result
	 * comes back on handler as a RequestBeanForQm whose mUrlType is 100.
	 */
	private void requestXiaoQuData() {
		showProgressBar();

		// 从服务器请求网络数据
		mRequestDataSingleUitls = RequestDataSingleUitlsForQm
				.getInstanceOfRequestDataSingle();
		RequestBeanForQm mRequestBeanForQm = zNetUtils.getRequestBean(this,
				mShareFileUtils, type, search_key, page_index + "", page_size
						+ "", Lat + "", Lng + "", com.mireno.earth.R.string.XiaoQu);

		mRequestBeanForQm.mHandler = handler;
		mRequestBeanForQm.cacheName = "XiaoQu" + page_index;
		// The etag stored locally under cacheName goes with the request. How the server and the
		// request utility use it is handled outside this class.
		mRequestBeanForQm.mRequestDataMap.put("etag",
				BussinessUtils
						.getLocalEtagValue(mRequestBeanForQm.cacheName));
		mRequestBeanForQm.mUrlType = 100;
		mRequestBeanForQm.isProcessExceptionByFrame = true;
		mRequestDataSingleUitls.requestDataFromServer(mRequestBeanForQm);
	}

	@Override
	protected void findViewById() {
		pageViewaList = new PageViewList();
		zViewBox.viewBox(this, pageViewaList);
		super.findViewById();
	}

	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// When the base class's mPageState is above 4, the activity finishes and the message
			// is ignored.
			if (mPageState > 4) {
				finish();
			} else {
				RequestBeanForQm mRequestBeanForQm = (RequestBeanForQm) msg.obj;
				hideLoading();

				switch (msg.what) {
				case 8000:
					if (mRequestBeanForQm.mUrlType == 100) {
						xiaoQuListBean = (XiaoQuListBean) mRequestBeanForQm.returnObj;

						// Only a non-empty list replaces xiaoQuList and redraws, so an empty reply
						// keeps the previous data.
						if (xiaoQuListBean.xiaoQuList != null
								&& xiaoQuListBean.xiaoQuList.size() > 0) {
							xiaoQuList = xiaoQuListBean.xiaoQuList;
							adpterXiaoQuData(false);
						}
					}
					break;

				case 8002:
					showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
					finish();
					break;

				case 8003:
					yLog.i(TAG, "激活出现未知异常");
					showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
					finish();
					break;

				// Code 8004 only logs and leaves the activity open. Codes 8002, 8003 and 8005 show
				// a toast and close the activity.
				case 8004:
					yLog.i(TAG, "激活出现没有网络");
					break;

				case 8005:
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
	 * 导航引擎初始化回调
	 */
	private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {
		// All three callbacks are empty, so the result of engine initialisation is not acted on
		// here.
		public void engineInitSuccess() {
		}

		public void engineInitStart() {
		}

		public void engineInitFail() {
		}
	};

	private void setClickListen() {

		pageViewaList.imgtopback.setOnClickListener(this);

		pageViewaList.imgTopRight.setOnClickListener(this);
		pageViewaList.txtXiaoQuDetails.setOnClickListener(this);
		pageViewaList.imgFullView.setOnClickListener(this);
		pageViewaList.txtXiaoQuNavi.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The base class handles the click first, then the switch reacts to this screen's own view
		// ids.
		super.onClick(v);
		switch (v.getId()) {
		case com.mireno.earth.R.id.imgtopback:
			backPage();
			break;

		case com.mireno.earth.R.id.txtXiaoQuDetails:
			// The six section URLs come from the last list response, and xiaoQuBean is the
			// selected community.
			if (xiaoQuBean != null) {
				bundle.putString("ajzs_url", xiaoQuListBean.ajzs_url);
				bundle.putString("xxgw_url", xiaoQuListBean.xxgw_url);
				bundle.putString("wygl_url", xiaoQuListBean.wygl_url);
				bundle.putString("jtcx_url", xiaoQuListBean.jtcx_url);
				bundle.putString("xxyy_url", xiaoQuListBean.xxyy_url);
				bundle.putString("hxjg_url", xiaoQuListBean.hxjg_url);
				bundle.putSerializable("xiaoQuBean", xiaoQuBean);
				intent.putExtras(bundle);
				startActivityLeft(XiaoQuDetailNewActivity.class, intent, false);
			}
			break;

		case com.mireno.earth.R.id.txtXiaoQuNavi:

			if (xiaoQuBean != null && xiaoQuBean.location.size() > 0) {
				// Clearing isFirstLoc keeps a pending fix from recentring the map while navigation
				// launches.
				isFirstLoc = false;
				launchNavigator(xiaoQuBean);
			}

			break;

		// 普通/卫星地图切换按钮
		case com.mireno.earth.R.id.imgFullView:
			// A map type of 1 switches to satellite, and any other type switches back to normal.
			if (mBaiduMap.getMapType() == 1) {
				mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
			} else {
				mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
			}
			break;
		case com.mireno.earth.R.id.imgTopRight:
			intent.putExtra("page_from", "XiaoQuActivity");

			startActivityLeft(SearchActivity.class, intent, false);
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * 启动导航
	 */
	private void launchNavigator(XiaoQuBean xiaoQuBean) {

		// The start point uses the current Lat and Lng fields. The end point takes location value
		// 1 as longitude and value 0 as latitude, the same order the markers use.
		BNaviPoint startPoint = new BNaviPoint(Lng, Lat, "我的位置",
				BNaviPoint.CoordinateType.BD09_MC);

		BNaviPoint endPoint = new BNaviPoint(Double.valueOf(xiaoQuBean.location
				.get(1)), Double.valueOf(xiaoQuBean.location.get(0)),
				xiaoQuBean.name, BNaviPoint.CoordinateType.BD09_MC);
		BaiduNaviManager.getInstance().launchNavigator(this, startPoint,
				endPoint, 2, true, 1, new BaiduNaviManager.OnStartNavigationListener() {

					@Override
					public void onJumpToNavigator(Bundle configParams) {
						// The navigation screen opens with the configuration bundle that the SDK
						// provides.
						Intent intent = new Intent(XiaoQuActivity.this,
								BNavigatorActivity.class);
						intent.putExtras(configParams);
						startActivity(intent);
					}

					@Override
					public void onJumpToDownloader() {

					}
				});
	}

	private boolean isInstallByread(String packageName) {
		return new File("/data/data/" + packageName).exists();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 监听回退键
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			// 处理掉事件
			backPage();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected View loadTopLayout() {
		return LayoutInflater.from(this).inflate(
				com.mireno.earth.R.layout.top_layout, null);
	}

	@Override
	protected View loadBottomLayout() {
		return null;
	}

	@Override
	protected View loadContentLayout() {
		View view = LayoutInflater.from(this).inflate(
				com.mireno.earth.R.layout.xiao_qu, null);

		return view;
	}

	@Override
	protected void processBiz() {
	}

	private void InitLocation() {

		LocationClientOption option = new LocationClientOption();
		// The client asks for a fix every 1000 ms in high-accuracy mode with GPS on, and it starts
		// immediately, so callbacks can arrive before the map is set up.
		option.setOpenGps(true);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType(tempcoor);// 返回的定位结果是百度经纬度
		int span = 1000;
		option.setScanSpan(span);// 设置发起定位请求的间隔时间为1000ms
		mLocationClient.setLocOption(option);
		mLocationClient.start();

	}

	@Override
	protected void onDestroy() {
		// The map view is nulled last so that late location callbacks see null and skip map
		// updates.
		super.onDestroy();
		mLocationClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume restarts location updates and recentres on the next fix. The sensor listener
		// registered here is removed in onPause.
		isFirstLoc = true;
		// 开始定位
		mLocationClient.start();
		// 注册方向传感器监听
		sensorManager.registerListener(this, orientaionSensor,
				SensorManager.SENSOR_DELAY_UI);
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		sensorManager.unregisterListener(this);
		mMapView.onPause();
	}

	public interface OnOrientationListener {
		void onOrientationChanged(float x);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
			float x = event.values[SensorManager.DATA_X];
			if (Math.abs(x - lastX) > 1.0) {
				if (mOnOrientationListener != null) {
					mOnOrientationListener.onOrientationChanged(x);
				}
			}
			lastX = x;
		}
	}

	/**
	 * @param mOnOrientationListener
	 *            the mOnOrientationListener to set
	 */
	public void setOnOrientationListener(
			OnOrientationListener mOnOrientationListener) {
		this.mOnOrientationListener = mOnOrientationListener;
	}

}
