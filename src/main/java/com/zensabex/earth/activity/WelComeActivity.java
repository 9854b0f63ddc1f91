/*
 * Shows a launch screen that chains three animations on the launch layout and then opens either
 * GuideViewActivity or HomeNewActivity, depending on the "first" preference. When the fade-in
 * starts and no client_id is stored, it sends an activation request whose reply comes back through
 * handler. A successful reply stores client_id and pic_server and writes the returned city and
 * level lists through their database helpers. A no-network reply clears net_status, so the
 * fade-out no longer navigates, and shows a dialog. Coming back from wireless settings restarts
 * the chain. initAnim must run before setListener1, because the listeners attach to the animations
 * it creates.
 */
package com.zensabex.earth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.utils.yLog;
import com.frame.utils.ySysInfoUtils;
import com.mireno.earth.R;
import com.mireno.earthquake.ui.HomeNewActivity;
import com.zensabex.earth.base.CustomDialog;
import com.zensabex.earth.base.zBaseActivity;
import com.zensabex.earth.bean.ActiveBean;
import com.zensabex.earth.db.CityDbHelper;
import com.zensabex.earth.db.DzLeveDbHelper;
import com.zensabex.earth.net.RequestBeanForQm;
import com.zensabex.earth.net.RequestDataSingleUitlsForQm;
import com.zensabex.earth.net.zNetUtils;
import com.zensabex.earth.utils.BussinessUtils;

public class WelComeActivity extends zBaseActivity {
	private RelativeLayout mLaunchLayout;
	private Animation mFadeIn, mFadeInScale, mFadeOut;
	private final String TAG = "Welcome";
	private final int REQUEST_ACTIVE =103;
	/**
	 * Holds the most recent decoded activation reply, set only on the 8000 path of handler.
	 */
	private ActiveBean activeBean;
	
