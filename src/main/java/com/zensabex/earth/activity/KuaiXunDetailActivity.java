/*
 * Shows one earthquake quick-report record passed in the launching intent: text views get place,
 * depth, magnitude, time, coordinates and source, and a map is centred on the epicentre with an
 * animated marker whose icons depend on the magnitude. onCreate binds the view holder, registers
 * click listeners and calls initViews, which sets up the location client and map before
 * adapterKuaiXunData renders the record. The location client only starts when the location button
 * is tapped and is stopped in onStop, while map lifecycle calls are forwarded to the MapView. The
 * back button hands the list position back to the caller as a result.
 */
package com.zensabex.earth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.frame.utils.yLog;
import com.mireno.earth.R;
import com.zensabex.earth.base.zBaseActivity;
import com.zensabex.earth.base.zBaseApplication;
import com.zensabex.earth.bean.KuaiXunListBean;
import com.zensabex.earth.net.RequestBeanForQm;
import com.zensabex.earth.utils.zViewBox;

import java.util.ArrayList;

public class KuaiXunDetailActivity extends zBaseActivity {

	private zBaseApplication zbaseApplication;
	private static final String TAG = "LoginActivity";
	private String page_view;
	
	/**
	 * List position received in the intent extra "position" (default 0), returned unchanged to the
	 * caller when the back button is pressed.
	 */
	int position;

	/**
	 * Holder whose public fields are read right after zViewBox.viewBox runs, with no null checks,
	 * so each field used below must be filled by that call.
	 */
	class PageViewList {
		public TextView txtWeiZhi,txtDzLevel, txtDistance, txtShenDu, txtTime,txtLevel,
				txtCreatTime, txtSource,txtJuli, txtTop,txtPoint,txtJingWeiDu;
		public ImageView imgTopRight, imgDzLevel, imgTopShare, imgExit,imgFullView,imgtopback,imgLocation;
		public LinearLayout linShare;
		public LinearLayout linWxfShare, linWxShare, linSina, linTw;
	}
	
	private PageViewList pageViewaList;

	private BaiduMap mBaiduMap;
	private MapView mMapView;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	public LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;
	private BitmapDescriptor mCurrentMarker;
	private Double Lat;
	private Double Lng;
	private String pic_server;
	/**
	 * Coordinate type handed to the location client in InitLocation, so reported fixes match the
	 * map's coordinate system.
	 */
	private String tempcoor="bd09ll";
	/**
	 * Cleared on the first location fix so the map recentres on the device only once, not on every
	 * periodic update.
	 */
	private boolean isFirstLoc=true;
	private KuaiXunListBean kuaiXunListBean;
	private String sharePic;
    private String shareText;
    private String shareTitle;

