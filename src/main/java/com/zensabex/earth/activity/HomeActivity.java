/*
 * Runs the app's main menu screen. Each tile opens a feature activity, with the account tiles
 * first checking for a stored cuser_id, and the user icon toggles a sliding drawer. On creation
 * the screen reads saved user fields and starts a Baidu location client whose listener saves
 * longitude and latitude to shared preferences and then stops the client; it also sends a version
 * request. The reply reaches handler, which passes the UpdateBean to isUpdateApps to show an
 * optional or forced update dialog. A failed version check only shows a toast, while other
 * failures close the screen, and the back key closes the drawer before it falls through to
 * exitAppTimer.
 */
package com.zensabex.earth.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.frame.utils.yIOUitls;
import com.frame.utils.yLog;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.mireno.earth.R;
import com.zensabex.earth.base.CustomDialog;
import com.zensabex.earth.base.DrawerView;
import com.zensabex.earth.base.zBaseActivity;
import com.zensabex.earth.bean.ResultBean;
import com.zensabex.earth.bean.UpdateBean;
import com.zensabex.earth.net.RequestBeanForQm;
import com.zensabex.earth.net.RequestDataSingleUitlsForQm;
import com.zensabex.earth.net.zNetUtils;
import com.zensabex.earth.service.UpdateVerServices;
import com.zensabex.earth.utils.BussinessUtils;
import com.zensabex.earth.utils.zLog;
import com.zensabex.earth.utils.zViewBox;

public class HomeActivity extends zBaseActivity {
	private PageViewList pageViewaList;
	public SlidingMenu side_drawer;
	private static final String TAG = "HomeActivity";
	public ImageView shade_left, shade_right;
	private int mScreenWidth = 0;
	private int mItemWidth = 0;// 每一个item宽度

	public LocationClient mLocationClient;// ---定位功能---
	public MyLocationListener mMyLocationListener;

