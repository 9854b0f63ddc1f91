/*
 * A search screen that keeps typed queries in a local history, filters that history as the user
 * types, and on the search button sends the query to a back end chosen by the "page_from" extra.
 * Topic searches fill a result list, the "YiDianTongActivity" case loads a search URL into a
 * WebView, and the "XiaoQuActivity" and "BiNanActivity" cases draw their results as selectable
 * markers on a map with a details panel. Replies come back through the handler, which tells
 * requests apart by the mUrlType code set when each was sent. A location client keeps the shared
 * Lat/Lng fields current, and those fields feed later requests, the details screen and navigation.
 * onCreate must bind views before initView and setListener run, because both use the bound fields.
 */
package com.zensabex.earth.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviPara;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.navisdk.R;
import com.frame.utils.yIOUitls;
import com.frame.utils.yLog;
import com.zensabex.earth.adapter.KePuTopicAdapter;
import com.zensabex.earth.adapter.OutActionTopicAdapter;
import com.zensabex.earth.adapter.SearchAdapter;
import com.zensabex.earth.base.ClearEditText;
import com.zensabex.earth.base.zBaseActivity;
import com.zensabex.earth.bean.BiNanListBean;
import com.zensabex.earth.bean.FacilitiesListBean;
import com.zensabex.earth.bean.KePuBean;
import com.zensabex.earth.bean.KePuListBean;
import com.zensabex.earth.bean.KePuNewsBean;
import com.zensabex.earth.bean.OurActBean;
import com.zensabex.earth.bean.OurActNewsBean;
import com.zensabex.earth.bean.ShelterListBean;
import com.zensabex.earth.bean.XiaoQuBean;
import com.zensabex.earth.bean.XiaoQuListBean;
import com.zensabex.earth.db.SearchDbHelper;
import com.zensabex.earth.net.RequestBeanForQm;
import com.zensabex.earth.net.RequestDataSingleUitlsForQm;
import com.zensabex.earth.net.zNetUtils;
import com.zensabex.earth.utils.BussinessUtils;
import com.zensabex.earth.utils.CharacterParserUtils;
import com.zensabex.earth.utils.zViewBox;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * page_from picks the search target: "KePuActivity", "OutActionActivity", "YiDianTongActivity",
 * "XiaoQuActivity" or "BiNanActivity". Any other value still saves the query to history but sends
 * no request.
 */
public class SearchActivity extends zBaseActivity {
	public static final String TAG = "WebViewDetailActivity";
	private BaiduMap mBaiduMap;
	public LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;

	/**
	 * Holder whose public view fields are filled by zViewBox.viewBox in findViewById. It is null
	 * before that call, so every method that touches views depends on findViewById having run
	 * first.
	 */
	private PageViewList pageViewaList;
	public ClearEditText editClearText;

	private TextView txtClear;
	/**
	 * Last text seen by the TextWatcher. onItemClick uses it to decide whether a tapped row
	 * belongs to the filtered adapter list or to the full history list.
	 */
	private String strSch;
	private SearchAdapter searchAdapter;
	private CharacterParserUtils characterParserUtils;
	/**
	 * Full search history. It is reloaded from SearchDbHelper on every filterData call, so it
	 * matches the database after inserts or deletes.
	 */
	private ArrayList<String> searchList;
	/**
	 * The "clear history" row. It is inflated in initView, added to listSearchName only when the
	 * history adapter is first created, and removed again when txtClear is tapped.
	 */
	private View footerView;
	/**
	 * Name of the calling screen, read from the intent in initView. It selects the request made on
	 * search and the detail screen opened from the map panel.
	 */
	private String page_from;
	private String pic_server;
	private ArrayList<KePuNewsBean> kePuNewsList;
	private ArrayList<OurActNewsBean> ourActNewsList;
	private KePuTopicAdapter kePuTopicAdapter;
	private OutActionTopicAdapter outActionTopicAdapter;
	/**
	 * Request codes are stored in RequestBeanForQm.mUrlType and matched in the handler. All four
	 * values (100, 101, 3000, 3001) must stay distinct, or replies would be cast to the wrong bean
	 * type.
	 */
	private final int REQUEST_OUTACT_SEARCH_REGIST = 101;
	private final int REQUEST_KEPU_SEARCH_REGIST = 100;
	private OurActBean ourActBean;
	private KePuBean kePuBean;
	public ArrayList<KePuListBean> kePuList;
	/**
	 * Paging stays at page 1 with 10 items, because nothing in this class changes these two
	 * fields. page_index also forms part of the cache names "binan1" and "XiaoQu1".
	 */
	private int page_index = 1;
	private int page_size = 10;
	private String search_key = "";

	/**
	 * Current position. It starts from the "lat"/"lng" preferences in initView, is then replaced
	 * by each location fix, and is sent as strings with the map searches.
	 */
	private Double Lat = 0.0;
	private Double Lng = 0.0;
	private InputMethodManager imm;
	/**
	 * Passed as the first argument to zNetUtils.getRequestBean for every request this screen
	 * sends.
	 */
	private String type = "3";
	private String topic_id = "";
	private String id = "";
	private XiaoQuBean xiaoQuBean;
	private BiNanListBean biNanListBean;

	private ArrayList<FacilitiesListBean> facilitiesList;
	/**
	 * Nothing in this class assigns this field, so the FOLLOWING configuration built in the
	 * imgLocation click handler receives null here.
	 */
	private BitmapDescriptor mCurrentMarker;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	private String topic_url;
	private String topic_name;
	private ArrayList<ShelterListBean> shelterList;

	private MapView mMapView;
	private ArrayList<BitmapDescriptor> bdList;
	/**
	 * Markers for the current result list. Marker i belongs to shelterList or xiaoQuList entry i,
	 * and the click listeners rely on that index match to find the bean for a tapped marker.
	 */
	private ArrayList<Marker> MKList;
	private LatLng latLng;
	private Marker mMarker;

	private OverlayOptions overlayOptions;
	/**
	 * The shelter shown in the panel. The details and navigation buttons in onClick read it.
	 */
	private ShelterListBean shelterListBean;


