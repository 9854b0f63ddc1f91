/*
 * Loads a list of DuanLieDaiBean entries from the server and draws each entry's points on a map as
 * red polylines, with a marker at each point's start_point. Tapping a marker fills a details panel
 * with that point's value text. onCreate binds the views, wires the clicks, then processBiz sets
 * up the location client and the map and sends the request. The reply arrives on handler, which on
 * success stores the list and calls addCustomElementsDemo. Markers and their PointBeans are
 * appended together to MKList and pList, so a tapped marker's index in MKList picks its data in
 * pList.
 */
package com.zensabex.earth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.R;
import com.frame.utils.yLog;
import com.zensabex.earth.base.zBaseActivity;
import com.zensabex.earth.bean.DuanCengBean;
import com.zensabex.earth.bean.DuanLieDaiBean;
import com.zensabex.earth.bean.PointBean;
import com.zensabex.earth.net.RequestBeanForQm;
import com.zensabex.earth.net.RequestDataSingleUitlsForQm;
import com.zensabex.earth.net.zNetUtils;
import com.zensabex.earth.utils.zLog;
import com.zensabex.earth.utils.zViewBox;

import java.util.ArrayList;

public class DuanCengActivity extends zBaseActivity{
	private ArrayList<PointBean> pointList;
	private ArrayList<BitmapDescriptor> bdList;
	private MapView mMapView=null;
	private BaiduMap mBaiduMap=null;
	/**
	 * Tag placed on the request; handler compares requestBean.mUrlType with it to recognise this
	 * reply.
	 */
	private final int REQUEST_DUAN_CENG_DATA=100;
	private LatLng lL;
	private OverlayOptions oL;
	private BitmapDescriptor mCurrentMarker;
	/**
	 * One icon shared by every marker that addCustomElementsDemo adds.
	 */
	private BitmapDescriptor bD=BitmapDescriptorFactory.fromResource(R.drawable.nsdk_drawable_rg_hud_turn_branch_right);
	private PageViewList pageViewaList;
	private DuanCengBean duanCengBean;
	private ArrayList<DuanLieDaiBean> duanliedaiList;
	 /**定位语义化接口类*/
	 public LocationClient mLocationClient = null;
	 public BDLocationListener mMyLocationListener;
	 /**
	  * Coordinate type handed to LocationClientOption in InitLocation.
	  */
	 private String tempcoor="bd09ll";
	 private Double Lng,Lat;
	 /**
	  * Cleared on the first fix, so the map centres on the device only once; later fixes only move
	  * the location dot.
	  */
	 private boolean isFirstLoc = true;//是否首次定位
	 /**
	  * Kept parallel with pList: index i in both lists refers to the same drawn point.
	  */
	 private ArrayList<Marker> MKList=new ArrayList<Marker>();
	 private ArrayList<PointBean> pList;
	 private Marker mK;
	 private ArrayList<LatLng> LtList;
	 private MyLocationConfiguration.LocationMode mCurrentMode;
	 
	 
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: pageViewaList must be filled before setClickListen and processBiz read
		// its fields.
		findViewById();
		setClickListen();
		processBiz();
	}
	
	private void setClickListen(){
		pageViewaList.imgtopback.setOnClickListener(this);
		pageViewaList.imgFullView.setOnClickListener(this);
	}

	@Override
	protected void findViewById() {
		pageViewaList=new PageViewList();
		zViewBox.viewBox(this,pageViewaList);
		super.findViewById();
	}

	@Override
	protected void processBiz() {
		pageViewaList.txtTop.setText("地震断层");
		// The client is created and given its listener before InitLocation applies options to it.
		// It is not started here; only a tap on imgLocation starts it.
		mLocationClient = new LocationClient(this);     //声明LocationClient类
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);    //注册监听函数
		InitLocation();
		mMapView = (MapView) findViewById(com.mireno.earth.R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// Zooms in by 7, but the next limits clamp the map to levels 10 through 14.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomBy(7);  
		mBaiduMap.setMapStatus(msu);
		mBaiduMap.setMaxAndMinZoomLevel(10f, 14f);
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mBaiduMap.setMyLocationEnabled(true);
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		// Starts in NORMAL mode with the default location icon (null).
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, null));
		pageViewaList.imgLocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap starts the client. Only a tap while in NORMAL switches to FOLLOWING;
				// later taps fall to default and leave the mode unchanged.
				mLocationClient.start();
				switch (mCurrentMode) {
				case NORMAL:
					//普通类型 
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
		// Sent last, because the reply draws on mBaiduMap, which must already be set up.
		requestDuanCengData();
	}
	
	
	
	 /**
	  * Centres the map at zoom 12 on the first entry's location, then walks every entry's
	  * pointList. Coordinates are string lists read as index 0 = latitude and index 1 = longitude,
	  * matching LatLng(lat, lng).
	  */
	 public void addCustomElementsDemo() {
		 
		 if(duanliedaiList!=null&&duanliedaiList.size()>0){
		 int dCount=duanliedaiList.size();
		 Double Lt=Double.valueOf(duanliedaiList.get(0).location.get(0));
		 Double Lg=Double.valueOf(duanliedaiList.get(0).location.get(1));
		 LatLng ltlng = new LatLng(Lt, Lg);
		 LatLng cenpt=new LatLng(Lt, Lg);
		 MapStatus mMapStatus= new MapStatus.Builder().target(cenpt).zoom(12).build();
		 MapStatusUpdate mMapStatusUpdate=MapStatusUpdateFactory.newMapStatus(mMapStatus);
		 mBaiduMap.setMapStatus(mMapStatusUpdate);
		pList=new ArrayList<PointBean>();
		 for(int i=0;i<dCount;i++){
			
			 // Entries with a null or empty pointList are skipped and draw nothing.
			 if(duanliedaiList.get(i).pointList!=null&&duanliedaiList.get(i).pointList.size()>0){
				 pointList=duanliedaiList.get(i).pointList;
				 
				 if(pointList!=null&&pointList.size()>0){
				  int pCount = pointList.size();
				 for(int j=0;j<pCount;j++){
					 // A point missing start_point or end_point gets no line, no marker and no
					 // pList entry.
					 if(pointList.get(j).start_point!=null&&pointList.get(j).end_point!=null){
					 LatLng start = null,end = null;
					 // The first point draws its own start_point to end_point. Every later point
					 // draws from the previous point's end_point through its own start_point to its own end_point.
					 if(j==0){
					 start = new LatLng(Double.valueOf(pointList.get(j).start_point.get(0)), Double.valueOf(pointList.get(j).start_point.get(1)));
					 end = new LatLng(Double.valueOf(pointList.get(j).end_point.get(0)), Double.valueOf(pointList.get(j).end_point.get(1)));
					 }else{
						 start = new LatLng(Double.valueOf(pointList.get(j-1).end_point.get(0)), Double.valueOf(pointList.get(j-1).end_point.get(1)));
						 end = new LatLng(Double.valueOf(pointList.get(j).start_point.get(0)), Double.valueOf(pointList.get(j).start_point.get(1))); 
					 }
						 // Example with points P0 and P1: j=0 draws P0.start→P0.end (two
						 // vertices), and j=1 draws P0.end→P1.start→P1.end (three vertices), so
						 // consecutive pieces join into one chain.
						 ArrayList<LatLng> points = new ArrayList<LatLng>();
					        points.add(start);
					        points.add(end);
					        if(j>0){
					        	points.add(new LatLng(Double.valueOf(pointList.get(j).end_point.get(0)), Double.valueOf(pointList.get(j).end_point.get(1))));
					        }
					        
					        // 构造折线
					        OverlayOptions ooPolyline = new PolylineOptions().width(5)
					                                   .color(0xAAFF0000).points(points);
					        // 添加到地图中
					        mBaiduMap.addOverlay(ooPolyline);
						 ArrayList<String> lo=pointList.get(j).start_point;
						 Double Lat=Double.valueOf(lo.get(0));
						 Double Lng=Double.valueOf(lo.get(1));	
			             lL=new LatLng(Lat, Lng);  
			             // zIndex j stacks later points of an entry above earlier ones.
			             oL=new MarkerOptions().position(lL).icon(bD).zIndex(j);
				  		 mK=(Marker) mBaiduMap.addOverlay(oL);
				  		 
				  		 // Both lists are appended in the same step, which keeps their indices
				  		 // aligned for the click lookup.
				  		 pList.add(pointList.get(j));
				  		 MKList.add(mK);
				  		
						}
						
					 }
				 // Set once for each entry that has points. Each call replaces the previous
				 // listener, but every version searches the whole MKList.
				 mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
					@Override
					public boolean onMarkerClick(Marker marker) {
						if(MKList!=null){
							zLog.i("test", "MKList:"+MKList.size());
						for(int i=0;i<MKList.size();i++){
							// Compares by reference; the matching index is then used to read
							// pList.
							if(marker==MKList.get(i)){
								if(pList!=null){
								adapterData(pList.get(i));
								zLog.i("test", "pList:"+pList.get(i).start_point.toString());
								}
							}
						}
							// Returns true on both paths, so the map treats every marker tap as
							// handled.
							return true;
						}
						return true;
					}
				});
			}
			 }
		 }
		 }
	 }
	
	
	 
	 /**
	  * Shows the panel and splits value on commas into "key":"value" pieces, filling twelve text
	  * views from index 0 to 11. If there are fewer than twelve pieces, indexing past the end
	  * throws; the empty catch ends the fill, so the views already set keep the new text and the
	  * rest keep the old.
	  */
	 protected void adapterData(PointBean pointBean) {
		 pageViewaList.linDuanCengValues.setVisibility(View.VISIBLE);
		 String valueStr=pointBean.value;
		 	String[] value = subStr(valueStr);
			if(value==null){
				return;
			}
			int length = value.length;
			try {
				if(length>0){
					//序号,断点
					pageViewaList.txtDiMaoXianShi.setText(value[0]==null?"":ValueToSubStr(value[0]));
					pageViewaList.txtSDuanDian.setText(value[1]==null?"":ValueToSubStr(value[1]));
					pageViewaList.txtDuanMian.setText(value[2]==null?"":ValueToSubStr(value[2]));
					//性质,高程
					pageViewaList.txtXingZhi.setText(value[3]==null?"":ValueToSubStr(value[3]));
					pageViewaList.txtGaoCheng.setText(value[4]==null?"":ValueToSubStr(value[4]));
					//宽度,时代
					pageViewaList.txtKuanDu.setText(value[5]==null?"":ValueToSubStr(value[5]));
					pageViewaList.txtShiDai.setText(value[6]==null?"":ValueToSubStr(value[6]));
					//垂直,水平
					pageViewaList.txtChuiZhi.setText(value[7]==null?"":ValueToSubStr(value[7]));
					pageViewaList.txtShuiPing.setText(value[8]==null?"":ValueToSubStr(value[8]));
					//倾角,
					pageViewaList.txtQingJiao.setText(value[9]==null?"":ValueToSubStr(value[9]));
					pageViewaList.txtQingXiang.setText(value[10]==null?"":ValueToSubStr(value[10]));
					//特征
					pageViewaList.txtTeZheng.setText(value[11]==null?"":ValueToSubStr(value[11]));
				}
			} catch(Exception e) {
			}

	}
	 
	 private String ValueToSubStr(String valueStr){
		 // Keeps the text between the first and second colon and drops quotes: "k":"12" becomes
		 // 12. A value that itself contains a colon is cut at that colon.
		 String[] Value = valueStr.split(":");
		 String ValueString=Value[1].replace("\"", "");
		 return ValueString; 
	 }
	 
	 private String[] subStr(String str){
		 // Plain comma split, so a comma inside a value splits that value in two.
		 String[] s=str.split(",");
		for(int i=0;i<s.length;i++){
		}
		return s;
		
	 }
	 
	 
	 
	 /**
		 * 
		 * 设置定位参数
		 * 
		 */
		private void InitLocation() {
			LocationClientOption option = new LocationClientOption();
			option.setCoorType(tempcoor);
			// A scan span of 1000 ms asks for a fix about every second once the client is started.
			int span=1000;
			option.setScanSpan(span);
			option.setOpenGps(true);
			mLocationClient.setLocOption(option);
		}
		
		/**
		 * Each fix stores Lat and Lng and pushes MyLocationData with the fix's accuracy and a
		 * fixed direction of 100. Only the first fix also animates the map to that position.
		 */
		public class MyLocationListener implements BDLocationListener {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location == null)
				{
					return;
				}else{
					Lng=location.getLongitude();
					Lat=location.getLatitude();
					
					if (location != null && mMapView != null) {
						   MyLocationData locData = new MyLocationData.Builder()
						   .accuracy(location.getRadius())
						   .direction(100).latitude(location.getLatitude())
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
			}
			public void onReceivePoi(BDLocation poiLocation) {
			}
		} 
		
		@Override
		public void onClick(View v) {
			Intent intent= new Intent();
			Bundle bundle= new Bundle();
			// The base class handles the click first; then this activity handles its own ids.
			super.onClick(v);
			switch (v.getId()) {
			case com.mireno.earth.R.id.imgtopback:
				backPage();
				break;
			case com.mireno.earth.R.id.imgFullView:
				// Toggles between the normal and satellite map types.
				if (BaiduMap.MAP_TYPE_NORMAL == mBaiduMap.getMapType())
				{
					mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
				}
				else
				{
					mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
				}
				break;
			default:
				break;
			}
		}
		
		private void requestDuanCengData() {
			showProgressBar();
			mRequestDataSingleUitls=RequestDataSingleUitlsForQm.getInstanceOfRequestDataSingle();
			// The request comes from the Duanliedai string resource and is cached under
			// "duanceng". isProcessExceptionByFrame leaves error handling to the request
			// framework, which still reports the result codes below to handler.
			RequestBeanForQm requestBean=zNetUtils.getRequestBean(this,mShareFileUtils,com.mireno.earth.R.string.Duanliedai);
			requestBean.mHandler=handler;
			requestBean.cacheName="duanceng";
			requestBean.mUrlType=REQUEST_DUAN_CENG_DATA;
			requestBean.isProcessExceptionByFrame=true;
			mRequestDataSingleUitls.requestDataFromServer(requestBean);
		}
		
		/**
		 * Created as a field initializer, so it is bound to the thread that builds the activity,
		 * and its callbacks can touch the views and the map.
		 */
		final  Handler handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// When the base class's mPageState is above 4, the message is ignored and the
				// activity closes.
				if(mPageState>4){
					finish();
				}else{
					RequestBeanForQm requestBean=(RequestBeanForQm) msg.obj;
					hideLoading();
					switch (msg.what) {
					// On success, the result is cast to DuanCengBean; a null bean or an empty list
					// leaves the map with nothing drawn.
					case 8000:
						if(requestBean.mUrlType==REQUEST_DUAN_CENG_DATA){
							duanCengBean=(DuanCengBean) requestBean.returnObj;
							if(duanCengBean != null&&duanCengBean.duanliedaiList!=null&&duanCengBean.duanliedaiList.size()>0){
								duanliedaiList = duanCengBean.duanliedaiList;
								addCustomElementsDemo();
							}
						}
						break;
					// Codes 8002, 8003 and 8005 show a toast and close the page; 8004 only logs,
					// so the page stays open without data.
					case 8002:
						showToast("服务器跟程序员私奔了",Toast.LENGTH_LONG,false);
						finish();
						break;
					case 8003:
						yLog.i("DuanCengActivity","激活出现未知异常");
						showToast("服务器跟程序员私奔了",Toast.LENGTH_LONG,false);
						finish();
						break;
					case 8004:
						yLog.i("DuanCengActivity","激活出现没有网络");
						break;
					case 8005:
						yLog.i("DuanCengActivity","激活出现业务异常");
						showToast("服务器跟程序员私奔了",Toast.LENGTH_LONG,false);
						finish();
						break;
					default:
						break;
					}
				}
			}
		};
		
		@Override
		protected View loadTopLayout() {
			View view=LayoutInflater.from(this).inflate(com.mireno.earth.R.layout.top_layout, null);
			return view;
		}

		@Override
		protected View loadBottomLayout() {
			// This page has no bottom bar.
			return null;
		}

		@Override
		protected View loadContentLayout() {
			View view=LayoutInflater.from(this).inflate(com.mireno.earth.R.layout.duan_ceng, null);
			return view;
		}
		
		class PageViewList{
			public TextView txtTop,txtDuanCengName,txtDuanCengType,txtDuanCengLL,txtDuanCengValues,txtSDuanDian,txtDuanMian,txtDiMaoXianShi,txtChuiZhi,txtShuiPing,txtXingZhi,txtKuanDu,txtTeZheng,txtGaoCheng,txtShiDai,txtQingJiao,txtQingXiang;
			public LinearLayout  linDuanCengValues;
			public ImageView imgtopback,imgTopRight,imgLocation,imgFullView;
		}
	 
		@Override
		protected void onStop() {	
			super.onStop();
			// Stops location updates while the page is hidden; they resume only when the location
			// button is tapped again.
			mLocationClient.stop();//停止定位
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			//退出时销毁定位
			mBaiduMap.setMyLocationEnabled(false);
			mMapView.onDestroy();
			// Once this is null, MyLocationListener's null check makes any late fix a no-op.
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
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean bool=false;
			// The first back press hides the details panel if it is showing; otherwise it closes
			// the page. A repeated back event and all other keys go to the superclass.
			if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
				if(pageViewaList.linDuanCengValues.getVisibility()==View.VISIBLE){
					pageViewaList.linDuanCengValues.setVisibility(View.GONE);
				}else{
					finish();
				}
			}else{
				bool=super.onKeyDown(keyCode, event);
			}
			return bool;
		}

}
