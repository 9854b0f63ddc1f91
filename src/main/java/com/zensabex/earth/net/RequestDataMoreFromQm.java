/*
 * Singleton that passes request beans to the inherited requestDataMore and routes the finished
 * results back through each bean's mHandler. For what 8000 it handles a reply containing "success"
 * by comparing its etag with a stored .etag file. On a match it parses the saved .data file;
 * otherwise it parses the reply and saves both files. Any other reply is parsed as an error and
 * sent on as 8005, except code 30, which clears the stored login and opens a dialog that exits the
 * app.
 */
package com.zensabex.earth.net;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.navisdk.R;
import com.frame.net.yRequestDataMoreUtils;
import com.frame.page.yBaseActivity;
import com.frame.utils.yIOUitls;
import com.frame.utils.yLog;
import com.frame.utils.ySysInfoUtils;
import com.zensabex.earth.base.CustomDialog;
import com.zensabex.earth.base.zBaseActivity;
import com.zensabex.earth.bean.ErrorBean;
import com.zensabex.earth.bean.ReturnBean;
import com.zensabex.earth.handler.ErrorHandler;
import com.zensabex.earth.handler.EtagHandler;
import com.zensabex.earth.info.Constant;
import com.zensabex.earth.utils.BussinessUtils;

/**
 * 请求数据
 */
public class RequestDataMoreFromQm extends yRequestDataMoreUtils {

	public static RequestDataMoreFromQm mRequestDataMoreFromQm;

	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards.
	 */
	public static RequestDataMoreFromQm getInstanceOfRequestDataSingle() {
		if (mRequestDataMoreFromQm == null)
			mRequestDataMoreFromQm = new RequestDataMoreFromQm();
		return mRequestDataMoreFromQm;
	}

	/**
	 * Private, so instances come only from getInstanceOfRequestDataSingle.
	 */
	private RequestDataMoreFromQm() {
	};

	public void requestDataFromServer(RequestBeanForQm nRequestBean) {
		requestDataMore(nRequestBean);
	}

	@Override
	public void callBackProcess(Message nMsg) {
	}

