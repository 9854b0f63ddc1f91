/*
 * Emergency-help screen with two kinds of action. Number buttons place phone calls directly, and
 * the help button sends a request to the server with the user's position and stored region data. A
 * location client started in initViews writes the first fix into Lat and Lng and then stops.
 * requestJinJIData posts the request with the handler attached, and the handler routes the reply
 * by msg.what and mUrlType to a confirmation dialog, a toast or finish(). Both the back button and
 * the Back key open HomeNewActivity and leave this page.
 */
package com.zensabex.earth.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.fragment.AbAlertDialogFragment;
import com.ab.util.AbDialogUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.frame.utils.yLog;
import com.mireno.earth.R;
import com.zensabex.earth.base.CustomDialog;
import com.zensabex.earth.base.zBaseActivity;
import com.zensabex.earth.bean.ResultBean;
import com.zensabex.earth.net.RequestBeanForQm;
import com.zensabex.earth.net.RequestDataSingleUitlsForQm;
import com.zensabex.earth.net.zNetUtils;
import com.zensabex.earth.utils.zViewBox;

public class HuJiuActivity extends zBaseActivity {

	private static final String TAG = "HuJiuActivity";
	public LocationClient mLocationClient = null;
	public MyLocationListener mMyLocationListener;
	private Double Lng;
	private Double Lat;
	private String cuser_id;

	// 用户控制显示
	private boolean falg = true;
	/**
	 * Passed to setCoorType in InitLocation, so the fixes stored in Lat and Lng use this
	 * coordinate system.
	 */
	private String tempcoor = "bd09ll";
	private CustomDialog mCustomDialog;

	/**
	 * Set as mUrlType on the outgoing request and matched again in the handler to pick the reply
	 * branch.
	 */
	private final int REQUEST_JIN_JI_DATA = 100;