	/**
	 * Reply handler: when the inherited mPageState is above 4 the activity simply closes;
	 * otherwise the loading indicator is hidden and the request error code is handled.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mPageState > 4) {
				finish();
			} else {
				RequestBeanForQm obj = (RequestBeanForQm) msg.obj;
				hideLoading();
				// 请求错误码
				switch (msg.what) {
				// Codes 8002, 8003 and 8005 show the same long toast and close the screen, while
				// 8004 (no network) only logs and leaves the screen open.
				case 8002:
					showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
					finish();
					break;
				case 8003:
					yLog.i(TAG, "激活出现未知异常");
					showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
					finish();
					break;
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
	 * Order matters: findViewById fills pageViewaList before setClickListen and initViews
	 * dereference its views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById();
		setClickListen();
		initViews();
	    // Read after initViews, so rendering does not depend on it; it is only used by the back
	    // button.
	    position=getIntent().getIntExtra("position", 0);
	}

	@Override
	protected void processBiz() {
	}

	/**
	 * Receives periodic fixes once mLocationClient is started, pushes them into the map's
	 * my-location layer, and stores the last latitude and longitude.
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null) {
				return;
			} else {
				// The fields are updated before the map check, so they still change after
				// onDestroy has set mMapView to null.
				Lng = location.getLongitude();
				Lat = location.getLatitude();
				// onDestroy sets mMapView to null, so fixes that arrive after destruction are not
				// sent to the map.
				if (location == null || mMapView == null)
					return;
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						// 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(100).latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);
				// Only the first fix animates the camera; later fixes move the location dot
				// without panning away from the epicentre.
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

	@Override
	protected void findViewById() {
		super.findViewById();
		pageViewaList = new PageViewList();
		// Populates the holder's view fields from this activity's layout.
		zViewBox.viewBox(this, pageViewaList);
	}

	private void setClickListen() {
		pageViewaList.imgtopback.setOnClickListener(this);
		pageViewaList.imgTopShare.setOnClickListener(this);
		pageViewaList.imgFullView.setOnClickListener(this);
		pageViewaList.linSina.setOnClickListener(this);
		pageViewaList.linTw.setOnClickListener(this);
		pageViewaList.linWxShare.setOnClickListener(this);
		pageViewaList.linWxfShare.setOnClickListener(this);
		
	}

	/**
	 * Dispatches clicks for the views registered in setClickListen, after the base class handles
	 * the click first.
	 */
	public void onClick(View v) {
		Intent intent=new Intent();
		Bundle bundle=new Bundle();
		super.onClick(v);
		switch (v.getId()) {
		// Toggles between normal and satellite map; any type other than normal is switched back to
		// normal.
		case R.id.imgFullView:
			if (mBaiduMap.getMapType() == BaiduMap.MAP_TYPE_NORMAL) {
	            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
	        } else{
	            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
	        }
			break;
		// Returns RESULT_OK with the stored position so the calling list can restore where the
		// user was.
		case R.id.imgtopback:
		intent=new Intent(this,KuaiXunActivity.class);
        bundle.putInt("position",position);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
		finish();
			break;
		case R.id.imgTopShare:
		  String	shareText="";
		   // With coordinates, location.get(0) is read as latitude and get(1) as longitude;
		   // without them the text names only the place.
		   if(kuaiXunListBean.location!=null && kuaiXunListBean.location.size()>0){
			    shareText =kuaiXunListBean.source+kuaiXunListBean.dz_time+"在"+kuaiXunListBean.dz_weizhi+"（北纬："+kuaiXunListBean.location.get(0)+"度，东经："+kuaiXunListBean.location.get(1)+"度)发生"+kuaiXunListBean.dz_level+"级地震，震源深度："+kuaiXunListBean.dz_shengdu+"公里";
		   }else{
			   shareText=kuaiXunListBean.source+kuaiXunListBean.dz_time+"在"+kuaiXunListBean.dz_weizhi+",发生"+
	kuaiXunListBean.dz_level+"级地震，震源深度："+kuaiXunListBean.dz_shengdu+"公里";
		   }
		 
			// Plain-text share: the built sentence plus a download link on a new line, shown in a
			// chooser titled with the activity title.
			Intent intentShare=new Intent(Intent.ACTION_SEND);
				
		         	// 发送文本
					intentShare.setType("text/plain");
					intentShare.putExtra(Intent.EXTRA_SUBJECT, "分享");

				    String downUri="http://203.0.113.10:8090/cms/apk/dzt.apk";
					intentShare.putExtra(Intent.EXTRA_TEXT, shareText + "\n" + downUri);
					intentShare.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(Intent.createChooser(intentShare, getTitle()));
			
			break;
	
		default:
			break;
		}
	}
	
	//手指触屏时隐藏分享布局
	public boolean onTouchEvent(MotionEvent event)
	{
		//移除分享布局 
		pageViewaList.linShare.setVisibility(View.GONE);
		// Any touch reaching the activity hides the share panel before normal handling.
		return super.onTouchEvent(event);
	}