	/**
	 * Gates navigation when the fade-out starts; the 8004 reply clears it and onActivityResult
	 * sets it again.
	 */
	private boolean net_status = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launcher);

		mLaunchLayout = (RelativeLayout) findViewById(R.id.launch);
		
		init();
		// Attaching listeners right after startAnimation still works, because the animation only
		// starts on a later frame.
		setListener1();
	}

	private void requestActivityData() {
		// activation request with the device identifiers

		String mac = BussinessUtils.getMacAddress(this);
		String imei = ySysInfoUtils.readTelephoneSerialNum(this);
		String ua = "";
		// An empty serial is replaced with a fixed sixteen-character value, so the request never
		// sends an empty identifier.
		if (imei.length() == 0) {
			imei = "0000000000000000";
		}
		mRequestDataSingleUitls = RequestDataSingleUitlsForQm
				.getInstanceOfRequestDataSingle();
		RequestBeanForQm requestBean = zNetUtils.getRequestBean(this,
				mShareFileUtils, mac, imei, ua, R.string.method_active);
		// The reply is posted to handler, and mUrlType lets handler act only on replies to this
		// activation request.
		requestBean.mHandler = handler;
		requestBean.mUrlType = REQUEST_ACTIVE;
		requestBean.dialogType = 0;
		requestBean.isProcessExceptionByFrame = false;

		mRequestDataSingleUitls.requestDataFromServer(requestBean);
	}
	final Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Once mPageState exceeds 4, any message just finishes the activity without being
			// inspected.
			if (mPageState > 4) {
				finish();
			} else {
				RequestBeanForQm requestBean = (RequestBeanForQm) msg.obj;
				switch (msg.what) {
				// 跟服务器通信的消息
				case 8000:
					// On success the reply object is read from returnObj; processActiveInfo
					// dereferences it without a null check.
					if (requestBean.mUrlType == REQUEST_ACTIVE) {
						
						activeBean = (ActiveBean)requestBean.returnObj;
						processActiveInfo(activeBean);
					}
					break;
				// Codes 8002, 8003 and 8005 all end the same way, with one long toast followed by
				// finish, and differ only in their log lines.
				case 8002:
					if (requestBean.mUrlType == REQUEST_ACTIVE) {
						showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
						finish();
					}
					break;
				case 8003:
					if (requestBean.mUrlType == REQUEST_ACTIVE) {
						yLog.i(TAG, "激活出现未知异常");
						showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
						finish();
					}
					break;
				case 8005:
					if (requestBean.mUrlType == REQUEST_ACTIVE) {
						yLog.i(TAG, "激活出现业务异常");
						showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
						finish();
					}
					break;
				case 8004:
					if(requestBean.mUrlType == REQUEST_ACTIVE){
						yLog.i(TAG, "激活出现没有网络");
						// With net_status false, the fade-out start skips navigation, so the
						// screen stays under the dialog.
						net_status = false;
						showExitDialogBy();
					}
					break;
				default:
					break;
				}
			}
		};
	};

	/**
	 * Persists the two server values, then inserts one row per list entry; for example, three
	 * cities give cCount 3 and three CityDbHelper.insert calls. A null or empty list skips both
	 * its setmContext call and its inserts.
	 */
	private void processActiveInfo(ActiveBean activeBean) {
		
		mShareFileUtils.setString("client_id", activeBean.client_id);
		mShareFileUtils.setString("pic_server", activeBean.pic_server);
		
		int cCount=0,dCount=0;
		if (activeBean.cityList!=null && activeBean.cityList.size()>0) {
			CityDbHelper.setmContext(this);
			cCount = activeBean.cityList.size();
			for(int i=0;i<cCount;i++){
				CityDbHelper.insert(activeBean.cityList.get(i).city_id, activeBean.cityList.get(i).city_name);
			}
		}
		if (activeBean.dzLeveList!=null && activeBean.dzLeveList.size()>0) {
			DzLeveDbHelper.setmContext(this);
			dCount = activeBean.dzLeveList.size();
			for (int i = 0; i < dCount; i++) {
				DzLeveDbHelper.insert(activeBean.dzLeveList.get(i).id, activeBean.dzLeveList.get(i).dic_name);			
			}
		}		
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
		View view;
		LayoutInflater inflater = LayoutInflater.from(WelComeActivity.this);
		view = inflater.inflate(R.layout.welcome, null);
		return view;
	}

	@Override
	protected void processBiz() {
	}
    public void showExitDialogBy() {
		
		// The dialog is built only while mPageState is at most 4, the same bound handler uses.
		if (mPageState <= 4) {
			CustomDialog dialog = new CustomDialog(WelComeActivity.this,
					com.baidu.navisdk.R.style.BNDialog);
			dialog.show();
			// 导入布局
			View view = LayoutInflater.from(WelComeActivity.this).inflate(
					R.layout.dialog, null);
			dialog.setContentView(view);

			// 对dialog中的元素进行处理
			TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
			Button btnSure = (Button) view.findViewById(R.id.btnSure);
			Button btnCancel = (Button) view.findViewById(R.id.btnCancel);	
			RelativeLayout layoutSure = (RelativeLayout) view
					.findViewById(R.id.sureLayout);
			RelativeLayout layoutCance = (RelativeLayout) view
					.findViewById(R.id.cancelLayout);

			layoutSure.setVisibility(View.VISIBLE);
			layoutCance.setVisibility(View.VISIBLE);
			btnSure.setText(getString(R.string.btn_setting));
			btnCancel.setText(getString(R.string.btn_cancel));
			// Math.random() is below 1, so doubling it and truncating gives 0 or 1 with about
			// equal odds, which picks one of two messages.
			int number = (int)(Math.random()*2);
			if(number == 1){
				txtMsg.setText(getString(R.string.tip_no_net1));
			}else{
				txtMsg.setText(getString(R.string.tip_no_net2));
			}
			
			btnSure.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
					// Request code 120 is the value onActivityResult matches to resume the launch
					// sequence.
					startActivityForResult(new Intent("android.settings.WIRELESS_SETTINGS"), 120);
				}
			});
			btnCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
					backPage();
					finish();
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code counts here; the fade-in then restarts, and its start re-sends
		// activation if client_id is still empty.
		if (requestCode == 120) {
			net_status = true;
			mLaunchLayout.startAnimation(mFadeIn);
		}
	}

	private void setListener1() {
		mFadeIn.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// Activation runs only while no client_id is stored, so launches after a
				// successful one skip the network.
				if("".equals(mShareFileUtils.getString("client_id", ""))){
					requestActivityData();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Each animation's end starts the next: fade-in, then fade-in-scale, then
				// fade-out.
				mLaunchLayout.startAnimation(mFadeInScale);
			}
		});
		mFadeInScale.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mLaunchLayout.startAnimation(mFadeOut);
			}
		});
		mFadeOut.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				
					// Navigation happens when the fade-out starts, not when it ends: 500 ms plus
					// 1000 ms after the first fade-in begins.
					if(net_status){
						Intent intent = new Intent();		
						// A missing "first" value defaults to true, so a fresh install opens the
						// guide screen.
						if(mShareFileUtils.getBoolean("first",true)) {
							intent.setClass(WelComeActivity.this, GuideViewActivity.class);
						}
						else {
							intent.setClass(WelComeActivity.this,HomeNewActivity.class);
						}
						startActivity(intent);
						finish();
					}	
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				
			}
		});
	}

	private void init() {
		initAnim();
		mLaunchLayout.startAnimation(mFadeIn);
	}

	private void initAnim() {
		mFadeIn = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_in);
		// The explicit durations override whatever the animation resources declare.
		mFadeIn.setDuration(500);
		mFadeInScale = AnimationUtils.loadAnimation(this,R.anim.welcome_fade_in_scale);
		mFadeInScale.setDuration(1000);
		mFadeOut = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_out);
		mFadeOut.setDuration(500);
	}
}
