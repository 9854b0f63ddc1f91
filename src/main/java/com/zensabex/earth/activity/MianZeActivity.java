/*
 * Shows the disclaimer page, with its title set in processBiz and a back arrow that leaves the
 * page. It also holds a version-check flow: requestVersionData sends a version request whose reply
 * arrives on handler. The handler passes the server's version to isUpdateApps, which compares it
 * with the installed version and opens an optional or a forced update dialog. The update button in
 * either dialog starts UpdateVerServices with the download URL.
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

/**
 * 免责声明的界面
 *
 */
public class MianZeActivity extends zBaseActivity {	
	private static final String TAG = "MianZeActivity";

	/**
	 * Filled by zViewBox.viewBox in findViewById, which onCreate calls before setClickListen
	 * registers the back arrow.
	 */
	class PageViewList {		
		/** 标题  */
		public TextView txtTop;
		public ImageView imgTopRight;
		/**返回键*/
		public ImageView imgtopback;		
	}
	
	private PageViewList pageViewaList;
	/**
	 * Set as mUrlType on the version request and compared in handler to recognise its reply.
	 */
	private final int REQUEST_VERSION = 101;
	private UpdateBean updateBean;
	
	@Override
	protected View loadContentLayout() {
		LayoutInflater mLayoutInflater = LayoutInflater.from(this);
		View view = mLayoutInflater.inflate(R.layout.mianze, null);
		return view;
	}

	@Override
	protected View loadBottomLayout() {
		return null;
	}

	@Override
	protected View loadTopLayout() {
		LayoutInflater mLayoutInflater = LayoutInflater.from(this);
		View view = mLayoutInflater.inflate(R.layout.top_layout, null);
		return view;
	}
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		findViewById();
		setClickListen();
		processBiz();
	}
	
	private void setClickListen(){
		pageViewaList.imgtopback.setOnClickListener(this);
	}
	
	@Override
	protected void findViewById() {
		pageViewaList = new PageViewList();		
		zViewBox.viewBox(this, pageViewaList);
		
		super.findViewById();
	}
	
	@Override
	protected void processBiz() {
		pageViewaList.txtTop.setText("免责声明");
	}
	
	@Override
	public void onClick(View v){
		Intent intent = new Intent();	
		Bundle bundle = new Bundle();
		// The base class's onClick runs first; this method only adds handling for the back arrow.
		super.onClick(v);
		switch(v.getId()){	
			case R.id.imgtopback:
				backPage();					
				break;
		}		
	}
	
	private void requestVersionData(){
		mRequestDataSingleUitls = RequestDataSingleUitlsForQm.getInstanceOfRequestDataSingle();					
		// The reply comes back to handler tagged with REQUEST_VERSION.
		RequestBeanForQm  requestBean = zNetUtils.getRequestBean(this, mShareFileUtils, R.string.Version);
		requestBean.mHandler = handler;
		requestBean.mUrlType = REQUEST_VERSION;
		requestBean.dialogType = 0;
		requestBean.isProcessExceptionByFrame=false;
		mRequestDataSingleUitls.requestDataFromServer(requestBean);

	}	
	
	final Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			// When mPageState is above 4 the activity finishes without reading the message.
			if(mPageState > 4){
				finish();
			}
			else{
				RequestBeanForQm  requestBean = (RequestBeanForQm )msg.obj;			
				hideLoading();
				switch(msg.what){
					case 8000:
						// A reply that carries a version goes to isUpdateApps; a null version
						// shows a "no new version" toast.
						if(requestBean.mUrlType == REQUEST_VERSION){
							updateBean = (UpdateBean)requestBean.returnObj;
							if(updateBean.version!=null){
								isUpdateApps(updateBean);
							}
							else{
								showToast("亲，木有新版本", Toast.LENGTH_SHORT, false);
							}		
						}
						break;
					// Codes 8002, 8003 and 8005 show the same long error toast and close the page,
					// 8004 is only logged and the page stays, and any other code does nothing
					// beyond hiding the loading view.
					case 8002:
						showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
						finish();
						break;
					case 8005: //处理业务功能时出现异常
						yLog.i(TAG, "激活出现业务异常");
						
						
						showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
						finish();
						break;
					case 8004: 
						yLog.i(TAG, "激活出现没有网络");
						break;

					case 8003:
						yLog.i(TAG, "激活出现未知异常");
						showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
						finish();
						break;
				}			
			}
		}
	};
	
	/**
	 * 出来版本更新
	 * @param updateBean
	 */
	private void isUpdateApps(UpdateBean updateBean) {
		String versionName = BussinessUtils.getVersionName(this);
		if(updateBean.version!=null){
			// Any difference in the version name strings counts as an update, so a server version
			// older than the installed one also prompts. isforce "0" opens the optional dialog,
			// "1" the forced one, and null or any other value shows nothing. The URL is file_path
			// joined directly to file_name, so "a/" and "b.apk" give "a/b.apk".
			if(!versionName.equals(updateBean.version)){
				if(updateBean.isforce!=null&&"0".equals(updateBean.isforce)){ //自愿更新
					showDialogUpdate(updateBean.file_path + updateBean.file_name,updateBean.version_desc);
				}else if(updateBean.isforce!=null&&"1".equals(updateBean.isforce)){//强制更新
					showDialogMustUpdate(updateBean.file_path + updateBean.file_name,updateBean.version_desc);
				}
			}
		}
	}
	
	
	/**
	 * 自愿升级的dialog
	 * @param url
	 */
	public void showDialogUpdate(final String url,String version_desc){
		// Not cancelable, so it closes only through its buttons; "取消" just dismisses it and the
		// app keeps running on the old version.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(version_desc);
		builder.setCancelable(false);
		builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(MianZeActivity.this, UpdateVerServices.class);
				zLog.i("test", "apkUrl"+url);
				intent.putExtra("apkUrl",url);
				startService(intent);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		builder.create().show();
	}

	/**
	 * 强制升级的dialog
	 */
	public void showDialogMustUpdate(final String url,String version_desc){
		// Forced form: "更新" starts the download service and finishes this page, and "退出" calls
		// exitApp. Since the dialog is not cancelable, the user must choose one of the two.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(version_desc);
		builder.setCancelable(false);
		builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {		
				Intent intent = new Intent(MianZeActivity.this, UpdateVerServices.class);
				intent.putExtra("apkUrl",url);
				startService(intent);
				finish();
			}
		});
		builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				exitApp();
			}
		});
		builder.create().show();
	}
}
