/*
 * Shows the detail page for one residential entry passed in the launching Intent. The page has
 * three tabbed text sections (introduction, developer, safety) and optional image carousels that
 * flip on their own. onCreate binds the views, wires click listeners, then runs initViews, which
 * reads the bean, fills each field and configures the location client. A click on the top-right
 * text starts that client; its listener stores the fix in Lat/Lng, calls startNavi to open driving
 * directions in an external map app, and stops the client, so each press uses one fix. onClick
 * swaps the highlight colours of the three tab labels and shows the matching section panel.
 */
package com.zensabex.earth.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.navisdk.R;
import com.frame.utils.yLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zensabex.earth.base.zBaseActivity;
import com.zensabex.earth.bean.XiaoQuBean;
import com.zensabex.earth.net.RequestBeanForQm;
import com.zensabex.earth.utils.zLog;
import com.zensabex.earth.utils.zViewBox;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Timer;

public class XiaoQuDetailActivity extends zBaseActivity implements
		GestureDetector.OnGestureListener {
	private static final String TAG = "XiaoQuDetailActivity";
	/**
	 * Built once in initViews and shared by all three carousels, so every picture gets the same
	 * placeholder and caching behaviour.
	 */
	private DisplayImageOptions optionsContentImage;
	/**
	 * Each image section has a ViewFlipper that holds its pictures inside a FrameLayout, and
	 * initViews hides that frame when the section has no pictures.
	 */
	private ViewFlipper viewKfs;
	private LinearLayout linKfs;
	private FrameLayout flKfs;
	private ViewFlipper viewJieShao;
	private LinearLayout linJieShao;
	private FrameLayout flJieShao;
	private ViewFlipper viewAnPing;
	private LinearLayout linAnPing;
	private FrameLayout flAnPing;
	private Timer timer;
	private int window_width;
	private int frameheight;
	/**
	 * Indicator images repainted by draw_Point; initPoint creates the list empty, so it must run
	 * before draw_Point or initHeadImage.
	 */
	private ArrayList<ImageView> imageViews;
	/**
	 * Each init*View call replaces this list, so it only holds the ImageViews of the carousel
	 * built last; initViews builds them in the order introduction, developer, safety.
	 */
	private ArrayList<View> views;
	private PageViewList pageViewaList;
	/**
	 * Read once in initViews from shared preferences and prepended to every relative picture path
	 * before loading.
	 */
	private String pic_server;
	/**
	 * Taken from the "xiaoQuBean" Intent extra; startNavi later reads its name and location list.
	 */
	private XiaoQuBean xiaoQuBean;
	public ArrayList<String> picList;
	public LocationClient mLocationClient = null;
	public MyLocationListener mMyLocationListener;
	private final int REQUEST_BI_NAN_REGIST = 100;
	/**
	 * Last location fix, written by MyLocationListener just before it calls startNavi; both stay
	 * 0.0 until a fix arrives.
	 */
	private double Lat, Lng;
	/**
	 * Coordinate system requested from the location SDK, so Lat/Lng are reported in it.
	 */
	private String tempcoor = "bd09ll";

	/**
	 * Handles request results posted by the network layer; msg.obj must be a RequestBeanForQm or
	 * null, because the cast runs before the switch.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// mPageState comes from the base class; above 4 the page just closes and the message
			// is not read.
			if (mPageState > 4) {
				finish();
			} else {
				RequestBeanForQm requestBean = (RequestBeanForQm) msg.obj;
				// The loading indicator is hidden for every result code, including unknown ones.
				hideLoading();
				switch (msg.what) {
				case 8000: {
					int mUrlType = requestBean.mUrlType;
					break;
				}
				// Codes 8002, 8003 and 8005 show the same long toast and close the page, while
				// 8004 only logs and leaves the page open.
				case 8002:
					showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
					finish();
					break;
				case 8003:
					yLog.i("XiaoQuDetailActivity", "激活出现未知异常");
					showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
					finish();
					break;
				case 8004:
					yLog.i("XiaoQuDetailActivity", "激活出现没有网络");
					break;
				case 8005:
					yLog.i("XiaoQuDetailActivity", "激活出现业务异常");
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
	 * The order is required: findViewById fills pageViewaList, and both setClickListen and
	 * initViews dereference its fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById();
		setClickListen();
		initViews();
	}

	private void initViews() {
		pageViewaList.txtTopRight.setText("前往");
		pageViewaList.txtTopRight.setVisibility(View.GONE);
		pageViewaList.imgTopRight.setVisibility(View.GONE);
		pic_server = mShareFileUtils.getString("pic_server", "");
		// The listener is registered here, but the client only starts from the top-right click, so
		// no location work happens until then.
		mLocationClient = new LocationClient(this);
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		pageViewaList.imgTopRight.setVisibility(View.GONE);
		// Options must be set before the first mLocationClient.start() in onClick.
		InitLocation();
		// The same drawable is used while loading, for an empty URI and on failure; images are
		// cached in memory and on disc.
		optionsContentImage = new DisplayImageOptions.Builder()
				.showStubImage(
						R.drawable.nsdk_drawable_rg_bg_zoomin_prj_left_selector_night)
				.showImageForEmptyUri(
						R.drawable.nsdk_drawable_rg_bg_zoomin_prj_left_selector_night)
				.showImageOnFail(
						R.drawable.nsdk_drawable_rg_bg_zoomin_prj_left_selector_night)
				.cacheInMemory().cacheOnDisc().build();
		// The selected tab uses white text on #6eb4fa and the others invert it; the introduction
		// tab starts selected, matching the panel visibilities set just below.
		pageViewaList.txtXiaoQuSafe.setTextColor(Color.parseColor("#6eb4fa"));
		pageViewaList.txtXiaoQuSafe.setBackgroundColor(Color
				.parseColor("#ffffff"));
		pageViewaList.txtKfsIntro.setTextColor(Color.parseColor("#6eb4fa"));
		pageViewaList.txtKfsIntro.setBackgroundColor(Color
				.parseColor("#ffffff"));
		pageViewaList.txtXiaoQuIntro.setTextColor(Color.parseColor("#ffffff"));
		pageViewaList.txtXiaoQuIntro.setBackgroundColor(Color
				.parseColor("#6eb4fa"));
		pageViewaList.linXiaoQuSafe.setVisibility(View.GONE);
		pageViewaList.linIntroduce.setVisibility(View.VISIBLE);
		pageViewaList.linKafashang.setVisibility(View.GONE);
		pageViewaList.linNoDetail.setVisibility(View.GONE);
		// If the extra is missing, none of the fields below are filled and the views keep their
		// layout defaults.
		xiaoQuBean = (XiaoQuBean) getIntent().getSerializableExtra("xiaoQuBean");
		picList = new ArrayList<String>();
		if (xiaoQuBean != null) {
			
			// Every text field follows one rule: show it with the value when the string is
			// non-empty, otherwise hide it. This requires name, address, distance, desc and
			// salfe_info to be non-null, because only the bean itself is checked.
			if(xiaoQuBean.name.length() > 0){
				pageViewaList.txtTop.setText(xiaoQuBean.name);
				pageViewaList.txtTop.setVisibility(View.VISIBLE);
			} else {
				pageViewaList.txtTop.setVisibility(View.GONE);
			}
			
			if(xiaoQuBean.name.length() > 0){
				pageViewaList.txtXiaoquTitle.setText(xiaoQuBean.name);
				pageViewaList.txtXiaoquTitle.setVisibility(View.VISIBLE);
			} else {
				pageViewaList.txtXiaoquTitle.setVisibility(View.GONE);
			}
			
			if(xiaoQuBean.address.length() > 0){
				pageViewaList.txtXiaoQuAddress.setText(xiaoQuBean.address);
				pageViewaList.txtXiaoQuAddress.setVisibility(View.VISIBLE);
			} else {
				pageViewaList.txtXiaoQuAddress.setVisibility(View.GONE);
			}
			
			if(xiaoQuBean.distance.length() > 0){
				// The distance string is shown as received, after a fixed label prefix.
				pageViewaList.txtXiaoQuDistance.setText("距您:" + xiaoQuBean.distance);
				pageViewaList.txtXiaoQuDistance.setVisibility(View.VISIBLE);
			} else {
				pageViewaList.txtXiaoQuDistance.setVisibility(View.GONE);
			}
			
			
			if(xiaoQuBean.name.length() > 0){
				pageViewaList.txtXiaoQuName.setText(xiaoQuBean.name);
				pageViewaList.txtXiaoQuName.setVisibility(View.VISIBLE);
			} else {
				pageViewaList.txtXiaoQuName.setVisibility(View.GONE);
			}
			
			if(xiaoQuBean.address.length() > 0){
				pageViewaList.txtAddress.setText(xiaoQuBean.address);
				pageViewaList.txtAddress.setVisibility(View.VISIBLE);
			} else {
				pageViewaList.txtAddress.setVisibility(View.GONE);
			}
			
			if(xiaoQuBean.desc.length() > 0){
				pageViewaList.txtDesc.setText(xiaoQuBean.desc);
				pageViewaList.txtDesc.setVisibility(View.VISIBLE);
			} else {
				pageViewaList.txtDesc.setVisibility(View.GONE);
			}
			
			if(xiaoQuBean.salfe_info.length() > 0){
				pageViewaList.txtSalfeInfo.setText(xiaoQuBean.salfe_info);
				pageViewaList.txtSalfeInfo.setVisibility(View.VISIBLE);
			} else {
				pageViewaList.txtSalfeInfo.setVisibility(View.GONE);
			}

			// The frame appears with one or more pictures, but flipping starts only with two or
			// more; for example, 1 picture shows a static image and 3 pictures rotate.
			if (xiaoQuBean.xiaoqu_pic != null && xiaoQuBean.xiaoqu_pic.size() > 0) {
				flJieShao.setVisibility(View.VISIBLE);
				zLog.i("test", "imageUrl:" + xiaoQuBean.xiaoqu_pic.size());
				initJieShaoView(viewJieShao, xiaoQuBean.xiaoqu_pic);
				if (xiaoQuBean.xiaoqu_pic.size() > 1) {
					viewJieShao.startFlipping();
				}
				
			} else {
				flJieShao.setVisibility(View.GONE);
			}
			// With no developer bean, the developer carousel and text fields keep their layout
			// defaults.
			if (xiaoQuBean.kaFaShangBean != null) {
				if (xiaoQuBean.kaFaShangBean.kaifashang_pic != null
						&& xiaoQuBean.kaFaShangBean.kaifashang_pic.size() > 0) {
					flKfs.setVisibility(View.VISIBLE);
					initKsfView(viewKfs, xiaoQuBean.kaFaShangBean.kaifashang_pic);
					if (xiaoQuBean.kaFaShangBean.kaifashang_pic.size() > 1) {
						viewKfs.startFlipping();
					}
				} else {
					flKfs.setVisibility(View.GONE);
				}
				
				
				// The developer's name, address, tel_phone, fax and desc must be non-null for
				// these length checks.
				if(xiaoQuBean.kaFaShangBean.name.length() > 0){
					pageViewaList.txtKfsName.setText(xiaoQuBean.kaFaShangBean.name);
					pageViewaList.txtKfsName.setVisibility(View.VISIBLE);
				} else {
					pageViewaList.txtKfsName.setVisibility(View.GONE);
				}
				
				if(xiaoQuBean.kaFaShangBean.address.length() > 0){
					pageViewaList.txtKfsAddress.setText(xiaoQuBean.kaFaShangBean.address);
					pageViewaList.txtKfsAddress.setVisibility(View.VISIBLE);
				} else {
					pageViewaList.txtKfsAddress.setVisibility(View.GONE);
				}
				
				if(xiaoQuBean.kaFaShangBean.tel_phone.length() > 0){
					pageViewaList.txtKfsPhone.setText(xiaoQuBean.kaFaShangBean.tel_phone);
					pageViewaList.txtKfsPhone.setVisibility(View.VISIBLE);
				} else {
					pageViewaList.txtKfsPhone.setVisibility(View.GONE);
				}

				if(xiaoQuBean.kaFaShangBean.fax.length() > 0){
					pageViewaList.txtKfsFax.setText(xiaoQuBean.kaFaShangBean.fax);
					pageViewaList.txtKfsFax.setVisibility(View.VISIBLE);
				} else {
					pageViewaList.txtKfsFax.setVisibility(View.GONE);
				}
			
				if(xiaoQuBean.kaFaShangBean.desc.length() > 0){
					pageViewaList.txtKfsDes.setText(xiaoQuBean.kaFaShangBean.desc);
					pageViewaList.txtKfsDes.setVisibility(View.VISIBLE);
				} else {
					pageViewaList.txtKfsDes.setVisibility(View.GONE);
				}
			}
			// The safety section reads its pictures from a field named kaifashang_pic and applies
			// the same one-versus-many flipping rule.
			if (xiaoQuBean.anPingBean != null) {

				if (xiaoQuBean.anPingBean.kaifashang_pic != null
						&& xiaoQuBean.anPingBean.kaifashang_pic.size() > 0) {
					flAnPing.setVisibility(View.VISIBLE);
					initAnPing(viewAnPing, xiaoQuBean.anPingBean.kaifashang_pic);
					if (xiaoQuBean.anPingBean.kaifashang_pic.size() > 1) {
						viewAnPing.startFlipping();
					}
				} else {
					flAnPing.setVisibility(View.GONE);
				}
				
				if(xiaoQuBean.anPingBean.name.length() > 0){
					pageViewaList.txtAnPingName.setText(xiaoQuBean.anPingBean.name);
					pageViewaList.txtAnPingName.setVisibility(View.VISIBLE);
				} else {
					pageViewaList.txtAnPingName.setVisibility(View.GONE);
				}
				
				if(xiaoQuBean.anPingBean.address.length() > 0){
					pageViewaList.txtAnPingAddress.setText(xiaoQuBean.anPingBean.address);
					pageViewaList.txtAnPingAddress.setVisibility(View.VISIBLE);
				} else {
					pageViewaList.txtAnPingAddress.setVisibility(View.GONE);
				}
				
				if(xiaoQuBean.anPingBean.mail.length() > 0){
					pageViewaList.txtAnPingEmail.setText(xiaoQuBean.anPingBean.mail);
					pageViewaList.txtAnPingEmail.setVisibility(View.VISIBLE);
				} else {
					pageViewaList.txtAnPingEmail.setVisibility(View.GONE);
				}
				
				if(xiaoQuBean.anPingBean.tel_phone.length() > 0){
					pageViewaList.txtAnPingPhone.setText(xiaoQuBean.anPingBean.tel_phone);
					pageViewaList.txtAnPingPhone.setVisibility(View.VISIBLE);
				} else {
					pageViewaList.txtAnPingPhone.setVisibility(View.GONE);
				}
				
				if(xiaoQuBean.anPingBean.desc.length() > 0){
					pageViewaList.txtAnPingDesc.setText(xiaoQuBean.anPingBean.desc);
					pageViewaList.txtAnPingDesc.setVisibility(View.VISIBLE);
				} else {
					pageViewaList.txtAnPingDesc.setVisibility(View.GONE);
				}
			}
		}
	}	

	/**
	 * Sets the developer frame to a fixed 200-pixel height and repaints the indicators. This
	 * requires flKfs to sit in a LinearLayout, or the cast throws, and initPoint to have run
	 * first.
	 */
	void initHeadImage() {

		LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) flKfs
				.getLayoutParams();
		mParams.height = 200;
		flKfs.setLayoutParams(mParams);
		draw_Point(0);
	}

	/**
	 * Creates one full-size FIT_XY ImageView per path, starts its asynchronous load with
	 * pic_server prefixed, and appends it to the flipper. Nothing is cleared first, so a second
	 * call on the same flipper adds the pictures again.
	 */
	void initKsfView(ViewFlipper viewFlipper, ArrayList<String> imageUrl) {
		views = new ArrayList<View>();
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		for (int i = 0; i < imageUrl.size(); i++) {
			ImageView mImageView = new ImageView(this);
			mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			String mUrl = pic_server + imageUrl.get(i);
			mImageLoader.displayImage(mUrl, mImageView, optionsContentImage);
			viewFlipper.addView(mImageView, mParams);
			views.add(mImageView);
		}
	}

	/**
	 * Builds the safety carousel the same way as the developer one.
	 */
	void initAnPing(ViewFlipper viewFlipper, ArrayList<String> imageUrl) {
		views = new ArrayList<View>();
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		for (int i = 0; i < imageUrl.size(); i++) {
			ImageView mImageView = new ImageView(this);
			mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			String mUrl = pic_server + imageUrl.get(i);
			mImageLoader.displayImage(mUrl, mImageView, optionsContentImage);
			viewFlipper.addView(mImageView, mParams);
			views.add(mImageView);
		}
	}

	/**
	 * Builds the introduction carousel the same way and also logs each full picture URL.
	 */
	void initJieShaoView(ViewFlipper viewFlipper, ArrayList<String> imageUrl) {
		views = new ArrayList<View>();
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		for (int i = 0; i < imageUrl.size(); i++) {
			ImageView mImageView = new ImageView(this);
			mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			String mUrl = pic_server + imageUrl.get(i);
			zLog.i("test", "xiaoqu:" + mUrl);
			mImageLoader.displayImage(mUrl, mImageView, optionsContentImage);
			viewFlipper.addView(mImageView, mParams);
			views.add(mImageView);
		}
	}

	void initPoint() {
		imageViews = new ArrayList<ImageView>();
	}

	/**
	 * Paints every indicator in imageViews with one drawable; an empty list leaves nothing to
	 * change.
	 */
	private void draw_Point(int index) {
		for (int i = 0; i < imageViews.size(); i++) {
			imageViews
					.get(i)
					.setImageResource(
							R.drawable.nsdk_drawable_rg_ic_turn_left_side_main_s);
		}
	}

	protected void adpterBiNanData(boolean isBaoTou) {

	}

	/**
	 * pageViewaList is created and handed to zViewBox.viewBox before anything reads its fields;
	 * the carousel views are then looked up directly by their ids.
	 */
	@Override
	protected void findViewById() {
		pageViewaList = new PageViewList();
		zViewBox.viewBox(XiaoQuDetailActivity.this, pageViewaList);
		viewKfs = (ViewFlipper) findViewById(com.mireno.earth.R.id.viewKfs);
		linKfs = (LinearLayout) findViewById(com.mireno.earth.R.id.linKfs);
		flKfs = (FrameLayout) findViewById(com.mireno.earth.R.id.flKfs);
		viewJieShao = (ViewFlipper) findViewById(com.mireno.earth.R.id.viewJieShao);
		linJieShao = (LinearLayout) findViewById(com.mireno.earth.R.id.linJieShao);
		flJieShao = (FrameLayout) findViewById(com.mireno.earth.R.id.flJieShao);
		viewAnPing = (ViewFlipper) findViewById(com.mireno.earth.R.id.viewAnPing);
		linAnPing = (LinearLayout) findViewById(com.mireno.earth.R.id.linAnPing);
		flAnPing = (FrameLayout) findViewById(com.mireno.earth.R.id.flAnPing);
		super.findViewById();
	}

	/**
	 * Each registered view routes to onClick on this activity, which dispatches on the view id.
	 */
	private void setClickListen() {
		pageViewaList.imgtopback.setOnClickListener(this);
		pageViewaList.txtTopRight.setOnClickListener(this);
		pageViewaList.txtXiaoQuSafe.setOnClickListener(this);
		pageViewaList.txtKfsIntro.setOnClickListener(this);
		pageViewaList.txtXiaoQuIntro.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent mIntent = new Intent();
		Bundle mBundle = new Bundle();
		// The base class sees every click before this class handles its own ids.
		super.onClick(v);
		switch (v.getId()) {
		case com.mireno.earth.R.id.imgtopback:
			backPage();
			break;
		case com.mireno.earth.R.id.txtTopRight:
			// navigation starts once the location callback delivers a position
			if (xiaoQuBean != null && xiaoQuBean.location.size() > 0) {
				mLocationClient.start();
			}
			break;
		// Introduction tab: it highlights its label, resets the other two, and shows only the
		// introduction panel.
		case com.mireno.earth.R.id.txtXiaoQuIntro:
			pageViewaList.txtXiaoQuSafe.setTextColor(Color.parseColor("#6eb4fa"));
			pageViewaList.txtXiaoQuSafe.setBackgroundColor(Color
					.parseColor("#ffffff"));
			pageViewaList.txtKfsIntro.setTextColor(Color.parseColor("#6eb4fa"));
			pageViewaList.txtKfsIntro.setBackgroundColor(Color
					.parseColor("#ffffff"));
			pageViewaList.txtXiaoQuIntro.setTextColor(Color
					.parseColor("#ffffff"));
			pageViewaList.txtXiaoQuIntro.setBackgroundColor(Color
					.parseColor("#6eb4fa"));
			pageViewaList.linNoDetail.setVisibility(View.GONE);
			pageViewaList.linXiaoQuSafe.setVisibility(View.GONE);
			pageViewaList.linIntroduce.setVisibility(View.VISIBLE);
			pageViewaList.linKafashang.setVisibility(View.GONE);
			break;
		// Developer tab: it shows only the developer panel and leaves linNoDetail as it is.
		case com.mireno.earth.R.id.txtKfsIntro:
			pageViewaList.txtXiaoQuSafe.setTextColor(Color.parseColor("#6eb4fa"));
			pageViewaList.txtXiaoQuSafe.setBackgroundColor(Color
					.parseColor("#ffffff"));
			pageViewaList.txtKfsIntro.setTextColor(Color.parseColor("#ffffff"));
			pageViewaList.txtKfsIntro.setBackgroundColor(Color
					.parseColor("#6eb4fa"));
			pageViewaList.txtXiaoQuIntro.setTextColor(Color
					.parseColor("#6eb4fa"));
			pageViewaList.txtXiaoQuIntro.setBackgroundColor(Color
					.parseColor("#ffffff"));
			pageViewaList.linXiaoQuSafe.setVisibility(View.GONE);
			pageViewaList.linIntroduce.setVisibility(View.GONE);
			pageViewaList.linKafashang.setVisibility(View.VISIBLE);
			break;
		// Safety tab: it shows only the safety panel and hides the other three.
		case com.mireno.earth.R.id.txtXiaoQuSafe:
			pageViewaList.txtXiaoQuSafe.setTextColor(Color.parseColor("#ffffff"));
			pageViewaList.txtXiaoQuSafe.setBackgroundColor(Color
					.parseColor("#6eb4fa"));
			pageViewaList.txtKfsIntro.setTextColor(Color.parseColor("#6eb4fa"));
			pageViewaList.txtKfsIntro.setBackgroundColor(Color
					.parseColor("#ffffff"));
			pageViewaList.txtXiaoQuIntro.setTextColor(Color
					.parseColor("#6eb4fa"));
			pageViewaList.txtXiaoQuIntro.setBackgroundColor(Color
					.parseColor("#ffffff"));
			pageViewaList.linXiaoQuSafe.setVisibility(View.VISIBLE);
			pageViewaList.linNoDetail.setVisibility(View.GONE);
			pageViewaList.linIntroduce.setVisibility(View.GONE);
			pageViewaList.linKafashang.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	/**
	 * Builds a driving route from the last location fix to the destination and hands it to the
	 * Baidu Map app. The origin goes into the URI as coordinates, but the destination goes in only
	 * as the encoded xiaoQuBean.name, and the region is a fixed string.
	 */
	private void startNavi(XiaoQuBean xiaoQuBean){
		// The origin is whatever the listener stored just before calling, so this method only runs
		// after a fix.
		double mLat1 = Lat;
	    double mLon1 = Lng;  
	      
	    // 获取终点
	    double mLat2 = Double.valueOf(xiaoQuBean.location.get(0));  
	    // Index 0 is read as latitude and index 1 as longitude, both as numeric strings. For
	    // example, ["40.6","109.8"] gives mLat2 40.6 and mLon2 109.8; non-numeric text throws
	    // NumberFormatException.
	    double mLon2 = Double.valueOf(xiaoQuBean.location.get(1));  
	    
	    yLog.i("test", "mLat1:" + mLat1);
	    yLog.i("test", "mLon1:" + mLon1);
	    yLog.i("test", "mLat2:" + mLat2);
	    yLog.i("test", "mLon2:" + mLon2);
	
	    try {  
	        LatLng mStartPt = new LatLng(mLat1, mLon1);  
	        LatLng mEndPt = new LatLng(mLat2, mLon2);  
	        Intent mIntent = new Intent();
				// Intent.getIntent parses the intent: URI string; a malformed string lands in the
				// URISyntaxException catch, and nothing is launched.
				try {
					mIntent = Intent.getIntent("intent://map/direction?" +  
							"origin=latlng:"+mLat1+","+mLon1+"|name:我的位置"+   //起点
							"&destination="+Uri.encode(xiaoQuBean.name)+   //终点   
							 "&mode=driving&" +          //导航路线方式  
							"region="+"包头"+"&"+
							"src=示例机构"+"|示例应用"+
							"#Intent;" +  
							"scheme=bdapp;" +  
							"package=com.baidu.BaiduMap;" +  
							"end");  
					// The activity is launched only when the target package has a launch intent;
					// otherwise the case is only logged and the user gets no message.
					if (isInstallByread("com.baidu.BaiduMap")) {  
						startActivity(mIntent);  
						yLog.i("GasStation","百度地图客户端已经安装");   
					} else {  
						yLog.i("GasStation", "没有安装百度地图客户端");   
					}
					
				} catch (URISyntaxException e1) {
					e1.printStackTrace();
				} 
	    	
	    } catch (BaiduMapAppNotSupportNaviException e) {  
	        LatLng mStartPt = new LatLng(mLat1, mLon1);  
	        LatLng mEndPt = new LatLng(mLat2, mLon2);  
	        e.printStackTrace();  
	    }  
	}
	/**
	 * Counts an app as installed when the package manager has a launch intent for it;
	 * returns false otherwise.
	 */
	private boolean isInstallByread(String packageName) {  
		return getPackageManager().getLaunchIntentForPackage(packageName) != null;  
	} 
	/**
	 * Only the first back press, with repeat count 0, goes to backPage and returns false; held-key
	 * repeats and other keys fall through to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			backPage();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Inflated without a parent, so the base class decides where the header is attached.
	 */
	@Override
	protected View loadTopLayout() {
		return LayoutInflater.from(this).inflate(com.mireno.earth.R.layout.top_layout, null);
	}

	@Override
	protected View loadBottomLayout() {
		return null;
	}

	/**
	 * Supplies the page body that holds the views bound in findViewById.
	 */
	@Override
	protected View loadContentLayout() {
		View v = LayoutInflater.from(this).inflate(com.mireno.earth.R.layout.xiaoqu_detail,null);
		return v;
	}

	@Override
	protected void processBiz() {

	}

	/**
	 * Enables GPS, sets the coordinate type and asks for an update every 1000 ms while the client
	 * runs. The listener stops the client after the first non-null fix, so each start yields one
	 * navigation attempt.
	 */
	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType(tempcoor);// 设置坐标类型
		int span = 1000;
		option.setScanSpan(span);
		mLocationClient.setLocOption(option);
	}

	// 下面是定位回调类
	public class MyLocationListener implements BDLocationListener {
		/**
		 * A null fix is ignored and the client keeps running, so the next scan retries. The fields
		 * are stored before startNavi because it reads them, and stop comes last so one click
		 * yields one launch.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {	
			if (location != null) {
				Lng = location.getLongitude();
				Lat = location.getLatitude();
				yLog.i("test", "mLat1:" + Lng);
				yLog.i("test", "mLon1:" + Lat);
				startNavi(xiaoQuBean);
				mLocationClient.stop();
			}
		}

		/**
		 * POI callbacks follow the same store, navigate and stop sequence as location callbacks.
		 */
		public void onReceivePoi(BDLocation poiLocation) {
			if (poiLocation != null) {
				Lng = poiLocation.getLongitude();
				Lat = poiLocation.getLatitude();
				startNavi(xiaoQuBean);
				mLocationClient.stop();
			}
			
			
		}

	}

	/**
	 * Stops the location client on exit even if it was never started or was already stopped by the
	 * listener.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 退出时销毁定位
		mLocationClient.stop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	/**
	 * These gesture callbacks return false or do nothing, so no gesture is consumed here.
	 */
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

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	/**
	 * Holder for the header and section views, filled by zViewBox.viewBox in findViewById before
	 * initViews or setClickListen read any field.
	 */
	class PageViewList {
		public ImageView imgtopback;
		public TextView txtTop;
		public ImageView imgTopRight;
		public TextView txtTopRight;
		public TextView txtXiaoQuName;
		public TextView txtXiaoQuAddress;
		public TextView txtXiaoQuDistance;
		public TextView txtXiaoQuIntro;
		public TextView txtKfsIntro;
		public TextView txtXiaoQuSafe;
		public LinearLayout linXiaoQuSafe;
		public LinearLayout linIntroduce;
		public LinearLayout linKafashang;
		public LinearLayout linNoDetail;
		

		public TextView txtKfsName;
		public TextView txtAddress;
		public TextView txtKfsAddress;
		public TextView txtKfsPhone;
		public TextView txtKfsFax;
		public TextView txtKfsDes;
		public TextView txtAnPingName;
		public TextView txtAnPingAddress;
		public TextView txtAnPingPhone;
		public TextView txtAnPingEmail;
		public TextView txtAnPingDesc;
		public TextView txtDesc;
		public TextView txtXiaoQuZuijin;
		public TextView txtXiaoquTitle;
		public TextView txtSalfeInfo;
	}

}
