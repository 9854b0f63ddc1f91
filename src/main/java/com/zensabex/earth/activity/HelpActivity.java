/*
 * Shows the help screen: it binds a small view holder, sets the title, and routes taps either to
 * the guide page or back. It also holds a version-check path. requestVersionData sends a request
 * whose reply comes back through handler, and when the reply carries a version, handler passes the
 * UpdateBean to isUpdateApps. isUpdateApps then picks an optional or a forced update dialog, and
 * the update button of either dialog starts UpdateVerServices with the download URL. The screen
 * itself is built from the top and content layouts that the load methods return to zBaseActivity.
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
import android.widget.TextView;
import android.widget.Toast;

import com.frame.utils.yLog;
import com.mireno.earth.R;
import com.zensabex.earth.base.zBaseActivity;
import com.zensabex.earth.bean.UpdateBean;
import com.zensabex.earth.net.RequestBeanForQm;
import com.zensabex.earth.net.RequestDataSingleUitlsForQm;
import com.zensabex.earth.net.zNetUtils;
import com.zensabex.earth.service.UpdateVerServices;
import com.zensabex.earth.utils.BussinessUtils;
import com.zensabex.earth.utils.zLog;
import com.zensabex.earth.utils.zViewBox;

public class HelpActivity extends zBaseActivity {

	private PageViewList pageViewaList;
	private static final String TAG = "BiNanActivity";
	private final int REQUEST_UPADTE_DATA=100;
	private final int REQUEST_VERSION = 101;
	private UpdateBean updateBean;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// The order matters: findViewById fills pageViewaList, setClickListen then reads its
		// fields, and processBiz writes the title into one of them.
		findViewById();
		setClickListen();
		processBiz();
	}
	private void setClickListen() {
		pageViewaList.imgtopback.setOnClickListener(this);
		pageViewaList.txtNewGuide.setOnClickListener(this);
	}
	@Override
	protected void findViewById() {
		// zViewBox.viewBox is the only shown code that sets the holder's view fields, so it runs
		// before super.findViewById and before any listener is attached.
		pageViewaList = new PageViewList();
		zViewBox.viewBox(this, pageViewaList);
		super.findViewById();
	}
	@Override
	protected void processBiz() {
		pageViewaList.txtTop.setText("帮助");
	}

	@Override
	public void onClick(View v) {
		Intent intent =new Intent();
		Bundle bundle=new Bundle();
		// super.onClick runs first for every tapped view; the switch then handles only the guide
		// entry and the back arrow, and any other id is ignored here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.txtNewGuide:
			startActivityLeft(GuideViewActivity.class, intent, false);//进入引导业面
			break;
		case R.id.imgtopback:
			backPage();
			break;
		}
	}
	
	/**
	 * Builds the request from the Version string resource through zNetUtils and tags it
	 * REQUEST_VERSION so handler can tell this reply apart. It also sets dialogType 0 and turns
	 * isProcessExceptionByFrame off before handing the request to the shared request singleton.
	 */
	private void requestVersionData() {
		mRequestDataSingleUitls=RequestDataSingleUitlsForQm.getInstanceOfRequestDataSingle();
		RequestBeanForQm requestBean=zNetUtils.getRequestBean(this, mShareFileUtils, R.string.Version);
		requestBean.mHandler=handler;
		requestBean.mUrlType = REQUEST_VERSION;
		requestBean.dialogType=0;
		requestBean.isProcessExceptionByFrame=false;
		mRequestDataSingleUitls.requestDataFromServer(requestBean);
	}
	private void isUpdateApps(UpdateBean updateBean) {
		String versionName =BussinessUtils.getVersionName(this);
		// Only an exact string mismatch triggers a prompt, because versions are compared for
		// equality, not order. Example: with "1.2" installed, a server "1.3" or "1.1" both differ,
		// so isforce "0" shows the optional dialog and "1" the forced one; any other isforce
		// value, or a matching version, shows nothing.
		if (updateBean.version != null
				&& !versionName.equals(updateBean.version)) {
			if (updateBean.isforce != null && "0".equals(updateBean.isforce)) {// 非强制更新
				// The download URL is file_path and file_name joined with no separator, so "dir/"
				// plus "a.apk" gives "dir/a.apk".
				showDialogUpdate(updateBean.file_path + updateBean.file_name,updateBean.version_desc);
			} else if (updateBean.isforce != null && "1".equals(updateBean.isforce)) {// 强制更新
				showDialogMustUpdate(updateBean.file_path + updateBean.file_name,updateBean.version_desc);
			}
		}
	}
	public void showDialogUpdate(final String url,String version_desc) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(version_desc);
		// Not cancelable, so the dialog closes only through one of its two buttons, and 取消 has no
		// effect beyond closing it.
		builder.setCancelable(false);
		builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 启动服务开始下载

				Intent intent = new Intent(HelpActivity.this, UpdateVerServices.class);	        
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
				Intent intent = new Intent(HelpActivity.this, UpdateVerServices.class);
	            intent.putExtra("apkUrl", url);
	            startService(intent);
	            // After the download service is started this screen finishes; the only other way
	            // out of the forced dialog is 退出, which calls exitApp.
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
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Once mPageState exceeds 4 the reply is ignored and the activity finishes instead.
			if (mPageState > 4) {
				finish();
			} else {
				RequestBeanForQm requestBean = (RequestBeanForQm) msg.obj;
				hideLoading();
				switch (msg.what) {
				case 8000:
					switch (requestBean.mUrlType) {
						case REQUEST_VERSION:
							updateBean = (UpdateBean) requestBean.returnObj;
							// A reply without a version gets a toast and no dialog; otherwise
							// isUpdateApps compares it with the installed version name.
							if (updateBean.version == null) {
								showToast("亲，木有新版本", Toast.LENGTH_SHORT,false);								
							} else {
								isUpdateApps(updateBean);
							}
							break;
					}
					break;
				case 8002:
					showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG,false);
					finish();
					break;
				case 8003:
					yLog.i(TAG, "激活出现未知异常");
					showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG,false);
					finish();
					break;
				// 8004, marked as a network error, is the one failure code that only logs; 8002,
				// 8003 and 8005 show a toast and close this screen.
				case 8004:// 网络异常
					yLog.i(TAG, "激活出现没有网络");
					break;
				case 8005:
					yLog.i(TAG, "激活出现业务异常");
					showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG,false);
					finish();
					break;
				}
			}
		};
	};
	class PageViewList {
		public TextView txtTop,txtNewGuide;
		public ImageView imgtopback, imgTopRight;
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
		View view = LayoutInflater.from(this).inflate(R.layout.help, null);
		return view;
	}
	
}
