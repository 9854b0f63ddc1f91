/*
 * Shows an about page with the running version name and a marker for a pending update, and lets
 * the user ask a server whether a newer version exists. Tapping the update row sends a request
 * that carries this activity's handler. The network layer answers through that handler with a
 * result code. A success result leads to comparing version names and showing either an optional or
 * a forced update dialog. Accepting either dialog clears the stored "is_update" flag, hides the
 * marker and starts the update service with the download address.
 */
package com.zensabex.earth.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.navisdk.R;
import com.frame.utils.yLog;
import com.zensabex.earth.base.zBaseActivity;
import com.zensabex.earth.bean.UpdateBean;
import com.zensabex.earth.net.RequestBeanForQm;
import com.zensabex.earth.net.RequestDataSingleUitlsForQm;
import com.zensabex.earth.net.zNetUtils;
import com.zensabex.earth.service.UpdateVerServices;
import com.zensabex.earth.utils.BussinessUtils;
import com.zensabex.earth.utils.zLog;
import com.zensabex.earth.utils.zViewBox;

public class AboutActivity extends zBaseActivity {

	private static final String TAG = "BiNanActivity";
	private PageViewList pageViewaList;
	/**
	 * Request codes; REQUEST_VERSION is stored in the request's mUrlType so the handler can tell
	 * which reply arrived.
	 */
	private final int REQUEST_UPADTE_DATA = 0x64;// /应用升级
	private final int REQUEST_VERSION = 0x65;// /应用升级数据
	