	private void initViews() {
		pageViewaList.txtTop.setText("详情");
		pageViewaList.txtTop.setVisibility(View.VISIBLE);
		pageViewaList.imgTopShare.setVisibility(View.VISIBLE);
		// Read from the base class's shared-preferences helper, with an empty default.
		pic_server = mShareFileUtils.getString("pic_server", "");
		// The record comes from the intent extra "KuaiXunListBean"; adapterKuaiXunData skips
		// rendering when it is null.
		kuaiXunListBean=(KuaiXunListBean) getIntent().getSerializableExtra("KuaiXunListBean");
		zbaseApplication=(zBaseApplication) getApplication();
		mLocationClient = new LocationClient(this);
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		// Only configures the client; fixes arrive after mLocationClient.start() in the location
		// button handler.
		InitLocation();

		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mBaiduMap.setMyLocationEnabled(true);
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		// Passing null for the marker uses the SDK's default location icon.
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				mCurrentMode, true, null));
		pageViewaList.imgLocation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mLocationClient.start();
				// Each tap restarts the client; only the first tap changes the mode, from NORMAL
				// to FOLLOWING, and later taps leave FOLLOWING as it is.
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
		adapterKuaiXunData(kuaiXunListBean);
	
	}
	/**
	 * Fills every detail view from the record and places the epicentre marker; the id, dz_time and
	 * dz_level fields must be present, because they are parsed or indexed without checks.
	 */
	protected void adapterKuaiXunData(KuaiXunListBean kuaiXunListBean) {
		if(kuaiXunListBean !=null){
			// Keeps the highest record id seen in the application. For example, an id of "120"
			// against a stored "100" stores 120; a non-numeric id throws NumberFormatException.
			if(Integer.valueOf(kuaiXunListBean.id)>=Integer.valueOf(zbaseApplication.getMaxKuaiXunNum("id"))){
				yLog.i(TAG, "zbaseApplication:"+zbaseApplication.getMaxKuaiXunNum("id"));
				yLog.i(TAG, "kuaiXunBean:"+kuaiXunListBean.id);
				zbaseApplication.updateMaxKuaiXunNum("id",kuaiXunListBean.id);
			}
			pageViewaList.txtWeiZhi.setText(kuaiXunListBean.dz_weizhi);
			String shendu="深度："+kuaiXunListBean.dz_shengdu+"公里";
			pageViewaList.txtDistance.setText(shendu);
			// txtDistance has already shown depth only; the estimated intensity is appended just
			// for txtShenDu.
			if(kuaiXunListBean.dz_liedu!=null && kuaiXunListBean.dz_liedu.length()>0){
				shendu+="    估计震中烈度："+kuaiXunListBean.dz_liedu+"度";
			}
			pageViewaList.txtWeiZhi.setFocusable(true);
			pageViewaList.txtShenDu
					.setText(shendu);
			// An empty or null source is replaced with a fixed default network name, which also
			// changes the record itself.
			if(kuaiXunListBean.source==null ||kuaiXunListBean.source.length()==0){
				kuaiXunListBean.source="中国地震台网";
			}
			pageViewaList.txtSource.setText(kuaiXunListBean.source+"(包头市地震台提供)");
			MapStatusUpdate msu;
			// map_level is parsed as a float zoom; when it is absent or empty the zoom is 8.
			if(kuaiXunListBean.map_level !=null && kuaiXunListBean.map_level.length()>0){
				msu =MapStatusUpdateFactory.zoomTo(Float.valueOf(kuaiXunListBean.map_level));
			}else{
				msu =MapStatusUpdateFactory.zoomTo(8);
			}
			mBaiduMap.setMapStatus(msu);
			String time=kuaiXunListBean.dz_time;
			
			if(kuaiXunListBean.location!=null && kuaiXunListBean.location.size()>0){
			pageViewaList.txtJingWeiDu.setText("(北纬："+kuaiXunListBean.location.get(0)+"度，东经："+kuaiXunListBean.location.get(1)+"度)");
			 String lngTip="东经";
			 String lntTip="北纬";
			 // A negative latitude switches the label to south and a negative longitude to west.
			 // For example, ["-33.9","18.4"] gives 坐标：东经18.4 南纬-33.9. A parse failure keeps the
			 // north/east labels.
			 try {
				 if(Double.valueOf(kuaiXunListBean.location.get(1))<0){
					 lngTip="西经";
					 }
				 if(Double.valueOf(kuaiXunListBean.location.get(0))<0){
					 lntTip="南纬";
					 }
			} catch (Exception e) {
				e.printStackTrace();
			}
			pageViewaList.txtPoint.setText("坐标："+lngTip+kuaiXunListBean.location.get(1)+" "+lntTip+kuaiXunListBean.location.get(0));
			}
			pageViewaList.txtCreatTime.setText("发震时刻："+time);
	// Skips the first 11 characters and any fractional part. For a value shaped like yyyy-MM-dd
	// HH:mm:ss.0, index 11 is the first hour digit and the result is HH:mm:ss.
	int	end=kuaiXunListBean.dz_time.lastIndexOf(".");
	if(end!=-1){
		pageViewaList.txtTime.setText("时间："+time.substring(11,end));
	}else{
		pageViewaList.txtTime.setText("时间："+time.substring(11));
		}
	Log.d("debug", "time : "+time);
			// This text is overwritten a few lines below, so the line with the "资料来源：" prefix is
			// what stays visible.
			pageViewaList.txtSource.setText(kuaiXunListBean.source);
			if(kuaiXunListBean.distance!=null && kuaiXunListBean.distance.length()>0){
				pageViewaList.txtJuli.setText("距您:" + kuaiXunListBean.distance);
			}else{
				pageViewaList.txtJuli.setVisibility(View.GONE);
			}
			
			pageViewaList.txtDzLevel.setText(kuaiXunListBean.dz_level);
			if(kuaiXunListBean.source==null ||kuaiXunListBean.source.length()==0){
				kuaiXunListBean.source="中国地震台网";
			}
			pageViewaList.txtSource.setText("资料来源："+kuaiXunListBean.source+"(包头市地震台提供)");
			// Magnitude bands: below 4, from 4 up to but not including 6, and 6 or more. For
			// example, "5.2" selects the middle icon.
			Double dz_level = Double.valueOf(kuaiXunListBean.dz_level);
			pageViewaList.txtLevel.setText("震级："+dz_level);
			if(4 > dz_level){
				pageViewaList.imgDzLevel
				.setImageResource(R.drawable.nsdk_drawable_rg_hud_turn_branch_right);
			}else if(4 <= dz_level && 6 > dz_level){
				pageViewaList.imgDzLevel
						.setImageResource(R.drawable.nsdk_drawable_rg_hud_turn_left);
			}else if(6 <= dz_level){
				pageViewaList.imgDzLevel
						.setImageResource(R.drawable.nsdk_drawable_rg_hud_card_enter);
			}
			// The camera pans to the epicentre, and the marker cycles through the four icons from
			// getGifList; period sets how often it switches between them.
			if(kuaiXunListBean.location!=null && kuaiXunListBean.location.size()>0){
			Double lat=Double.valueOf(kuaiXunListBean.location.get(0));
			Double lng=Double.valueOf(kuaiXunListBean.location.get(1));
			// 定义地图状态
			LatLng Lt = new LatLng(lat,lng);
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(Lt));
			// 定义Maker坐标点
			LatLng point = new LatLng(lat,lng);
			// 构建MarkerOption，用于在地图上添加Marker
			OverlayOptions option = new MarkerOptions().position(point)
					.icons(getGifList(dz_level)).zIndex(0).period(35);
			// 在地图上添加Marker，并显示
			mBaiduMap.addOverlay(option);
			}}
	}
	/**
	 * Builds four icons for the animated marker using the same magnitude bands as the static icon;
	 * a NaN magnitude matches no band and keeps the initial icons.
	 */
	private ArrayList<BitmapDescriptor> getGifList(Double dz_level) {
		// 填充图片集合，用于逐循环填充
		ArrayList<BitmapDescriptor> gifList = new ArrayList<BitmapDescriptor>();
		BitmapDescriptor bdA = BitmapDescriptorFactory
				.fromResource(R.drawable.nsdk_drawable_rg_hud_turn_branch_right_straight);
		BitmapDescriptor bdB = BitmapDescriptorFactory
				.fromResource(R.drawable.nsdk_drawable_rg_hud_turn_dest);
		BitmapDescriptor bdC = BitmapDescriptorFactory
				.fromResource(R.drawable.nsdk_drawable_rg_hud_turn_front);
		BitmapDescriptor bdD = BitmapDescriptorFactory
				.fromResource(R.drawable.nsdk_drawable_rg_hud_turn_front);
		if (4 > dz_level) {
			bdA = BitmapDescriptorFactory
					.fromResource(R.drawable.nsdk_drawable_rg_hud_turn_branch_right_straight);
			bdB = BitmapDescriptorFactory
					.fromResource(R.drawable.nsdk_drawable_rg_hud_turn_dest);
			bdC = BitmapDescriptorFactory
					.fromResource(R.drawable.nsdk_drawable_rg_hud_turn_front);
			bdD = BitmapDescriptorFactory
					.fromResource(R.drawable.nsdk_drawable_rg_hud_turn_front);
		} else if (4 <= dz_level && 6 > dz_level) {
			bdA = BitmapDescriptorFactory
					.fromResource(R.drawable.nsdk_drawable_rg_hud_turn_left_back);
			bdB = BitmapDescriptorFactory
					.fromResource(R.drawable.nsdk_drawable_rg_hud_turn_left_side);
			bdC = BitmapDescriptorFactory
					.fromResource(R.drawable.nsdk_drawable_rg_hud_turn_left_side_ic);
			bdD = BitmapDescriptorFactory
					.fromResource(R.drawable.nsdk_drawable_rg_hud_turn_left_side_ic);
		} else if (6 <= dz_level) {
			bdA = BitmapDescriptorFactory
					.fromResource(R.drawable.nsdk_drawable_rg_hud_turn_back);
			bdB = BitmapDescriptorFactory
					.fromResource(R.drawable.nsdk_drawable_rg_hud_turn_branch_center);
			bdC = BitmapDescriptorFactory
					.fromResource(R.drawable.nsdk_drawable_rg_hud_turn_branch_left);
			bdD = BitmapDescriptorFactory
					.fromResource(R.drawable.nsdk_drawable_rg_hud_turn_branch_left_straight);
		}

		gifList.add(bdA);
		gifList.add(bdB);
		gifList.add(bdC);
		gifList.add(bdD);
		return gifList;
	}

	/**
	 * GPS on, the bd09ll coordinate type and a 1000 ms scan span, so fixes repeat about once a
	 * second while the client runs.
	 */
	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType(tempcoor); // 设置坐标类型
		int span=1000;
		option.setScanSpan(span);
		mLocationClient.setLocOption(option);
	}

	@Override
	protected View loadTopLayout() {
		View view = LayoutInflater.from(this).inflate(R.layout.top_layout,
				null);
		return view;
	}

	@Override
	protected View loadBottomLayout() {
		return null;
	}

	@Override
	protected View loadContentLayout() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.kuai_xun_detail, null);
		return view;
	}

	/**
	 * Stops location updates whenever the screen is no longer visible; a later tap on the location
	 * button starts them again.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		mLocationClient.stop();
	}

	/**
	 * The my-location layer is disabled before the MapView is destroyed, and nulling mMapView
	 * makes later location callbacks skip the map.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
	}

	/**
	 * The map must receive the activity's resume and pause so its rendering follows the activity
	 * lifecycle.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
		mMapView.onPause();
	}
	
}
