/*
 * Shows the details of one residential community passed in the intent as a XiaoQuBean: name,
 * address, formatted description, a picture flipper and a developer phone button. It also offers
 * six feature links that open WebViewDetailActivity, a share action, and driving navigation in the
 * Baidu Map app. onCreate binds the views into a PageViewList holder, routes their clicks to
 * onClick, then fills them in initViews from the bean and the URL extras. Navigation is two-step:
 * a click starts the LocationClient, and the first fix stores Lat/Lng, calls startNavi and stops
 * the client. A Handler finishes the page or shows a toast depending on request result codes.
 */
package com.zensabex.earth.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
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
import com.frame.utils.yIOUitls;
import com.frame.utils.yLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zensabex.earth.base.CustomDialog;
import com.zensabex.earth.base.zBaseActivity;
import com.zensabex.earth.bean.XiaoQuBean;
import com.zensabex.earth.net.RequestBeanForQm;
import com.zensabex.earth.utils.zLog;
import com.zensabex.earth.utils.zViewBox;

import java.net.URISyntaxException;
import java.util.ArrayList;

public class XiaoQuDetailNewActivity extends zBaseActivity implements
		GestureDetector.OnGestureListener {
	/**
	 * Log tag used by the handler's result-code branches.
	 */
	private final static String TAG = "XiaoQuDetailNewActivity";

	private final int REQUEST_BI_NAN_REGIST = 100;

	private CustomDialog mCustomDialog;
	/**
	 * 定位中心
	 */
	public LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;

	/**
	 * Coordinate type handed to setCoorType in InitLocation, so fixes arrive as Baidu
	 * latitude/longitude.
	 */
	private String tempcoor = "bd09ll";
	private DisplayImageOptions optionsContentImage;// 显示图片设置、
	/**
	 * Prefix read from shared preferences in initViews and concatenated in front of every picture
	 * path in initXiaoQuView.
	 */
	private String pic_server;

	private XiaoQuBean xiaoQuBean;

	/**
	 * Page addresses for the six feature links, taken from intent extras; onClick skips a link
	 * whose address has zero length, otherwise appends "?id=" and the bean id.
	 */
	private String ajzs_url, xxgw_url, wygl_url, jtcx_url, xxyy_url, hxjg_url;

	/**
	 * Current position written by MyLocationListener and read by startNavi as the route origin;
	 * both stay 0.0 until the first fix arrives.
	 */
	private double Lat, Lng;

	public ArrayList<String> picList;
	private FrameLayout frameLayout;
	private LayoutInflater layoutInflater;
	private PageViewList pageViewaList;
	private ArrayList<View> views;
	private ViewFlipper viewXiaoQu;

	/**
	 * findViewById must run before setClickListen and initViews, because both dereference fields
	 * of pageViewaList that it sets up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById();
		setClickListen();
		initViews();
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		// The top-right text and image are both hidden, so the txtTopRight navigation case in
		// onClick cannot be reached while they stay GONE.
		pageViewaList.txtTopRight.setText("前往");
		pageViewaList.txtTop.setText("详情");
		pageViewaList.txtTopRight.setVisibility(View.GONE);
		pageViewaList.imgTopRight.setVisibility(View.GONE);
		pic_server = mShareFileUtils.getString("pic_server", "");

		/**
		 * 初始化位置获取
		 */
		mLocationClient = new LocationClient(this);
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);

		// 设置按钮
		pageViewaList.imgTopRight.setVisibility(View.GONE);
		InitLocation();

		// The stub, empty-URI and failure placeholders all use the same drawable, and loaded
		// images are cached in memory and on disk.
		optionsContentImage = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.nsdk_drawable_rg_bg_zoomin_prj_left_selector_night)
				.showImageForEmptyUri(R.drawable.nsdk_drawable_rg_bg_zoomin_prj_left_selector_night)
				.showImageOnFail(R.drawable.nsdk_drawable_rg_bg_zoomin_prj_left_selector_night)
				.cacheInMemory().cacheOnDisc().build();

		// The bean may be null; in that case the text views keep their layout defaults and this
		// method does not make the share icon visible.
		xiaoQuBean = (XiaoQuBean) getIntent()
				.getSerializableExtra("xiaoQuBean");

		ajzs_url = yIOUitls.getEmptyString(getIntent().getStringExtra(
				"ajzs_url"));
		xxgw_url = yIOUitls.getEmptyString(getIntent().getStringExtra(
				"xxgw_url"));
		wygl_url = yIOUitls.getEmptyString(getIntent().getStringExtra(
				"wygl_url"));
		jtcx_url = yIOUitls.getEmptyString(getIntent().getStringExtra(
				"jtcx_url"));
		xxyy_url = yIOUitls.getEmptyString(getIntent().getStringExtra(
				"xxyy_url"));
		hxjg_url = yIOUitls.getEmptyString(getIntent().getStringExtra(
				"hxjg_url"));

		if (xiaoQuBean != null) {
			pageViewaList.imgTopShare.setVisibility(View.VISIBLE);
			pageViewaList.txtXiaoQuName.setText("名称："
					+ xiaoQuBean.name);
			pageViewaList.txtXiaoQuAdress.setText("地址："
					+ xiaoQuBean.address);

			// Spaces are stripped and each CRLF becomes a line break followed by eight
			// non-breaking spaces, indenting each new paragraph. For example, "A B\r\nC" renders
			// as "AB", then a new line, then eight spaces and "C". Concatenating with a String
			// keeps only the Spanned's text, not its styling.
			pageViewaList.txtXiaoQuDes.setText(
					"简介："
							+ Html.fromHtml(xiaoQuBean.desc
									.replaceAll(" ", "")
									.replaceAll(
											"\r\n",
											"<br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;")
									.trim()));

			// The picture frame is shown only for a non-null, non-empty list.
			if (xiaoQuBean.xiaoqu_pic != null && xiaoQuBean.xiaoqu_pic.size() > 0) {
				pageViewaList.framXiaoQuPix.setVisibility(View.VISIBLE);
				initXiaoQuView(viewXiaoQu, xiaoQuBean.xiaoqu_pic);
			} else {
				pageViewaList.framXiaoQuPix.setVisibility(View.GONE);
			}

			// The phone icon is shown only when a developer bean exists with a non-empty number;
			// onClick repeats this check before dialing.
			if (xiaoQuBean.kaFaShangBean != null
					&& xiaoQuBean.kaFaShangBean.tel_phone.length() > 0) {
				pageViewaList.imgXiaoQuPhone.setVisibility(View.VISIBLE);
			} else {
				pageViewaList.imgXiaoQuPhone.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Builds one FIT_XY ImageView per path, loads it through mImageLoader from pic_server plus the
	 * path, and adds it both to the flipper and to views. The flipper's existing children are not
	 * removed, so a second call appends to them.
	 */
	void initXiaoQuView(ViewFlipper viewFlipper, ArrayList<String> list) {
		views = new ArrayList<View>();
		LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		for (int i = 0; i < list.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			String picUrl = pic_server + list.get(i);
			zLog.i("test", "xiaoqu:" + picUrl);
			mImageLoader.displayImage(picUrl, imageView, optionsContentImage);

			viewFlipper.addView(imageView, margin);
			views.add(imageView);
		}

	}

	/**
	 * The holder is passed to zViewBox.viewBox before any of its fields are read; the flipper is
	 * looked up separately by id into viewXiaoQu.
	 */
	@Override
	protected void findViewById() {
		pageViewaList = new PageViewList();
		zViewBox.viewBox(XiaoQuDetailNewActivity.this, pageViewaList);
		viewXiaoQu = (ViewFlipper) findViewById(com.mireno.earth.R.id.viewXiaoQu);
		super.findViewById();
	}

	/**
	 * 设置监听
	 */
	private void setClickListen() {
		pageViewaList.imgtopback.setOnClickListener(this);
		pageViewaList.txtTopRight.setOnClickListener(this);
		pageViewaList.imgTopShare.setOnClickListener(this);
		pageViewaList.linAnJuZs.setOnClickListener(this);
		pageViewaList.linHuXingJg.setOnClickListener(this);
		pageViewaList.linWuYeGl.setOnClickListener(this);
		pageViewaList.linJiaoTCX.setOnClickListener(this);
		pageViewaList.linXueXYY.setOnClickListener(this);
		pageViewaList.linXXGw.setOnClickListener(this);
		pageViewaList.imgXiaoQuPhone.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The base class sees the click first, then the switch handles the ids known to this page.
		super.onClick(v);
		switch (v.getId()) {
		case com.mireno.earth.R.id.imgtopback:
			backPage();
			break;
		case com.mireno.earth.R.id.imgTopShare: {
			// The share text joins name, address and description with their labels but no
			// separators, then adds a newline and a download link. It is sent as plain text
			// through a chooser titled with the activity title.
			StringBuilder builder = new StringBuilder();
			builder.append("名称：").append(xiaoQuBean.name).append("地址：")
					.append(xiaoQuBean.address).append("简介：")
					.append(xiaoQuBean.desc);

			Intent intent1 = new Intent(Intent.ACTION_SEND);
			intent1.setType("text/plain");
			intent1.putExtra(Intent.EXTRA_SUBJECT, "分享");
			intent1.putExtra(Intent.EXTRA_TEXT, builder.toString() + "\n"
					+ "http://203.0.113.10:9080/cms/apk/dzt.apk");
			intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(intent1, getTitle()));
		}
			break;

		case com.mireno.earth.R.id.txtTopRight: {
			// Only starts locating; the navigation itself is launched from MyLocationListener once
			// a fix arrives.
			if (xiaoQuBean != null && xiaoQuBean.location.size() > 0) {
				mLocationClient.start();
			}

		}

			break;

		// Each feature link follows the same rule: do nothing if its address or the bean id is
		// empty. Otherwise open WebViewDetailActivity with a fixed title and the address plus
		// "?id=" plus the id, so "page" with id "42" becomes "page?id=42".
		case com.mireno.earth.R.id.linAnJuZs:
			if (!(ajzs_url.length() > 0)) {
			} else {
				if (xiaoQuBean.id.length() > 0) {
					intent.putExtra("title", "安居指数");
					intent.putExtra("url", ajzs_url + "?id="
							+ xiaoQuBean.id);
					startActivity(WebViewDetailActivity.class, intent, false);
				}
			}
			break;
		case com.mireno.earth.R.id.linHuXingJg:
			if (!(hxjg_url.length() > 0)) {
			} else {
				if (xiaoQuBean.id.length() > 0) {
					intent.putExtra("title", "户型结构");
					intent.putExtra("url", hxjg_url + "?id="
							+ xiaoQuBean.id);
					yLog.i("test", "hxjg_url:" + hxjg_url);
					startActivity(WebViewDetailActivity.class, intent, false);
				}
			}
			break;
		case com.mireno.earth.R.id.linWuYeGl:
			if (!(wygl_url.length() > 0)) {
			} else {
				if (xiaoQuBean.id.length() > 0) {
					intent.putExtra("title", "物业管理");
					intent.putExtra("url", wygl_url + "?id="
							+ xiaoQuBean.id);
					startActivity(WebViewDetailActivity.class, intent, false);
				}
			}
			break;
		case com.mireno.earth.R.id.linJiaoTCX:
			if (!(jtcx_url.length() > 0)) {
			} else {
				if (xiaoQuBean.id.length() > 0) {
					intent.putExtra("title", "交通出行");
					intent.putExtra("url", jtcx_url + "?id="
							+ xiaoQuBean.id);
					startActivity(WebViewDetailActivity.class, intent, false);
				}
			}
			break;
		case com.mireno.earth.R.id.linXueXYY:
			if (!(xxyy_url.length() > 0)) {
			} else {
				if (xiaoQuBean.id.length() > 0) {
					intent.putExtra("title", "学校医院");
					intent.putExtra("url", xxyy_url + "?id="
							+ xiaoQuBean.id);
					startActivity(WebViewDetailActivity.class, intent, false);
				}
			}
			break;
		case com.mireno.earth.R.id.linXXGw:
			if (!(xxgw_url.length() > 0)) {
			} else {
				if (xiaoQuBean.id.length() > 0) {
					intent.putExtra("title", "休闲购物");
					intent.putExtra("url", xxgw_url + "?id="
							+ xiaoQuBean.id);
					startActivity(WebViewDetailActivity.class, intent, false);
				}
			}
			break;
		// ACTION_CALL places the call directly instead of opening the dialer, which on Android
		// requires the CALL_PHONE permission.
		case com.mireno.earth.R.id.imgXiaoQuPhone:
			if (xiaoQuBean.kaFaShangBean != null
					&& xiaoQuBean.kaFaShangBean.tel_phone.length() > 0) {
				intent.setAction(Intent.ACTION_CALL);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setData(Uri.parse("tel:"
						+ xiaoQuBean.kaFaShangBean.tel_phone));
				startActivity(intent);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 提示信息框
	 */
	private void showTipsDialog() {

		// Builds a one-button notice dialog; the cancel button is given text and a listener but is
		// then hidden.
		mCustomDialog = new CustomDialog(this, R.style.BNDialog);
		mCustomDialog.setContentView(com.mireno.earth.R.layout.dialog_no_icon);
		((TextView) (mCustomDialog.findViewById(com.mireno.earth.R.id.txtMsg)))
				.setText("功能正在开发，请您耐心等待。");
		((Button) (mCustomDialog.findViewById(com.mireno.earth.R.id.btnSure))).setText("好的");
		((Button) (mCustomDialog.findViewById(com.mireno.earth.R.id.btnCancel))).setText("取消");

		((Button) (mCustomDialog.findViewById(com.mireno.earth.R.id.btnCancel)))
				.setVisibility(View.GONE);

		((Button) (mCustomDialog.findViewById(com.mireno.earth.R.id.btnSure)))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						mCustomDialog.cancel();
					}
				});
		((Button) (mCustomDialog.findViewById(com.mireno.earth.R.id.btnCancel)))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						mCustomDialog.cancel();
					}
				});

		mCustomDialog.show();
	}

	/**
	 * 启动导航
	 */
	private void startNavi(XiaoQuBean xiaoQuBean) {

		// Origin comes from the last fix; the bean's location list is read with index 0 as
		// latitude and index 1 as longitude.
		double mLat1 = Lat;// 纬度
		double mLon1 = Lng;// 经度
		double mLat2 = Double.valueOf(xiaoQuBean.location.get(0));
		double mLon2 = Double.valueOf(xiaoQuBean.location.get(1));
		try {
			LatLng pt1 = new LatLng(mLat1, mLon1);
			LatLng pt2 = new LatLng(mLat2, mLon2);

			Intent i1 = new Intent();
			// 调起百度客户端
			try {

				// The Baidu intent URI asks for a driving route from the current
				// latitude/longitude, labelled 我的位置, to a destination given only by the
				// URL-encoded name (for example "A B" becomes "A%20B"), with the region fixed to
				// 包头.
				i1 = Intent
						.getIntent("intent://map/direction?origin=latlng:"
								+ mLat1
								+ ","
								+ mLon1
								+ "|name:我的位置&destination="
								+ Uri.encode(xiaoQuBean.name)
								+ "&mode=driving&region=包头&src=ExampleOrg|ExampleApp#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
				// 判断是否安装百度地图
				if (isInstallByread("com.baidu.BaiduMap")) {
					startActivity(i1); // 启动调用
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
	 * 判断是否安装了百度地图的客户端
	 */
	private boolean isInstallByread(String packageName) {
		// isInstallByRead表明了应用程序要判断是否装了百度地图的客户端
		return getPackageManager().getLaunchIntentForPackage(packageName) != null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			backPage();

		} else {
			result = super.onKeyDown(keyCode, event);

		}
		return result;
	}

	/**
	 * View holder passed to zViewBox.viewBox, whose fields are then read by initViews and
	 * setClickListen.
	 */
	class PageViewList {
		public TextView txtTop, txtTopRight;
		public ImageView imgtopback;
		public ImageView imgTopRight;
		public ImageView imgTopShare;
		public LinearLayout linXiaoQu;
		public ViewFlipper viewXiaoQu;
		public TextView txtXiaoQuName;
		public TextView txtXiaoQuAdress;
		public TextView txtXiaoQuDes;
		public ImageView imgXiaoQuPhone;
		public FrameLayout framXiaoQuPix;

		public LinearLayout linAnJuZs, linXXGw, linWuYeGl, linJiaoTCX,
				linXueXYY, linHuXingJg;

	}

	@Override
	protected View loadTopLayout() {
		return LayoutInflater.from(this).inflate(com.mireno.earth.R.layout.top_layout, null);
	}

	@Override
	protected View loadBottomLayout() {
		return null;
	}

	@Override
	protected View loadContentLayout() {
		View mViewContent = LayoutInflater.from(this).inflate(
				com.mireno.earth.R.layout.xiaoqu_detail_new, null);
		return mViewContent;
	}

	/**
	 * Left empty: this page issues no requests of its own.
	 */
	@Override
	protected void processBiz() {

	}

	/**
	 * 初始化位置管理
	 */
	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开GPS

		option.setCoorType(tempcoor);// 返回的定位结果是百度经纬度

		int span = 1000;
		option.setScanSpan(span);
		mLocationClient.setLocOption(option);
	}

	/**
	 * 实现定位回调监听
	 */
	public class MyLocationListener implements BDLocationListener {

		/**
		 * A non-null fix updates Lat/Lng, launches navigation, and stops the client, so each
		 * start() leads to at most one launch from this callback.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Receive Location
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
		 * Same path as onReceiveLocation for a POI result.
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
	 * 页面销毁时停止定位
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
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
	 * If mPageState is above 4, the page is finished and the message is ignored. Otherwise the
	 * loading view is hidden, and codes 8002, 8003 and 8005 show a toast and finish the page. Code
	 * 8004 is only logged, and 8000 has no per-type branch yet.
	 */
	final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (mPageState > 4) {
				XiaoQuDetailNewActivity.this.finish();
			} else {
				RequestBeanForQm requestBean = ((RequestBeanForQm) msg.obj);
				hideLoading();

				switch (msg.what) {
				case 8000:
					int type = ((RequestBeanForQm) msg.obj).mUrlType;
					switch (type) {

					default:
						break;
					}
					break;

				case 8004:
					yLog.i(TAG, "激活出现没有网络");
					break;
				case 8005:
					yLog.i(TAG, "激活出现业务异常");
					showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
					XiaoQuDetailNewActivity.this.finish();
					break;
				case 8003:
					yLog.i(TAG, "激活出现未知异常");
					showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
					XiaoQuDetailNewActivity.this.finish();
					break;
				case 8002:
					showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
					XiaoQuDetailNewActivity.this.finish();
					break;

				default:
					break;
				}

			}
		}
	};

	/**
	 * None of the gesture callbacks consume events: each returns false or does nothing.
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
}
