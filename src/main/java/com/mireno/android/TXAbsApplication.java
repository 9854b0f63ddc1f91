package com.mireno.android;

import android.app.Application;

import com.mireno.android.util.TXHttpUtil;
import com.mireno.android.util.TXToastUtil;

import de.greenrobot.event.EventBus;

/**
 * Base application: hands the context-less singletons their context, runs {@link #run()} on a
 * background thread once at start, and receives every event posted to the default EventBus in
 * {@link #onEventMainThread(Object)}.
 */
public abstract class TXAbsApplication extends Application implements Runnable {

	@Override
	public void onCreate() {
		super.onCreate();
		TXToastUtil.getInstatnce().init(this);
		TXHttpUtil.getInstance().init(this);
		EventBus.getDefault().register(this);
		new Thread(this).start();
	}

	@Override
	public void onTerminate() {
		EventBus.getDefault().unregister(this);
		super.onTerminate();
	}

	/**
	 * 后台初始化，在 onCreate 时于新线程中执行一次
	 */
	public abstract void run();

	/**
	 * 主线程接收 EventBus 事件
	 */
	public abstract void onEventMainThread(Object evt);
}