	private PageViewList pageViewaList;
	/**
	 * Sent with dz_level, city_id and cuser_id in every help request; the other three are reloaded
	 * from shared preferences in initViews.
	 */
	private String type = "1";
	private String dz_level = "";
	private String city_id = "";

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Order matters: findViewById creates pageViewaList before setClickListen and initViews
		// dereference its fields.
		findViewById();
		setClickListen();
		initViews();
	}

	private void initViews() {
		pageViewaList.txtTop.setText("救助站");
		pageViewaList.imgTopRight.setVisibility(View.GONE);
		// Read from preference key "jinjihujiu", default true; the "still close" button in
		// showCloseDialog stores false under the same key.
		falg = mShareFileUtils.getBoolean("jinjihujiu", true);

		// The listener is registered and options are set before start() at the end of this method,
		// so the first fix already reaches MyLocationListener.
		mLocationClient = new LocationClient(this);
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		pageViewaList.imgTopRight.setVisibility(View.GONE);

		InitLocation();

		dz_level = mShareFileUtils.getString("dz_level", "");
		city_id = mShareFileUtils.getString("city_id", "");
		cuser_id = mShareFileUtils.getString("cuser_id", "");
		
		mLocationClient.start();
	}

	@Override
	protected View loadContentLayout() {
		View view = LayoutInflater.from(this).inflate(R.layout.hujiu_new, null);
		return view;
	}

	/*
	 * @see com.zensabex.earth.base.zBaseActivity#findViewById()
	 */
	@Override
	protected void findViewById() {
		pageViewaList = new PageViewList();
		zViewBox.viewBox(this, pageViewaList);
		super.findViewById();
	}

	private void setClickListen() {
		pageViewaList.imgtopback.setOnClickListener(this);
		pageViewaList.imgHelpOff.setOnClickListener(this);
		pageViewaList.linjinji.setOnClickListener(this);
		pageViewaList.linAlarm.setOnClickListener(this);
		pageViewaList.linfireAlarm.setOnClickListener(this);
		pageViewaList.linjijiu.setOnClickListener(this);
		pageViewaList.linJiuZhu.setOnClickListener(this);
	}

	/*
	 * @see
	 * com.zensabex.earth.base.zBaseActivity#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// One Intent is shared by whichever case runs; each call case fills in action, category
		// and number itself.
		Intent intent = new Intent();
		super.onClick(v);
		switch (v.getId()) {
		case R.id.imgHelpOff:
			showTipsDialog();
			break;
		case R.id.linjinji:
			// An empty stored cuser_id means no login, so the user is sent to LoginActivity
			// instead of a request being sent.
			if ("".equals(mShareFileUtils.getString("cuser_id", ""))) {
				startActivityLeft(LoginActivity.class, intent, false);
				super.backPage();
			} else {
				requestJinJIData();
			}
			break;
		case R.id.linAlarm:
			// ACTION_CALL dials at once rather than opening the dialer; the next three cases
			// repeat this pattern with other numbers.
			intent.setAction(Intent.ACTION_CALL);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setData(Uri.parse("tel:110"));
			startActivity(intent);
			break;
		case R.id.linjijiu:
			intent.setAction(Intent.ACTION_CALL);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setData(Uri.parse("tel:120"));
			startActivity(intent);
			break;
		case R.id.linfireAlarm:
			intent.setAction(Intent.ACTION_CALL);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setData(Uri.parse("tel:119"));
			startActivity(intent);
			break;
		case R.id.linJiuZhu:
			intent.setAction(Intent.ACTION_CALL);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setData(Uri.parse("tel:122"));
			startActivity(intent);
			break;
		case R.id.imgtopback:
			startActivityRight(com.mireno.earthquake.ui.HomeNewActivity.class, intent, false);
			super.backPage();

		default:
			break;
		}
	}


	private void requestJinJIData() {
		// Lat and Lng stay null until the first fix arrives; before then the last stored position
		// is sent ("" when there is none).
		String lat = Lat != null ? String.valueOf(Lat) : mShareFileUtils.getString("lat", "");
		String lng = Lng != null ? String.valueOf(Lng) : mShareFileUtils.getString("lng", "");
		// Read again, so it matches the one just checked in onClick.
		cuser_id = mShareFileUtils.getString("cuser_id", "");
		// The handler calls hideLoading on every reply it handles, which removes this progress
		// indicator.
		showProgressBar();
		mRequestDataSingleUitls = RequestDataSingleUitlsForQm
				.getInstanceOfRequestDataSingle();
		RequestBeanForQm requestBean = zNetUtils.getRequestBean(this,
				mShareFileUtils,type,
				lat, lng,
				dz_level, city_id, cuser_id, R.string.Setup);
		requestBean.mHandler = handler;
		requestBean.mUrlType = REQUEST_JIN_JI_DATA;
		requestBean.isProcessExceptionByFrame = true;
		mRequestDataSingleUitls.requestDataFromServer(requestBean);
	}

	@Override
	protected void processBiz() {
	}

	@Override
	protected void onDestroy() {
		// The listener is unregistered before stop so that a late fix cannot write Lat and Lng
		// after teardown.
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(mMyLocationListener);
			mLocationClient.stop();
		}
		super.onDestroy();
	}

	@Override
	protected View loadTopLayout() {
		return null;
	}

	@Override
	protected View loadBottomLayout() {
		return null;
	}

	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType(tempcoor);// 设置坐标类型
		// Asks for a fix every 1000 ms; the listener stops the client after the first non-null
		// one.
		option.setScanSpan(1000);
		mLocationClient.setLocOption(option);
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null location is ignored, so the client keeps running and Lat and Lng stay null
			// until a real fix arrives.
			if (location != null) {
				Lng = location.getLongitude();
				Lat = location.getLatitude();
				// Stopped after one fix, so every later help request reuses this position.
				mLocationClient.stop();
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	private void showCloseDialog() {
		// Confirmation dialog for turning the help switch off. btnCancel is labelled "still close"
		// and does the switching off, while btnSure is labelled "cancel" and only dismisses.
		mCustomDialog = new CustomDialog(this,
				com.baidu.navisdk.R.style.BNDialog);
		mCustomDialog.setContentView(R.layout.dialog_no_icon);

		((TextView) mCustomDialog.findViewById(R.id.txtMsg))
				.setText("求救开关关闭后将无法进行紧急呼救，你确定要继续操作吗?");
		((Button) mCustomDialog.findViewById(R.id.btnCancel)).setText("仍然关闭");
		((Button) mCustomDialog.findViewById(R.id.btnSure)).setText("取消");

		((Button) mCustomDialog.findViewById(R.id.btnSure))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mCustomDialog.cancel();
					}
				});
		((Button) mCustomDialog.findViewById(R.id.btnCancel))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mCustomDialog.cancel();
						falg = false;
						// Persisted so that initViews reads false on the next visit.
						mShareFileUtils.setBoolean("jinjihujiu", false);
						pageViewaList.imgHelpOff
								.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_selector);
						// Hides the emergency-help row for the rest of this visit.
						pageViewaList.linjinjihujiu.setVisibility(View.GONE);
					}
				});
		mCustomDialog.show();
	}

	/**
	 * Information-only dialog: both callbacks are empty, so pressing ok only closes it.
	 */
	private void showTipsDialog() {
		AbDialogUtil
				.showAlertDialogOk(
						this,
						com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_locate_car_point_night,
						"重要提示",
						"地震紧急求助功能用于破坏性地震发生后的紧急求助，当您按下此按钮时，您的信息将迅速传递到应急指挥中心，"
								+ "救援人员将在第一时间赶赴现场救援。\n\n",
						"ok",
						new AbAlertDialogFragment.AbDialogOnClickListener() {
							@Override
							public void onPositiveClick() {
							}

							@Override
							public void onNegativeClick() {
							}
						});
	}
	
	/**
	 * Shown by the handler only after a reply with code "200" and status "0".
	 */
	private void showTipsDialog_question() {
		AbDialogUtil
				.showAlertDialogOk(
						this,
						com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_locate_car_point_night,
						"重要提示",
						"您的求救信息我们已收到，救援人员将尽快赶去救援，请保持镇定。\n\n",
						"ok",
						new AbAlertDialogFragment.AbDialogOnClickListener() {
							@Override
							public void onPositiveClick() {
							}

							@Override
							public void onNegativeClick() {
							}
						});
	}
	
	/**
	 * 拦截返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Intent intent = new Intent();
		// Only the first Back event (repeat count 0) navigates; repeats from a held key go to
		// super.onKeyDown.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			startActivityRight(com.mireno.earthquake.ui.HomeNewActivity.class, intent, false);
			super.backPage();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// When mPageState is above 4, the activity finishes without reading the reply.
			if (mPageState > 4) {
				finish();
				return;
			}
			// msg.obj is expected to be the same RequestBeanForQm that requestJinJIData sent, with
			// returnObj filled in.
			final RequestBeanForQm requestBean = (RequestBeanForQm) msg.obj;
			hideLoading();
			// 8000 carries a result; 8002, 8003 and 8005 show a toast and finish; 8004 only logs.
			switch (msg.what) {
			case 8000:
				// Only REQUEST_JIN_JI_DATA is handled; a reply with any other mUrlType is ignored.
				switch (requestBean.mUrlType) {
				case REQUEST_JIN_JI_DATA:
					ResultBean resultBean = (ResultBean) requestBean.returnObj;
					// The confirmation dialog appears only when code is "200" and status is "0".
					// Any other reply shows a failure message.
					if ("200".equals(resultBean.code) && "0".equals(resultBean.status)) {
						showTipsDialog_question();
					} else {
						showToast("求援请求失败，请重试", Toast.LENGTH_LONG, false);
					}
					break;
				}
				break;
			case 8003:
				yLog.i(TAG, "激活出现未知异常");
				showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
				finish();
				break;
			case 8005:
				yLog.i(TAG, "激活出现业务异常");
				showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
				finish();
				break;
			case 8004:
				yLog.i(TAG, "激活出现没有网络");
				break;
			case 8002:
				showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
				finish();
				break;
			}
		}
	};

	/**
	 * Holds the view references used by the click wiring, initViews and the close dialog;
	 * findViewById creates it before any of them run.
	 */
	class PageViewList {
		public RelativeLayout relHelpOnOff;
		public ImageView imgHelpOff;
		public LinearLayout linjinjihujiu;
		public ImageView linjinji;
		public LinearLayout linAlarm;
		public LinearLayout linfireAlarm;
		public LinearLayout linjijiu;
		public LinearLayout linJiuZhu;
		public TextView txtTop;
		public ImageView imgtopback;
		public ImageView imgTopRight;
	}

}