	private String tempcoor = "bd09ll";// ---选择返回坐标类型，gcj02是国测局坐标；bd09ll是百度经纬度
	private final int REQUEST_SET_UP_DATA = 100;
	private String type = "1";
	private final int REQUEST_VERSION = 101;
	/**
	 * Filled by MyLocationListener from the latest fix and mirrored as strings under lng and lat
	 * in mShareFileUtils.
	 */
	private Double Lng, Lat;
	/**
	 * Read from mShareFileUtils in initView, each falling back to an empty string when its key is
	 * absent.
	 */
	private String dz_level, city_id, cuser_id;
	private CustomDialog mCustomDialog;
	private UpdateBean updateBean;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// 获取屏幕宽度
		mScreenWidth = BussinessUtils.getWindowsWidth(this);
		// The drawer is built before the views are bound, so side_drawer already exists by the
		// time any tap or back key reaches onClick or onKeyDown.
		initSlidingMenu();
		findViewById();
		setClickListen();
		initView();
	}

	@Override
	protected void findViewById() {
		pageViewaList = new PageViewList();
		// zViewBox.viewBox is the only shown code that fills the holder, so it must run before
		// setClickListen reads the holder's fields.
		zViewBox.viewBox(this, pageViewaList);
	}

	private void setClickListen() {
		pageViewaList.linkuaixun.setOnClickListener(this);
		pageViewaList.linhujiu.setOnClickListener(this);
		pageViewaList.linkepu.setOnClickListener(this);
		pageViewaList.linbinan.setOnClickListener(this);
		pageViewaList.linduanceng.setOnClickListener(this);
		pageViewaList.linxingdong.setOnClickListener(this);
		pageViewaList.linxinxi.setOnClickListener(this);
		pageViewaList.linzhidao.setOnClickListener(this);
		pageViewaList.linanju.setOnClickListener(this);
		pageViewaList.imgUser.setOnClickListener(this);
		pageViewaList.imgSet.setOnClickListener(this);
	}

	private void initView() {
		dz_level = mShareFileUtils.getString("dz_level", "");
		city_id = mShareFileUtils.getString("city_id", "");
		cuser_id = mShareFileUtils.getString("cuser_id", "");
		// ---初始化百度定位---
		// 实例化百度服务
		mLocationClient = new LocationClient(this); // 声明LocationClient类
		// 监听函数，有更新位置的时候保存经纬度
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener); // 注册监听函数
		// Options are applied before start, and the version request goes out between the two;
		// start comes last, so the listener is already registered when fixes arrive.
		InitLocation();// 设置定位请求条件
		requestVersionData();
		mLocationClient.start();
	}
	private void requestVersionData() {
		mRequestDataSingleUitls=RequestDataSingleUitlsForQm.getInstanceOfRequestDataSingle();
		RequestBeanForQm requestBean=zNetUtils.getRequestBean(this, mShareFileUtils, R.string.Version);
		requestBean.mHandler=handler;
		requestBean.mUrlType = REQUEST_VERSION;
		requestBean.dialogType=0;
		requestBean.isProcessExceptionByFrame=false;
		mRequestDataSingleUitls.requestDataFromServer(requestBean);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.linkuaixun:
			startActivityLeft(KuaiXunActivity.class, intent, false);
			break;
		case R.id.imgUser:
			// An empty cuser_id counts as logged out, so the login page opens and backPage leaves
			// this screen. Otherwise the tap toggles the drawer between menu and content.
			if (("").equals(mShareFileUtils.getString("cuser_id", ""))) {
				startActivityLeft(LoginActivity.class, intent, false);
				backPage();
			} else {
				if (side_drawer.isMenuShowing()) {
					side_drawer.showContent();
				} else {
					side_drawer.showMenu();
				}
			}
			break;
		case R.id.imgSet:
			startActivityLeft(SettingActivity.class, intent, false);
			break;
		case R.id.linxingdong:
			startActivityLeft(YiDianTongActivity.class, intent, false);
			break;
		case R.id.linkepu:
			startActivityLeft(KePuActivity.class, intent, false);
			break;
		case R.id.linduanceng:
			startActivityLeft(DuanCengActivity.class, intent, false);
			break;
		case R.id.linbinan:
			startActivityLeft(BiNanActivity.class, intent, false);
			break;
		case R.id.linanju:
			startActivityLeft(XiaoQuActivity.class, intent, false);
			break;
		case R.id.linxinxi:
			// Uses the same login test as imgUser, but this screen stays open. A logged-in user
			// reaches InforMationActivity with pageFrom set to home.
			if (("").equals(mShareFileUtils.getString("cuser_id", ""))) {
				startActivityLeft(LoginActivity.class, intent, false);
			} else {
				intent.putExtra("pageFrom", "home");
				startActivityLeft(InforMationActivity.class, intent, false);
			}
			break;
		case R.id.linhujiu:
			startActivityLeft(HuJiuActivity.class, intent, false);
			break;
		case R.id.linzhidao:
			startActivityLeft(GuideViewActivity.class, intent, false);
			break;
		}
	}

	protected void initSlidingMenu() {
		// DrawerView builds and returns the SlidingMenu that onClick and onKeyDown later query and
		// toggle.
		side_drawer = new DrawerView(this, this).initSlidingMenu();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Back first closes whichever drawer side is open, and only with both sides closed
			// does it go to exitAppTimer. super.onKeyDown is not called for back, and the menu key
			// is consumed by returning true.
			if (side_drawer.isMenuShowing()
					|| side_drawer.isSecondaryMenuShowing()) {
				side_drawer.showContent();
			} else {
				exitAppTimer();
			}
			return false;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void clearUserInfo() {
		// Delegates to BussinessUtils with the same preference store that holds cuser_id, which
		// the login checks in onClick read.
		BussinessUtils.clearUserInfo(mShareFileUtils);
	}

	class PageViewList {

		public ImageView imgSet, imgUser;
		public LinearLayout linxingdong, linkepu, linduanceng, linbinan,
				linanju, linxinxi, linhujiu, linzhidao, linkuaixun;
	}

	@Override
	protected View loadTopLayout() {
		return null;
	}

	@Override
	protected View loadBottomLayout() {
		return null;
	}

	@Override
	protected View loadContentLayout() {
		View view = LayoutInflater.from(this).inflate(R.layout.home, null);
		return view;
	}

	@Override
	protected void processBiz() {
	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(final BDLocation location) {
			// A null fix is ignored and the client keeps running. The first non-null fix is saved
			// and stops the client, so each start normally stores one position despite the
			// repeating scan span.
			if (null != location) {
				Lng = location.getLongitude();
				Lat = location.getLatitude();
				mShareFileUtils.setString("lng", String.valueOf(Lng));
				mShareFileUtils.setString("lat", String.valueOf(Lat));				
				mLocationClient.stop();// 停止定位
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	protected void onDestroy() {
		// The listener is detached and the client stopped before the base class teardown runs.
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(mMyLocationListener);
			mLocationClient.stop();
		}
		super.onDestroy();
	}

	private void InitLocation() { // ---定位请求条件设置---
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开Gps
		option.setCoorType(tempcoor);// ---设置返回的坐标系类型---
		// Asks for a fix every 1000 ms until MyLocationListener stops the client.
		option.setScanSpan(1000);
		mLocationClient.setLocOption(option);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to REQUEST_SET_UP_DATA with a non-null Intent and non-null extras
		// reaches the city lookup.
		if (requestCode == REQUEST_SET_UP_DATA && resultCode == RESULT_OK
				&& data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				String citys = yIOUitls.getEmptyString(bundle.getString("city"));
			}
		}
	}

	public void showLoginDialog() {
		// The dialog style comes from the Baidu navigation SDK's resources rather than this app's
		// R.
		mCustomDialog = new CustomDialog(this, com.baidu.navisdk.R.style.BNDialog);
		mCustomDialog.setContentView(R.layout.dialog_no_icon);
		((TextView) mCustomDialog.findViewById(R.id.txtMsg)).setText("您没有登录，请登录后在操作。");
		((Button) mCustomDialog.findViewById(R.id.btnSure)).setText("登录");
		((Button) mCustomDialog.findViewById(R.id.btnCancel)).setText("取消");

		((Button) mCustomDialog.findViewById(R.id.btnSure))
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The dialog is cancelled before login opens; the other button only
						// cancels it.
						mCustomDialog.cancel();
						Intent intent = new Intent();
						startActivityLeft(LoginActivity.class, intent, false);
					}
				});
		((Button) mCustomDialog.findViewById(R.id.btnCancel))
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mCustomDialog.cancel();
					}
				});
		mCustomDialog.show();
	}
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Once mPageState exceeds 4 the reply is dropped and the activity finishes; otherwise
			// the loading indicator is hidden before any branch runs.
			if (mPageState > 4) {
				finish();
			} else {
				RequestBeanForQm requestBean = (RequestBeanForQm) msg.obj;
				hideLoading();
				switch (msg.what) {
				case 8000:
					switch (requestBean.mUrlType) {
						case REQUEST_SET_UP_DATA:
							ResultBean resultBean = (ResultBean) requestBean.returnObj;
							if ("200".equals(resultBean.code)) {
								if ("0".equals(resultBean.status)) {
								}
							}
							break;
						case REQUEST_VERSION:
							updateBean = (UpdateBean) requestBean.returnObj;
							// isUpdateApps shows nothing when the version is null or equals the
							// installed version name, so a reply without a newer version leaves
							// the screen unchanged.
							isUpdateApps(updateBean);
							break;
					}
					break;
				case 8002:
					showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG,false);
					// The screen closes unless the failed request was the version check, and a
					// null requestBean also closes it. Example: a version check failing with 8002
					// only shows the toast and keeps the menu open.
					if (requestBean == null || requestBean.mUrlType != REQUEST_VERSION) {
						finish();
					}
					break;
				case 8003:
					yLog.i(TAG, "激活出现未知异常");
					showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG,false);
					if (requestBean == null || requestBean.mUrlType != REQUEST_VERSION) {
						finish();
					}
					break;
				case 8004:// 网络异常
					yLog.i(TAG, "激活出现没有网络");
					// 8004, marked as a network error, only logs and leaves the screen open for
					// every request type.
					break;
				case 8005:
					yLog.i(TAG, "激活出现业务异常");
					showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG,false);
					if (requestBean == null || requestBean.mUrlType != REQUEST_VERSION) {
						finish();
					}
					break;
				}
			}
		};
	};
	private void isUpdateApps(UpdateBean updateBean) {
		String versionName =BussinessUtils.getVersionName(this);
		// Plain string inequality, not ordering: with "2.0" installed, a server "1.9" still
		// prompts. isforce "0" gives the optional dialog, "1" the forced one, and any other value
		// shows nothing.
		if (updateBean.version != null
				&& !versionName.equals(updateBean.version)) {
			if (updateBean.isforce != null && "0".equals(updateBean.isforce)) {// 非强制更新
				// The download URL is file_path followed directly by file_name, so "dir/" and
				// "a.apk" give "dir/a.apk".
				showDialogUpdate(updateBean.file_path + updateBean.file_name,updateBean.version_desc);
			} else if (updateBean.isforce != null && "1".equals(updateBean.isforce)) {// 强制更新
				showDialogMustUpdate(updateBean.file_path + updateBean.file_name,updateBean.version_desc);
			}
		}
	}
	public void showDialogUpdate(final String url,String version_desc) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(version_desc);
		// Non-cancelable: 取消 only closes the dialog, while 更新 starts UpdateVerServices with the
		// URL in the apkUrl extra and leaves this screen open.
		builder.setCancelable(false);
		builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 启动服务开始下载

				Intent intent = new Intent(HomeActivity.this, UpdateVerServices.class);
		        zLog.i("test", "apkUrl" + url);
		        intent.putExtra("apkUrl", url);
		        startService(intent);
			}
		});// 设置确定按钮
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 取消按钮				
			}
		});// 设置取消按钮
		
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	public void showDialogMustUpdate(final String url,String version_desc) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(version_desc);
		builder.setCancelable(false);
		builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 启动服务开始下载
				Intent intent = new Intent(HomeActivity.this, UpdateVerServices.class);
                intent.putExtra("apkUrl", url);
                startService(intent);
                // The forced dialog leaves no way to keep using the screen: 更新 starts the download
                // service and then finishes this activity, and 退出 calls exitApp.
                finish();
			}
		});// 设置确定按钮
		builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 退出应用
				exitApp();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}	
}