	/**
	 * msg.obj is always the RequestBeanForQm that was sent; results go to its mHandler, except
	 * error code 30, which notifies exceptionHandler instead.
	 */
	@Override
	public void callBackForPage(Message msg) {
		final RequestBeanForQm requestBean = (RequestBeanForQm) msg.obj;
		yLog.i("netdata", requestBean.cacheName + " data= "
				+ requestBean.mReturnDataStr);
		switch (msg.what) {
		// 当返回数据与记录etag一致时不重新解析文件直接从本地发送数据到结果处理
		case 8000:
			// This is a plain substring test: any reply text containing "success" takes the data
			// path.
			if (requestBean.mReturnDataStr.contains("success")) {
				try {
					// EtagHandler yields the ReturnBean whose etag is compared below; the bean's
					// own mBaseHandler does the real parse.
					ReturnBean returnBean = (ReturnBean) new EtagHandler()
							.parseJSON(requestBean.mReturnDataStr);
					// 得到本地的ETag
					String localEtag = null;
					// Without a cacheName no etag file is read, so localEtag stays null and the
					// cache is neither used nor written.
					if (requestBean.cacheName != null
							&& requestBean.cacheName.length() > 0) {
						localEtag = BussinessUtils.readFileByLines(
								ySysInfoUtils.getSDPath()
										+ Constant.C_DATA_CACHE_PATH,
								requestBean.cacheName + ".etag");
					}
					String localContent = null;
					// A cache hit needs a non-empty server etag equal to the stored one: server
					// "abc" with stored "abc" reads name.data, while an empty server etag always
					// skips the cache.
					if (returnBean.etag.length() > 0
							&& returnBean.etag.equals(localEtag)) {
						// 如果返回数据与本地数据一致 直接使用本地数据
						localContent = BussinessUtils.readFileByLines(
								ySysInfoUtils.getSDPath()
										+ Constant.C_DATA_CACHE_PATH,
								requestBean.cacheName + ".data");
					}
					// An empty or missing .data file falls back to parsing the fresh reply, even
					// when the etags matched.
					if (localContent != null && localContent.length() > 0) {
						requestBean.returnObj = requestBean.mBaseHandler
								.parseJSON(localContent);
						requestBean.isFromCache = true;
						yLog.i("netdata", requestBean.cacheName + "数据来自缓存");
					} else {
						requestBean.returnObj = requestBean.mBaseHandler
								.parseJSON(requestBean.mReturnDataStr);
						// Both files are overwritten only when the server etag is non-empty and
						// differs from the stored one, and a cacheName exists.
						if (returnBean.etag.length() > 0
								&& !returnBean.etag.equals(localEtag)
								&& requestBean.cacheName != null
								&& requestBean.cacheName.length() > 0) {
							// 将数据数据保存下来,方便读取
							yIOUitls.saveStrToSD(ySysInfoUtils.getSDPath()
									+ Constant.C_DATA_CACHE_PATH,
									requestBean.cacheName + ".etag", false,
									returnBean.etag);
							yIOUitls.saveStrToSD(ySysInfoUtils.getSDPath()
									+ Constant.C_DATA_CACHE_PATH,
									requestBean.cacheName + ".data", false,
									requestBean.mReturnDataStr);
						}
					}
					// Success is reported as 8000 with the filled bean, whether its data came from
					// the cache or from the reply.
					Message nMsg = new Message();
					nMsg.obj = requestBean;
					nMsg.what = 8000;
					requestBean.mHandler.sendMessage(nMsg);
				} catch (Exception ex) {
					ex.printStackTrace();
					String erroLog = BussinessUtils.getExceptionStr(ex);
					if (erroLog != null && erroLog.length() > 0) {
					}
					// Any parse or file failure on the success path becomes 8005.
					Message nMsg = new Message();
					nMsg.obj = requestBean;
					nMsg.what = 8005;
					requestBean.mHandler.sendMessage(nMsg);
				}
			} else {
				try {
					// 执行报错处理
					ErrorBean errorBean = (ErrorBean) new ErrorHandler()
							.parseJSON(requestBean.mReturnDataStr);
					requestBean.returnObj = errorBean;
					// Code 30 ends the session: stored user info, token and id are cleared, and
					// the expiry dialog is raised through exceptionHandler.
					if ("30".equals(errorBean.code)) {
						if (requestBean.mContext instanceof zBaseActivity) {
							BussinessUtils
									.clearUserInfo(((zBaseActivity) requestBean.mContext).mShareFileUtils);
							((zBaseActivity) requestBean.mContext).mShareFileUtils
									.setString(Constant.USERTOKEN, "");
							((zBaseActivity) requestBean.mContext).mShareFileUtils
									.setString(Constant.USER_ID, "");
							Message nMsg = new Message();
							nMsg.obj = requestBean;
							nMsg.what = 0;
							exceptionHandler.sendMessage(nMsg);
						}
						// Breaking here leaves the switch, so code 30 never reaches the 8005 send
						// below.
						break;
					}else if("50".equals(errorBean.code)){
						((zBaseActivity) requestBean.mContext).showToast("你发布的太快，请休息一下", Toast.LENGTH_SHORT, true);
					}else if("40".equals(errorBean.code)){
						((zBaseActivity) requestBean.mContext).showToast("你已被禁言了", Toast.LENGTH_SHORT, true);
					}
					// 根据错误 定义处理方式 目前所有错误处理都一样
					Message nMsg = new Message();
					// Codes 50 and 40 show a toast first; every error other than 30 then reports
					// 8005, with the ErrorBean in returnObj.
					nMsg.obj = requestBean;
					nMsg.what = 8005;
					requestBean.mHandler.sendMessage(nMsg);
				} catch (Exception ex) {
					// 当解析报错信息失败
					ex.printStackTrace();
					// If the error body itself cannot be parsed, the caller still gets 8005.
					Message nMsg = new Message();
					nMsg.obj = requestBean;
					nMsg.what = 8005;
					requestBean.mHandler.sendMessage(nMsg);
				}
			}
			break;
		case 8002:
			// 8002, 8003 and 8004 are forwarded unchanged to the caller's handler.
			requestBean.mHandler.sendMessage(msg);
			break;
		case 8003:
			requestBean.mHandler.sendMessage(msg);
			break;
		case 8004:
			requestBean.mHandler.sendMessage(msg);
			break;
		// Any other code is dropped without notifying anyone.
		default:
			break;
		}
	}
	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that first creates this singleton.
	 */
	final Handler exceptionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			RequestBeanForQm requestBean = (RequestBeanForQm) msg.obj;
			showExitDialog(
					(zBaseActivity) requestBean.mContext,
					"登录已失效，请重新登录",
					"退出");
		}
	};
	public void showExitDialog(final Context context, String content,
			String sureName) {
		// Only a zBaseActivity gets a dialog, because both exit paths call its exitApp and
		// preferences.
		if (!(context instanceof zBaseActivity)) {
			return;
		}
		if (context == null)
			return;
		// A page whose mPageState is above 4 gets no dialog.
		if (((yBaseActivity) context).mPageState > 4)
			return;
		final CustomDialog dialog = new CustomDialog(context,
				R.style.BNDialog);
		// The dialog is shown first, and setContentView then swaps in the inflated layout.
		dialog.show();
		View view = LayoutInflater.from(context).inflate(
				com.mireno.earth.R.layout.dialog, null);
		dialog.setContentView(view);
		ImageView imgIcon = (ImageView) view.findViewById(com.mireno.earth.R.id.imgIcon);
		// The icon is hidden, so the image set on the next line is not visible.
		imgIcon.setVisibility(View.GONE);
		imgIcon.setImageResource(R.drawable.nsdk_drawable_rg_ic_turn_branch_center_s);
		TextView txtMsg = (TextView) view.findViewById(com.mireno.earth.R.id.txtMsg);
		View viewLine = view.findViewById(com.mireno.earth.R.id.viewLine);
		Button btnSure = (Button) view.findViewById(com.mireno.earth.R.id.btnSure);
		RelativeLayout layoutSure = (RelativeLayout) view
				.findViewById(com.mireno.earth.R.id.sureLayout);
		RelativeLayout layoutCancel = (RelativeLayout) view
				.findViewById(com.mireno.earth.R.id.cancelLayout);
		// Cancel is always hidden, leaving at most the one confirm button.
		layoutCancel.setVisibility(View.GONE);
		txtMsg.setText(content);
		// An empty sureName hides the confirm button and its divider, so only the listed keys can
		// close the dialog.
		if (sureName.length() > 0)
			btnSure.setText(sureName);
		else {
			layoutSure.setVisibility(View.GONE);
			viewLine.setVisibility(View.GONE);
		}
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Back, Home, Search or Menu close the dialog and exit the app; returning false
				// lets the key event carry on.
				if (keyCode == KeyEvent.KEYCODE_BACK
						|| keyCode == KeyEvent.KEYCODE_HOME
						|| keyCode == KeyEvent.KEYCODE_SEARCH
						|| keyCode == KeyEvent.KEYCODE_MENU) {
					dialog.cancel();
					((zBaseActivity) context).exitApp();
				}
				return false;
			};
		});
		// Confirm clears the stored token and user id, then exits the app.
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				((zBaseActivity) context).mShareFileUtils
						.setString(Constant.USERTOKEN, "");
				((zBaseActivity) context).mShareFileUtils.setString(
						Constant.USER_ID, "");
				((zBaseActivity) context).exitApp();
			}
		});
	}
}