	private final int REQUEST_XIAO_QU_REGIST = 3000;
	private ArrayList<XiaoQuBean> xiaoQuList;
	private XiaoQuListBean xiaoQuListBean;
	private final int REQUEST_BI_NAN_REGIST = 3001;
	/**
	 * Coordinate type handed to LocationClientOption.setCoorType in InitLocation.
	 */
	private String tempcoor = "bd09ll";

	private ArrayList<LatLng> LtList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run first, because initView and setListener dereference pageViewaList fields and
		// editClearText.
		findViewById();
		processBiz();

		// getSdcardDir returns null when external storage is not mounted, and that null is passed
		// straight to initEngine. The auth callback only reacts to a nonzero status, by showing
		// the key check failure and its message in a long toast.
		BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(), mNaviEngineInitListener, new LBSAuthManagerListener() {
			public void onAuthResult(int status, String msg) {
				String str = null;
				if (0 != status) {
					str = "key校验失败, " + msg;
					Toast.makeText(SearchActivity.this, str, Toast.LENGTH_LONG).show();
				}
			}
		});
		// initView inflates footerView and finds txtClear, and setListener then attaches a click
		// listener to txtClear. Swapping these two calls would dereference a null txtClear.
		initView();
		setListener();
	}

	/**
	 * Returns the external storage root path when the state is MEDIA_MOUNTED (compared ignoring
	 * case), otherwise null.
	 */
	private String getSdcardDir() {
		if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

	/**
	 * 导航类回调
	 */
	private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {
		public void engineInitSuccess() {

		}

		public void engineInitStart() {

		}

		public void engineInitFail() {

		}

	};
	/**
	 * Redraws the BiNan results. Old markers are removed, and the first shelter fills the panel,
	 * centres the map and gets the highlighted icon sbinanD with zIndex sCount + 1 so it sits
	 * above the rest. The others get binanD with zIndex i. For 3 shelters the zIndex values are 4,
	 * 1 and 2. The click listener is installed even when shelterList is empty.
	 */
	protected void adpterBiNanData(boolean b) {

		if (shelterList != null && shelterList.size() > 0) {
			if (MKList != null) {
				for (Marker m : MKList) {
					m.remove();
				}
			}
			MKList = new ArrayList<Marker>();
			int sCount = shelterList.size();
			pageViewaList.txtShelterTitle.setText(shelterList.get(0).title);
			pageViewaList.txtShelterType.setText(shelterList.get(0).content);

			// The distance line is shown only for a non-empty distance string and is otherwise
			// hidden, so a previous result's text cannot stay visible.
			if (shelterList.get(0).distance != null && shelterList.get(0).distance.length() > 0) {
				pageViewaList.txtShelterDistance.setVisibility(View.VISIBLE);
				pageViewaList.txtShelterDistance.setText("距您:" + shelterList.get(0).distance);
			} else {
				pageViewaList.txtShelterDistance.setVisibility(View.GONE);
			}
			// locationList is read as [latitude, longitude]. The same order is used below for the
			// map centre and the markers.
			pageViewaList.txtLatLng.setText("北纬：" + shelterList.get(0).locationList.get(0) + "度，" + "东经："
					+ shelterList.get(0).locationList.get(1) + "度");

			shelterListBean = shelterList.get(0);
			shelterListBean.range.length();

			// Double.valueOf throws NumberFormatException on a non-numeric coordinate string,
			// which would stop the whole redraw.
			Double centerLat = Double.valueOf(shelterList.get(0).locationList.get(0));
			Double centerLng = Double.valueOf(shelterList.get(0).locationList.get(1));
			LatLng center = new LatLng(centerLat, centerLng);
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(center));
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(center));


			// latLng, overlayOptions and mMarker are fields reused as scratch on each pass. Only
			// MKList keeps the markers.
			for (int i = 0; i < sCount; i++) {
				ArrayList<String> lo = shelterList.get(i).locationList;
				Double Lat = Double.valueOf(lo.get(0));
				Double Lng = Double.valueOf(lo.get(1));
				latLng = new LatLng(Lat, Lng);

				if (i == 0) {
					overlayOptions = new MarkerOptions().position(latLng).icon(sbinanD).zIndex(sCount + 1);
				} else {
					overlayOptions = new MarkerOptions().position(latLng).icon(binanD).zIndex(i);
				}
				mMarker = (Marker) (mBaiduMap.addOverlay(overlayOptions));
				MKList.add(mMarker);
			}
		}
		// Replaces any earlier marker listener, including one set by adpterXiaoQuData, so taps are
		// read against shelterList from here on.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			// Finds the tapped marker by reference in MKList. The match is highlighted, the map
			// centres on it and its shelter fills the panel. Every other marker is reset to
			// binanD.
			public boolean onMarkerClick(Marker marker) {
				if (MKList != null) {
					for (int i = 0; i < MKList.size(); i++) {
						if (marker == MKList.get(i)) {
							// Index i into shelterList is valid only while MKList was built from
							// this same shelterList, in the same order.
							LatLng ll = new LatLng(Double.valueOf(shelterList.get(i).locationList.get(0)), Double.valueOf(shelterList.get(i).locationList
									.get(1)));
							MapStatus mMapStatus = new MapStatus.Builder().target(ll).build();
							MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
							mBaiduMap.animateMapStatus(mMapStatusUpdate);
							marker.setIcon(sbinanD);
							marker.setZIndex(MKList.size() + 1);
							pageViewaList.txtShelterTitle.setText(shelterList.get(i).title);
							if (shelterList.get(i).distance != null && shelterList.get(i).distance.length() > 0) {
								pageViewaList.txtShelterDistance.setVisibility(View.VISIBLE);
								pageViewaList.txtShelterDistance.setText("距您:" + shelterList.get(i).distance);
							} else {
								pageViewaList.txtShelterDistance.setVisibility(View.GONE);
							}
							pageViewaList.txtShelterType.setText(shelterList.get(i).content);

							pageViewaList.txtLatLng.setText("北纬：" + shelterList.get(i).locationList.get(0) + "东经：" + shelterList.get(i).locationList.get(1));
							shelterListBean = shelterList.get(i);
						} else {
							MKList.get(i).setIcon(binanD);
						}
					}
					// Returning true in both paths marks the tap as handled by this listener.
					return true;
				}
				return true;
			}
		});
	}

	/**
	 * Marker icons: binanD and sbinanD are the normal and selected icons for BiNan results, anjuD
	 * and sanjuD the normal and selected icons for XiaoQu results. They are built once, when the
	 * activity instance is constructed.
	 */
	private BitmapDescriptor binanD = (BitmapDescriptorFactory.fromResource(R.drawable.nsdk_drawable_rg_demogps_play));
	private BitmapDescriptor sbinanD = (BitmapDescriptorFactory.fromResource(R.drawable.nsdk_drawable_rg_demogps_play_night));
	private BitmapDescriptor anjuD = (BitmapDescriptorFactory.fromResource(R.drawable.nsdk_drawable_rg_enlargeroadmap_progressbar));
	private BitmapDescriptor sanjuD = (BitmapDescriptorFactory.fromResource(R.drawable.nsdk_drawable_rg_fullview_prj_right_selector));

	// 画多个点（覆盖区域范围）
	private void addOverlayMap(String rang) {

		// Accepts points separated by ';' or '|', each given as "lat,lng". For example
		// "40.1,116.2|40.2,116.3" yields two points. A piece without a comma throws
		// ArrayIndexOutOfBoundsException at dStr[1].
		String[] rStr = rang.replace("|", ";").split(";");
		List<LatLng> pts = new ArrayList<LatLng>();

		for (int i = 0; i < rStr.length; i++) {
			yLog.i("test", "rStr:" + rStr[i]);
			String[] dStr = rStr[i].split(",");
			yLog.i("test", dStr[0]);
			yLog.i("test", dStr[1]);
			LatLng pt = new LatLng(Double.valueOf(dStr[0]), Double.valueOf(dStr[1]));
			pts.add(pt);
		}

		// Draws one closed polygon through the points in input order, with a 5-pixel stroke and
		// the given ARGB stroke and fill colours.
		OverlayOptions polygonOption = new PolygonOptions().points(pts).stroke(new Stroke(5, 0xAA00FF00)).fillColor(0xAAFFFF00);
		mBaiduMap.addOverlay(polygonOption);
	}

	/**
	 * Does for XiaoQu results what adpterBiNanData does for shelters. It reads location as
	 * [latitude, longitude], uses sanjuD and anjuD as the selected and normal icons, and centres
	 * the map on the first entry.
	 */
	protected void adpterXiaoQuData(boolean b) {
		if (xiaoQuList != null && xiaoQuList.size() > 0) {
			if (MKList != null) {
				for (Marker m : MKList) {
					m.remove();
				}
			}
			MKList = new ArrayList<Marker>();
			int sCount = xiaoQuList.size();
			pageViewaList.txtShelterTitle.setText(xiaoQuList.get(0).name);
			pageViewaList.txtLatLng.setText("北纬：" + xiaoQuList.get(0).location.get(0) + "东经：" + xiaoQuList.get(0).location.get(1));
			if (xiaoQuList.get(0).distance != null && xiaoQuList.get(0).distance.length() > 0) {
				pageViewaList.txtShelterDistance.setVisibility(View.VISIBLE);
				pageViewaList.txtShelterDistance.setText("距您:" + xiaoQuList.get(0).distance);
			} else {
				pageViewaList.txtShelterDistance.setVisibility(View.GONE);
			}
			pageViewaList.txtShelterType.setText(xiaoQuList.get(0).address);
			xiaoQuBean = xiaoQuList.get(0);

			xiaoQuBean.range.length();

			Double centerLat = Double.valueOf(xiaoQuList.get(0).location.get(0));
			Double centerLng = Double.valueOf(xiaoQuList.get(0).location.get(1));
			LatLng center = new LatLng(centerLat, centerLng);
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(center));

			for (int i = 0; i < sCount; i++) {
				ArrayList<String> lo = xiaoQuList.get(i).location;
				Double Lat = Double.valueOf(lo.get(0));
				Double Lng = Double.valueOf(lo.get(1));
				latLng = new LatLng(Lat, Lng);
				if (i == 0) {
					overlayOptions = new MarkerOptions().position(latLng).icon(sanjuD).zIndex(sCount + 1);
				} else {
					overlayOptions = new MarkerOptions().position(latLng).icon(anjuD).zIndex(i);
				}
				mMarker = (Marker) (mBaiduMap.addOverlay(overlayOptions));

				MKList.add(mMarker);
			}

		}

		// The index into xiaoQuList assumes MKList was built from this list, so a later BiNan
		// redraw must also replace this listener, which it does.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			public boolean onMarkerClick(Marker marker) {
				if (MKList != null) {
					for (int i = 0; i < MKList.size(); i++) {
						if (marker == MKList.get(i)) {
							LatLng ll = new LatLng(Double.valueOf(xiaoQuList.get(i).location.get(0)), Double.valueOf(xiaoQuList.get(i).location.get(1)));
							MapStatus mMapStatus = new MapStatus.Builder().target(ll).build();
							MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
							mBaiduMap.animateMapStatus(mMapStatusUpdate);
							marker.setIcon(sanjuD);
							marker.setZIndex(MKList.size() + 1);
							pageViewaList.txtShelterTitle.setText(xiaoQuList.get(i).name);
							pageViewaList.txtLatLng.setText("北纬：" + xiaoQuList.get(i).location.get(0) + "东经：" + xiaoQuList.get(i).location.get(1));
							if (xiaoQuList.get(i).distance != null && xiaoQuList.get(i).distance.length() > 0) {
								pageViewaList.txtShelterDistance.setVisibility(View.VISIBLE);
								pageViewaList.txtShelterDistance.setText("距您:" + xiaoQuList.get(i).distance);
							} else {
								pageViewaList.txtShelterDistance.setVisibility(View.GONE);
							}
							pageViewaList.txtShelterType.setText(xiaoQuList.get(i).address);
							xiaoQuBean = xiaoQuList.get(i);
						} else {
							MKList.get(i).setIcon(anjuD);
						}
					}
					return true;
				}
				return true;
			}
		});
	}

	private void initView() {
		pageViewaList.txtTop.setVisibility(View.GONE);
		pageViewaList.txtTopRight.setVisibility(View.VISIBLE);
		pageViewaList.txtTopRight.setText("搜索");

		// Each intent extra passes through yIOUitls.getEmptyString before it is stored.
		id = yIOUitls.getEmptyString(getIntent().getStringExtra("id"));
		page_from = yIOUitls.getEmptyString(getIntent().getStringExtra("page_from"));
		topic_url = yIOUitls.getEmptyString(getIntent().getStringExtra("topic_url"));
		topic_id = yIOUitls.getEmptyString(getIntent().getStringExtra("topic_id"));
		topic_name = yIOUitls.getEmptyString(getIntent().getStringExtra("topic_name"));

		// Stored coordinates default to "0.0". A stored value that is not a number makes
		// Double.valueOf throw here, during onCreate.
		Lng = Double.valueOf(mShareFileUtils.getString("lng", "0.0"));
		Lat = Double.valueOf(mShareFileUtils.getString("lat", "0.0"));
		yLog.i("test", "Lng:" + Lng);
		yLog.i("test", "Lat:" + Lat);

		pic_server = mShareFileUtils.getString("pic_server", "");

		characterParserUtils = CharacterParserUtils.getInstance();
		// The footer row and its txtClear view are created here. setListener needs them, and
		// filterData may add the footer to the list.
		footerView = getLayoutInflater().inflate(com.mireno.earth.R.layout.clear_search, null);
		txtClear = (TextView) footerView.findViewById(com.mireno.earth.R.id.txtClear);

		// The helper gets its context before filterData reads the history through getAllCityName.
		SearchDbHelper.setmContext(SearchActivity.this);
		searchList = new ArrayList<String>();
		showInput();
		editClearText.requestFocus();
		// An empty filter shows the full history, or hides the list when there is none.
		filterData("");
		if (page_from.equals("KePuActivity")) {

		} else if (page_from.equals("OutActionActivity")) {

		} else if (page_from.equals("YiDianTongActivity")) {

		}

		// The location client is created and its listener registered here, but it is started only
		// by a tap on imgLocation.
		mLocationClient = new LocationClient(this);

		mMyLocationListener = new MyLocationListener();

		mLocationClient.registerLocationListener(mMyLocationListener);

		// Pages in the WebView may run JavaScript and are never served from the WebView cache.
		pageViewaList.webDetailView.getSettings().setJavaScriptEnabled(true);
		pageViewaList.webDetailView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		// Needs mLocationClient to exist, because it sets the client's options.
		InitLocation();

		// mBaiduMap is obtained here. The map redraws, the map type toggle and the location
		// listener all depend on it.
		mMapView = (MapView) findViewById(com.mireno.earth.R.id.bmapView);
		mBaiduMap = mMapView.getMap();

		// 设置缩放级别
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(17.0f);
		mBaiduMap.setMapStatus(msu);

		// 设置普通地图模式
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// Turns on the my-location layer that MyLocationListener feeds with setMyLocationData.
		mBaiduMap.setMyLocationEnabled(true);

		facilitiesList = new ArrayList<FacilitiesListBean>();
		// 地图定位模式
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, null));

		// Each tap starts the location client. Only the first tap changes anything else, switching
		// NORMAL to FOLLOWING; later taps leave the mode as it is.
		pageViewaList.imgLocation.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mLocationClient.start();

				switch (mCurrentMode) {
				case NORMAL:
					mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING;
					mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker));
					break;
				case FOLLOWING:
					break;
				case COMPASS:
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Shows only the news of the first ourActList entry. The handler calls this only when
	 * ourActList is non-null and non-empty. A new list and a new adapter are built on each call.
	 */
	protected void adpterOutActionTopicData(boolean b) {
		if (ourActBean != null) {
			pageViewaList.listSearchResult.setVisibility(View.VISIBLE);
			pageViewaList.listSearchName.setVisibility(View.GONE);

			ourActNewsList = new ArrayList<OurActNewsBean>();
			if (ourActBean.ourActList.size() >= 1) {
				if (ourActBean.ourActList.get(0).ourActNewsList != null) {
					ourActNewsList.addAll(ourActBean.ourActList.get(0).ourActNewsList);
				}
			}
			outActionTopicAdapter = new OutActionTopicAdapter(this, ourActNewsList, pic_server);
			pageViewaList.listSearchResult.setAdapter(outActionTopicAdapter);
		}
	}

	/**
	 * Same as adpterOutActionTopicData, but for kePuBean: only the first kePuList entry's news is
	 * shown in listSearchResult.
	 */
	protected void adpterKePuTopicData(boolean b) {
		if (kePuBean != null) {
			pageViewaList.listSearchResult.setVisibility(View.VISIBLE);
			pageViewaList.listSearchName.setVisibility(View.GONE);

			kePuNewsList = new ArrayList<KePuNewsBean>();
			if (kePuBean.kePuList.size() >= 1) {
				if (kePuBean.kePuList.get(0).kePuNewsList != null) {
					kePuNewsList.addAll(kePuBean.kePuList.get(0).kePuNewsList);
				}
			}
			kePuTopicAdapter = new KePuTopicAdapter(this, kePuNewsList, pic_server);
			pageViewaList.listSearchResult.setAdapter(kePuTopicAdapter);
		}
	}

	protected void findViewById() {
		pageViewaList = new PageViewList();
		// 绑定 PageViewList 中的控件
		zViewBox.viewBox(this, pageViewaList);
		// The search box is looked up separately from the holder and made visible.
		editClearText = (ClearEditText) findViewById(com.mireno.earth.R.id.editClearText);
		editClearText.setVisibility(View.VISIBLE);
	}

	protected void processBiz() {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * These five views share onClick, which tells them apart by view id.
	 */
	protected void setListener() {
		pageViewaList.imgtopback.setOnClickListener(this);
		pageViewaList.txtTopRight.setOnClickListener(this);
		pageViewaList.txtShelterDetails.setOnClickListener(this);
		pageViewaList.txtShelterNavi.setOnClickListener(this);
		pageViewaList.imgFullView.setOnClickListener(this);

		txtClear.setOnClickListener(this);
		// Every edit re-runs filterData, which reads the history from the database again.
		editClearText.addTextChangedListener(new TextWatcher() {// 动态监听文本
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						strSch = s.toString();
						// 这里对内容进行筛选，构造我的适配器
						filterData(strSch);
					}

					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					public void afterTextChanged(Editable s) {
					}
				});
		// 监听列表的点击事件
		pageViewaList.listSearchName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!TextUtils.isEmpty(strSch)) {
					editClearText.setText((String) searchAdapter.getItem(position));
				} else {
					editClearText.setText(searchList.get(position));
				}
			}
		});

		// Links tapped inside the search page never load in this WebView. shouldOverrideUrlLoading
		// returns true for every URL, and a non-empty URL opens KePuDetailActivity with the values
		// parsed from it.
		pageViewaList.webDetailView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The loading indicator is hidden when a page finishes, whether the page was
				// loaded by loadUrl or by the WebView.
				hideLoading();
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				Intent intent = new Intent();
				yLog.i("test", "url:" + url);
				if (url != null && url.length() > 0) {
					intent.putExtra("url", url);
					intent.putExtra("id", verCollectId(url));
					intent.putExtra("collect_status", verCollectStatus(url));
					intent.putExtra("imageList", verCollectPic(url));
					intent.putExtra("topic_name", topic_name);
					startActivityLeft(KePuDetailActivity.class, intent, true);
				}
				return true;
			}

		});
	}

	// 判断是否收藏
	protected String verCollectStatus(String url) {
		// Returns the value of the '&'-pair named collect_status in the first '?'-segment
		// containing "collect_status", or "" if none matches. Example:
		// "page?id=7&collect_status=1" gives "1".
		String str[] = url.split("[?]");
		for (int i = 0; i < str.length; i++) {
			if (str[i].indexOf("collect_status") != -1) {
				for (String kv : str[i].split("[&]")) {
					if (kv.startsWith("collect_status=")) {
						return kv.substring("collect_status=".length());
					}
				}
				// The first segment that mentions collect_status decides the result. If none of
				// its '&'-pieces starts with "collect_status=", the method returns "" without
				// checking later segments.
				return "";
			}
		}
		return "";
	}

	// 获取图片地址
	protected ArrayList<String> verCollectPic(String url) {
		ArrayList<String> imgList = new ArrayList<String>();

		String str[] = url.split("[?]");
		for (int i = 0; i < str.length; i++) {
			if (str[i].indexOf("id") != -1) {
				String status[] = str[i].split("[=]");
				if (status.length > 0) {
					String p = status[status.length - 1];

					String strPic[] = p.split("[;]");
					for (int j = 0; j < strPic.length; j++) {
						imgList.add(strPic[j]);
					}
					return imgList;
				}
			}
		}
		return imgList;
	}

	// 获取搜索id
	protected String verCollectId(String url) {
		// Checks '?'-segments in order, including the part before '?', for one containing "id",
		// then returns the value of its first '&'-piece containing "id". Example:
		// "page?id=7&collect_status=1" gives "7". A piece such as "topic_id=3" matches too. A
		// matching piece without '=' is skipped, and no match gives "".
		String str[] = url.split("[?]");
		for (int i = 0; i < str.length; i++) {
			if (str[i].indexOf("id") != -1) {
				String status[] = str[i].split("[&]");
				for (int j = 0; j < status.length; j++) {
					if (status[j].indexOf("id") != -1) {
						String kv[] = status[j].split("[=]");
						if (kv.length > 1) {
							return kv[1];
						}
					}
				}
			}
		}
		return "";
	}

	/**
	 * The history list is reloaded on every call. An empty filter shows it whole. Otherwise a name
	 * is kept when it contains the filter text or when its getSelling form starts with it. Both
	 * tests are case-sensitive, so the filter "ab" keeps "xaby" through the contains test.
	 */
	private void filterData(String filterStr) {

		searchList = SearchDbHelper.getAllCityName();
		ArrayList<String> findList = new ArrayList<String>();

		if ("".equals(filterStr)) {
			// findList is the same object as searchList here, so the adapter receives the database
			// list itself rather than a copy.
			findList = searchList;

			if (searchList.size() > 0) {
				pageViewaList.listSearchName.setVisibility(View.VISIBLE);
				pageViewaList.listSearchResult.setVisibility(View.GONE);
				// The adapter and footer are set up only once. The footer is added before
				// setAdapter, which older ListView versions require for footers. Until history is
				// non-empty while the filter is empty, searchAdapter stays null and typing changes
				// no list contents.
				if (searchAdapter == null) {
					searchAdapter = new SearchAdapter(this, searchList);
					pageViewaList.listSearchName.setAdapter(null);
					pageViewaList.listSearchName.addFooterView(footerView);
					pageViewaList.listSearchName.setAdapter(searchAdapter);
				}
			} else {
				pageViewaList.listSearchName.setVisibility(View.GONE);
			}
		} else {
			findList.clear();
			pageViewaList.linNoDetail.setVisibility(View.GONE);
			pageViewaList.listSearchName.setVisibility(View.VISIBLE);
			pageViewaList.listSearchResult.setVisibility(View.GONE);

			String name = null;
			if (searchList.size() > 0) {
				for (int i = 0; i < searchList.size(); i++) {
					name = searchList.get(i);
					// characterParserUtils.getSelling is called once per history entry on each
					// keystroke.
					if (name.indexOf(filterStr.toString()) != -1 || characterParserUtils.getSelling(name).startsWith(filterStr.toString())) {
						findList.add(name);
					}
				}
			}

		}
		if (searchAdapter != null) {
			searchAdapter.updateListView(findList);
		}

	}

	@Override
	public void onClick(View v) {
		// A fresh Intent and Bundle are made on every tap, and only the details branch fills them.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case com.mireno.earth.R.id.txtShelterDetails: // 点击了详情按钮
			// BiNan details take the selected shelter plus the current Lng/Lat. XiaoQu details
			// take the selected xiaoQuBean plus six URLs from xiaoQuListBean, the latest XiaoQu
			// reply.
			if (page_from.equals("BiNanActivity")) {
				if (shelterListBean != null) {
					bundle.putSerializable("shelterListBean", shelterListBean);
					bundle.putDouble("Lng", Lng);
					bundle.putDouble("Lat", Lat);
					bundle.putSerializable("shelterListBean", shelterListBean);
					intent.putExtras(bundle);
					startActivityLeft(BiNanDetailActivity.class, intent, false);
				}
			} else if (page_from.equals("XiaoQuActivity")) {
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
			}
			break;
		case com.mireno.earth.R.id.txtShelterNavi: // 点击了导航按钮
			// 导航未启用，此处只做检查
			if (shelterListBean != null) {
				if (shelterListBean.locationList.size() > 0) {
				}
			} else {
				if (xiaoQuBean != null) {
					if (xiaoQuBean.location.size() > 0) {
					}
				}
			}

			break;
		case com.mireno.earth.R.id.imgFullView:
			// Toggles the map between satellite and normal: a map type equal to 1 switches to
			// satellite, and any other value switches back to normal.
			if (mBaiduMap.getMapType() == 1) {
				mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
			} else {
				mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
			}
			break;
		case com.mireno.earth.R.id.txtClear:
			// Removing the footer means the clear row comes back only when filterData next creates
			// the adapter. The database history is deleted right after.
			pageViewaList.listSearchName.removeFooterView(footerView);
			pageViewaList.listSearchName.setVisibility(View.GONE);
			SearchDbHelper.delAllSearch();
			break;
		case com.mireno.earth.R.id.imgtopback:
			backPage();
			break;
		case com.mireno.earth.R.id.txtTopRight:
			// The typed text is trimmed, so input made only of spaces is treated as empty and gets
			// the toast.
			search_key = editClearText.getText().toString().trim();
			hideInput(editClearText.getWindowToken());
			if (!"".equals(search_key) && search_key.length() > 0) {
				// The query is saved to history before any request is sent, so it is kept even if
				// the request later fails.
				SearchDbHelper.insert(search_key);
				if (page_from.equals("KePuActivity")) {
					requestKePuData(search_key);
				} else if (page_from.equals("OutActionActivity")) {
					requestOutActionData(search_key);
				} else if (page_from.equals("YiDianTongActivity")) {
					pageViewaList.webDetailView.setVisibility(View.VISIBLE);

					try {
						// Both values are form-encoded as UTF-8. search_key "a b" with topic_id
						// "5" gives topic_url + "?search_key=a+b&id=5".
						String url = topic_url + "?search_key=" + URLEncoder.encode(search_key, "utf-8") + "&id=" + URLEncoder.encode(topic_id, "utf-8");
						loadUrl(url);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else if (page_from.equals("XiaoQuActivity")) {
					requestXiaoQuData(search_key);
				} else if (page_from.equals("BiNanActivity")) {
					requestBiNanData(search_key);
				}
			} else {
				showToast("输入查询内容", Toast.LENGTH_SHORT, false);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows progress and sends a shelter search built from type, the key, paging, the current
	 * Lat/Lng and the Shelter string resource. The reply reaches the handler with code
	 * REQUEST_BI_NAN_REGIST.
	 */
	private void requestBiNanData(String search_key) {
		showProgressBar();
		mRequestDataSingleUitls = RequestDataSingleUitlsForQm.getInstanceOfRequestDataSingle();
		RequestBeanForQm requestBean = zNetUtils.getRequestBean(this, mShareFileUtils, type, search_key, String.valueOf(page_index),
				String.valueOf(page_size), String.valueOf(Lat), String.valueOf(Lng), com.mireno.earth.R.string.Shelter);
		requestBean.mHandler = handler;
		// The cache name per page ("binan1" for page 1) selects the locally stored etag that is
		// sent with the request.
		requestBean.cacheName = "binan" + page_index;
		requestBean.mRequestDataMap.put("etag", BussinessUtils.getLocalEtagValue(requestBean.cacheName));
		requestBean.mUrlType = REQUEST_BI_NAN_REGIST;
		requestBean.isProcessExceptionByFrame = true;
		mRequestDataSingleUitls.requestDataFromServer(requestBean);
	}

	protected void loadUrl(String url) {
		yLog.i("test", "url:" + url);
		pageViewaList.webDetailView.loadUrl(url);
	}

	/**
	 * Same as requestBiNanData, but uses the XiaoQu resource, the "XiaoQu" cache name prefix and
	 * code REQUEST_XIAO_QU_REGIST.
	 */
	private void requestXiaoQuData(String search_key) {
		showProgressBar();
		mRequestDataSingleUitls = RequestDataSingleUitlsForQm.getInstanceOfRequestDataSingle();
		RequestBeanForQm requestBean = zNetUtils.getRequestBean(this, mShareFileUtils, type, search_key, String.valueOf(page_index),
				String.valueOf(page_size), String.valueOf(Lat), String.valueOf(Lng), com.mireno.earth.R.string.XiaoQu);
		requestBean.mHandler = handler;
		requestBean.cacheName = "XiaoQu" + page_index;
		requestBean.mRequestDataMap.put("etag", BussinessUtils.getLocalEtagValue(requestBean.cacheName));
		requestBean.mUrlType = REQUEST_XIAO_QU_REGIST;
		requestBean.isProcessExceptionByFrame = true;
		mRequestDataSingleUitls.requestDataFromServer(requestBean);
	}

	/**
	 * Unlike the map searches, this sends the screen's id instead of coordinates and sets no cache
	 * name or etag.
	 */
	private void requestOutActionData(String search_key) {
		showProgressBar();
		mRequestDataSingleUitls = RequestDataSingleUitlsForQm.getInstanceOfRequestDataSingle();
		RequestBeanForQm requestBean = zNetUtils.getRequestBean(this, mShareFileUtils, type, search_key, String.valueOf(page_index),
				String.valueOf(page_size), id, com.mireno.earth.R.string.OurAct);
		requestBean.mHandler = handler;
		requestBean.mUrlType = REQUEST_OUTACT_SEARCH_REGIST;
		// With this flag false, the handler's default branch is the place where a failed reply
		// hides loading and shows a toast.
		requestBean.isProcessExceptionByFrame = false;
		mRequestDataSingleUitls.requestDataFromServer(requestBean);

	}

	/**
	 * The KePu request also passes topic_id before search_key, so argument order differs from the
	 * other three requests.
	 */
	private void requestKePuData(String search_key) {
		showProgressBar();
		mRequestDataSingleUitls = RequestDataSingleUitlsForQm.getInstanceOfRequestDataSingle();
		RequestBeanForQm requestBean = zNetUtils.getRequestBean(this, mShareFileUtils, type, topic_id, search_key, String.valueOf(page_index),
				String.valueOf(page_size), id, com.mireno.earth.R.string.kepu);
		requestBean.mHandler = handler;
		requestBean.mUrlType = REQUEST_KEPU_SEARCH_REGIST;
		requestBean.isProcessExceptionByFrame = false;
		mRequestDataSingleUitls.requestDataFromServer(requestBean);
	}

	/**
	 * Handler接收消息
	 */
	@SuppressLint("HandlerLeak")
	final Handler handler = new Handler() {
		// what == 8000 carries results. Any other message ends a topic or activity search with a
		// toast. mUrlType is the code set
		// when the request was made. returnObj is cast to the bean type that belongs to that code.
		public void handleMessage(Message msg) {
			RequestBeanForQm requestBean = (RequestBeanForQm) msg.obj;
			switch (msg.what) {
			// A result message hides loading and then chooses the bean type and the view to update
			// from the mUrlType code.
			case 8000:
				hideLoading();
				if (requestBean.mUrlType == REQUEST_OUTACT_SEARCH_REGIST) {
					ourActBean = (OurActBean) requestBean.returnObj;
					if (ourActBean.ourActList != null && ourActBean.ourActList.size() > 0) {
						pageViewaList.linNoDetail.setVisibility(View.GONE);
						adpterOutActionTopicData(false);
					} else {
						// An empty or null result hides the history list and shows the no-result
						// view, and leaves the previous result views as they were.
						pageViewaList.listSearchName.setVisibility(View.GONE);
						pageViewaList.linNoDetail.setVisibility(View.VISIBLE);
					}
				} else if (requestBean.mUrlType == REQUEST_KEPU_SEARCH_REGIST) {
					kePuBean = (KePuBean) requestBean.returnObj;
					if (kePuBean.kePuList != null && kePuBean.kePuList.size() > 0) {
						pageViewaList.linNoDetail.setVisibility(View.GONE);
						adpterKePuTopicData(false);
					} else {
						pageViewaList.listSearchName.setVisibility(View.GONE);
						pageViewaList.linNoDetail.setVisibility(View.VISIBLE);
					}
				} else if (requestBean.mUrlType == REQUEST_BI_NAN_REGIST) {

					biNanListBean = (BiNanListBean) requestBean.returnObj;
					if (biNanListBean.shelterList != null && biNanListBean.shelterList.size() > 0) {
						pageViewaList.relMapView.setVisibility(View.VISIBLE);
						pageViewaList.listSearchName.setVisibility(View.GONE);
						// facilitiesList comes from the first shelter only. shelterList must be
						// assigned before adpterBiNanData, which reads the field.
						facilitiesList = biNanListBean.shelterList.get(0).facilitiesList;
						shelterList = biNanListBean.shelterList;
						adpterBiNanData(false);
					} else {
						pageViewaList.listSearchName.setVisibility(View.GONE);
						pageViewaList.linNoDetail.setVisibility(View.VISIBLE);
					}
				} else if (requestBean.mUrlType == REQUEST_XIAO_QU_REGIST) {

					xiaoQuListBean = (XiaoQuListBean) requestBean.returnObj;
					if (xiaoQuListBean.xiaoQuList != null && xiaoQuListBean.xiaoQuList.size() > 0) {
						pageViewaList.relMapView.setVisibility(View.VISIBLE);
						pageViewaList.listSearchName.setVisibility(View.GONE);

						// The field must be set before adpterXiaoQuData, which reads xiaoQuList
						// and not the reply bean.
						xiaoQuList = xiaoQuListBean.xiaoQuList;

						adpterXiaoQuData(false);
					} else {
						pageViewaList.listSearchName.setVisibility(View.GONE);
						pageViewaList.linNoDetail.setVisibility(View.VISIBLE);
					}
				}
				break;
			default:
				// BiNan and XiaoQu failures do not reach this branch's toast. The null check
				// covers messages sent without a request bean.
				if (requestBean != null
						&& (requestBean.mUrlType == REQUEST_OUTACT_SEARCH_REGIST || requestBean.mUrlType == REQUEST_KEPU_SEARCH_REGIST)) {
					hideLoading();
					showToast("查询失败", Toast.LENGTH_SHORT, false);
				}
				break;
			}
		}
	};

	class PageViewList {
		public TextView txtTopRight;
		public TextView txtTop;
		public ImageView imgtopback;

		public ListView listSearchName;
		public ListView listSearchResult;

		public TextView txtLatLng;
		public TextView txtShelterTitle;
		public TextView txtShelterType;
		public TextView txtShelterDistance;
		public TextView txtShelterDetails;
		public TextView txtShelterNavi;
		
		public WebView webDetailView; // WebView对象引用
		public LinearLayout linNoDetail;
		
		public ImageView imgLocation;
		public ImageView imgFullView;
		public ImageView imgTopRight;
		public RelativeLayout relMapView;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen at once and returns true, so the base class never sees that
		// key. Other keys go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected View loadTopLayout() {
		// Supplies the top bar layout to the base activity. The content comes from R.layout.search
		// and the bottom layout is null.
		return getLayoutInflater().inflate(com.mireno.earth.R.layout.top_layout, null);
	}

	@Override
	protected View loadBottomLayout() {
		return null;
	}

	@Override
	protected View loadContentLayout() {
		return getLayoutInflater().inflate(com.mireno.earth.R.layout.search, null);
	}

	/**
	 * Enables GPS, asks for bd09ll coordinates and repeats a fix every 1000 ms once the client has
	 * been started.
	 */
	private void InitLocation() {

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// 设置坐标类型
		option.setCoorType(tempcoor);
		int span = 1000;
		// 设置发起定位请求的间隔时间为1000ms
		option.setScanSpan(span);
		mLocationClient.setLocOption(option);
	}

	@Override
	protected void onStop() {
		// 退出时停止定位
		super.onStop();
		// Location updates stop when the screen leaves view. Only another tap on imgLocation
		// starts them again.
		mLocationClient.stop();
	}

	@Override
	protected void onDestroy() {
		// The listener is unregistered and the MapView destroyed before super.onDestroy runs.
		mLocationClient.unRegisterLocationListener(mMyLocationListener);
		mMapView.onDestroy();
		super.onDestroy();
	}

	/**
	 * 启动导航
	 */
	private void launchNavigator(ShelterListBean shelterListBean) {
		// 获取节点
		BNaviPoint startPoint = new BNaviPoint(Lng, Lat, "我的位置", BNaviPoint.CoordinateType.BD09_MC);
		// BNaviPoint takes longitude first, so the end point reads index 1 and then index 0 of
		// locationList, the reverse of the [latitude, longitude] layout.
		BNaviPoint endPoint = new BNaviPoint(Double.valueOf(shelterListBean.locationList.get(1)), Double.valueOf(shelterListBean.locationList.get(0)),
				shelterListBean.title, BNaviPoint.CoordinateType.BD09_MC);
		BaiduNaviManager.getInstance().launchNavigator(this, startPoint, // 起点
				endPoint, // 终点
				2, // 算路方式
				true, // 真实导航
				1, new BaiduNaviManager.OnStartNavigationListener() { // 跳转监听
					@Override
					public void onJumpToNavigator(Bundle configParams) {
						// When the SDK is ready to navigate, its configuration bundle is forwarded
						// unchanged to BNavigatorActivity.
						Intent intent = new Intent(SearchActivity.this, BNavigatorActivity.class);
						intent.putExtras(configParams);
						startActivity(intent);

					}

					@Override
					public void onJumpToDownloader() {
					}
				});
	}

	/**
	 * 启动百度地图导航(Native)
	 */
	private void startNavi1(ShelterListBean shelterListBean) {
		// 构建 导航参数
		double mLat1 = Lat;
		double mLon1 = Lng;

		double mLat2 = Double.valueOf(shelterListBean.locationList.get(0));
		double mLon2 = Double.valueOf(shelterListBean.locationList.get(1));
		try {
			LatLng pt1 = new LatLng(mLat1, mLon1);
			LatLng pt2 = new LatLng(mLat2, mLon2);
			Intent intent = new Intent();
			try {
				// Builds an intent URI for the map app's driving directions, with Uri.encode on
				// the shelter title as destination. Intent.getIntent throws URISyntaxException if
				// the string cannot be parsed.
				intent = Intent
						.getIntent("intent://map/direction?origin=latlng:" + mLat2 + "," + mLon2 + "|name:我的位置&destination=" + Uri.encode(shelterListBean.title)
								+ "&mode=driving&region=包头&src=示例单位|示例应用#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
				// The intent is started only when the map app package has a launch intent.
				// Otherwise the method only logs.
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

			NaviPara para = new NaviPara();
			para.startPoint = pt1;
			para.endPoint = pt2;
			BaiduMapNavigation.openWebBaiduMapNavi(para, this);
			e.printStackTrace();
		}
	}

	/**
	 * 启动导航
	 */
	private void launchNavigator(XiaoQuBean xiaoQuBean) {
		// 获取节点
		BNaviPoint startPoint = new BNaviPoint(Lng, Lat, "我的位置", BNaviPoint.CoordinateType.BD09_MC);
		// Same longitude-first order as the shelter version, using xiaoQuBean.location and name.
		BNaviPoint endPoint = new BNaviPoint(Double.valueOf(xiaoQuBean.location.get(1)), Double.valueOf(xiaoQuBean.location.get(0)), xiaoQuBean.name,
				BNaviPoint.CoordinateType.BD09_MC);
		BaiduNaviManager.getInstance().launchNavigator(this, startPoint, // 起点
				endPoint, // 终点
				2, // 算路方式
				true, // 真实导航
				1, new BaiduNaviManager.OnStartNavigationListener() { // 跳转监听
					@Override
					public void onJumpToNavigator(Bundle configParams) {
						Intent intent = new Intent(SearchActivity.this, BNavigatorActivity.class);
						intent.putExtras(configParams);
						startActivity(intent);

					}

					@Override
					public void onJumpToDownloader() {
					}
				});
	}

	/**
	 * 启动百度地图导航(Native)
	 */
	private void startNavi1(XiaoQuBean xiaoQuBean, boolean flag) {
		double mLat1 = Lat;
		double mLon1 = Lng;

		double mLat2 = Double.valueOf(xiaoQuBean.location.get(0));
		double mLon2 = Double.valueOf(xiaoQuBean.location.get(1));
		try {
			LatLng pt1 = new LatLng(mLat1, mLon1);
			LatLng pt2 = new LatLng(mLat2, mLon2);
			Intent intent = new Intent();
			try {
				// Same directions intent as the shelter version, with the XiaoQu name as
				// destination.
				intent = Intent.getIntent("intent://map/direction?origin=latlng:" + mLat2 + "," + mLon2 + "|name:我的位置&destination=" + Uri.encode(xiaoQuBean.name)
						+ "&mode=driving&region=包头&src=示例单位|示例应用#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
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

	/**
	 * Treats the app as installed when the package manager has a launch intent for it.
	 */
	private boolean isInstallByread(String packageName) {
		return getPackageManager().getLaunchIntentForPackage(packageName) != null;
	}

	/**
	 * Receives periodic fixes after mLocationClient.start. Each fix overwrites the activity's
	 * Lat/Lng, which later searches, details and navigation read.
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			if (location != null) {
				Lng = location.getLongitude();
				Lat = location.getLatitude();
				// Lat/Lng are already updated when this returns, so a missing MapView skips only
				// the map display.
				if (location == null || mMapView == null) {
					return;
				}
				// The accuracy circle uses the fix's radius. The direction is always 100, not a
				// value taken from the fix.
				MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
						// 方向信息，顺时针0-360
						.direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
