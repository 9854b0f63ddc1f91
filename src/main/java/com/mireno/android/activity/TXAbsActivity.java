package com.mireno.android.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;

import de.greenrobot.event.EventBus;

/**
 * Base activity: onCreate sets the view from {@link #inflateContentView()}, then runs initData,
 * initView and updateView. Messages to mHandler reach handleMessage on the main thread, messages to
 * mAsynHandler reach handleAsynMsg on a background thread, and every EventBus event reaches
 * onEventMainThread while the activity lives.
 */
public abstract class TXAbsActivity extends FragmentActivity implements OnClickListener, Handler.Callback {

	/** 主线程消息，交给 handleMessage */
	protected Handler mHandler;
	/** 后台线程消息，交给 handleAsynMsg */
	protected Handler mAsynHandler;
	private HandlerThread mAsynThread;
	private ProgressDialog mLoadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHandler = new Handler(this);
		mAsynThread = new HandlerThread(getClass().getSimpleName());
		mAsynThread.start();
		mAsynHandler = new Handler(mAsynThread.getLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				return handleAsynMsg(msg);
			}
		});
		EventBus.getDefault().register(this);
		setContentView(inflateContentView());
		initData();
		initView();
		updateView();
	}

	@Override
	protected void onDestroy() {
		hideLoading();
		EventBus.getDefault().unregister(this);
		mAsynThread.quit();
		super.onDestroy();
	}

	/**
	 * 显示加载框
	 */
	public void showLoading(String msg) {
		if (mLoadingDialog == null) {
			mLoadingDialog = new ProgressDialog(this);
			mLoadingDialog.setCancelable(false);
		}
		mLoadingDialog.setMessage(msg);
		mLoadingDialog.show();
	}

	/**
	 * 隐藏加载框
	 */
	public void hideLoading() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	/**
	 * 退出应用
	 */
	public void exitApp() {
		finish();
	}

	public abstract View inflateContentView();

	public abstract void initData();

	public abstract void initView();

	public abstract void updateView();

	/**
	 * 后台线程处理 mAsynHandler 的消息
	 */
	public abstract boolean handleAsynMsg(Message msg);

	public abstract void onEventMainThread(Object event);
}