	private UpdateBean updateBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be bound before listeners and texts are set, because both steps dereference
		// the holder's fields.
		findViewById();
		setClickListen();
		processBiz();
	}

	private void setClickListen() {
		pageViewaList.imgtopback.setOnClickListener(this);
		pageViewaList.linUpdate.setOnClickListener(this);
	}

	protected void findViewById() {

		pageViewaList = new PageViewList();
		// Hands the holder to zViewBox so its view fields are set before any of them is used.
		zViewBox.viewBox(this, pageViewaList);

		super.findViewById();
	}

	protected void processBiz() {
		pageViewaList.txtTop.setText("关于我们");
		// The stored "is_update" flag decides whether the new-version marker shows; both update
		// dialogs reset it to false once the user accepts.
		if(mShareFileUtils.getBoolean("is_update", false)){
			pageViewaList.txtNew.setVisibility(View.VISIBLE);
		}else{
			pageViewaList.txtNew.setVisibility(View.GONE);
		}
		pageViewaList.txtKePuNewsTitle.setText("乌兰察布地震通v"
				+ BussinessUtils.getVersionName(this));

	}

	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle data = new Bundle();

		super.onClick(v);

		// Only these two ids are handled here; other clicks reach just the base onClick.
		switch (v.getId()) {

		case R.id.linUpdate:
			    requestVersionData();
			break;
		case com.mireno.earth.R.id.imgtopback:
			
			backPage();
			break;
		}
	}
	private void requestVersionData() {
		mRequestDataSingleUitls = RequestDataSingleUitlsForQm
				.getInstanceOfRequestDataSingle();
		RequestBeanForQm requestBeanForQm = zNetUtils.getRequestBean(this,
				this.mShareFileUtils, com.mireno.earth.R.string.Version);
		// The reply is posted to the handler below, tagged with REQUEST_VERSION so it can be
		// matched there.
		requestBeanForQm.mHandler = handler;
		requestBeanForQm.mUrlType = REQUEST_VERSION;
		requestBeanForQm.dialogType = 0;
		requestBeanForQm.isProcessExceptionByFrame = false;
		mRequestDataSingleUitls.requestDataFromServer(requestBeanForQm);

	}
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// When mPageState is above 4, the activity finishes and the reply is dropped unread.
			if (mPageState > 4) {
				finish();
				return;
			} else {
				RequestBeanForQm requestBeanForQm = (RequestBeanForQm) msg.obj;
				// The loading view is hidden for every reply, whatever its code.
				hideLoading();
				switch (msg.what) {
				// Code 8000 carries the returned UpdateBean; a null version shows a toast instead
				// of a dialog.
				case 8000:
					 if (requestBeanForQm.mUrlType == REQUEST_VERSION) {
							updateBean = (UpdateBean) requestBeanForQm.returnObj;
							if(updateBean.version != null)
							{
								AboutActivity.this.isUpdateApps(updateBean);
							}else{
								showToast("亲，木有新版本", Toast.LENGTH_SHORT, false);
							}
						}
					break;
				case 8005:// 业务出现异常
					yLog.i(TAG, "激活出现业务异常");
					showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
					// 直接退出程序
					finish();
					break;
				// Code 8004 only logs and keeps the page open, unlike 8002, 8003 and 8005, which
				// toast and finish.
				case 8004:// 没有网络
					yLog.i(TAG, "激活出现没有网络");
					break;
				case 8003:// 未知异常
					yLog.i(TAG, "激活出现未知异常");
					showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
					// 直接退出程序
					finish();
					break;
				case 8002:
					showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
					// 直接退出程序
					finish();
					break;
				}

			}

		}
	};
	private void isUpdateApps(UpdateBean updateBean) {
		String curVerName = BussinessUtils.getVersionName(this);
		// 有新的版本号
		if (updateBean.version != null&& !curVerName.equals(updateBean.version)) {
			// isforce "0" gives the optional dialog, "1" the forced one, and any other value shows
			// a toast.
			if (updateBean.isforce != null&& "0".equals(updateBean.isforce)) {
				// The download address is file_path joined directly with file_name, with no
				// separator added.
				showDialogUpdate(updateBean.file_path + updateBean.file_name,updateBean.version_desc);
			} else if (updateBean.isforce != null&& "1".equals(updateBean.isforce)) {
				showDialogMustUpdate(updateBean.file_path + updateBean.file_name,updateBean.version_desc);
			} else {
				showToast("您已是最新版本", Toast.LENGTH_LONG, false);
			}

		}
	}
		// 选择更新
		public void showDialogUpdate(final String url, String version_desc) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(version_desc);
			// Back and outside taps can't dismiss the dialog, so the user must pick a button.
			builder.setCancelable(false);
			builder.setPositiveButton("更新",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(AboutActivity.this, UpdateVerServices.class);
							zLog.i("test", "apkUrl" + url);
							intent.putExtra("apkUrl", url);
							pageViewaList.txtNew.setVisibility(View.GONE);
							// Clearing the flag before the service starts keeps the marker hidden
							// the next time this page opens.
							mShareFileUtils.setBoolean("is_update", false);
							startService(intent);

						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});

			builder.create().show();
		}

		// 强制更新
		public void showDialogMustUpdate(final String url, String version_desc) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(version_desc);
			builder.setCancelable(false);
			builder.setPositiveButton("更新",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(AboutActivity.this, UpdateVerServices.class);
							mShareFileUtils.setBoolean("is_update", false);
							pageViewaList.txtNew.setVisibility(View.GONE);
							intent.putExtra("apkUrl", url);
							startService(intent);
							// In the forced case the page closes after the download starts, and
							// declining exits the whole app instead of just dismissing.
							finish();
						}
					});
			builder.setNegativeButton("退出",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							exitApp();
						}
					});
			builder.create().show();
		}

	/**
	 * View holder whose fields are bound by zViewBox in findViewById and read by setClickListen
	 * and processBiz.
	 */
	class PageViewList {
		public ImageView imgtopback;
		public TextView txtTop;
		public TextView txtNew;
		public LinearLayout linUpdate;
		public TextView txtKePuNewsTitle;
		public ImageView imgTopRight;
	}

	@Override
	protected View loadTopLayout() {

		// Supplies the top bar to the base activity's page frame.
		View view = LayoutInflater.from(this).inflate(com.mireno.earth.R.layout.top_layout, null);

		return view;
	}

	@Override
	protected View loadBottomLayout() {
		// Returning null gives the page no bottom layout.
		return null;
	}

	@Override
	protected View loadContentLayout() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.nsdk_layout_common_dialog, null);
		return view;
	}
}
