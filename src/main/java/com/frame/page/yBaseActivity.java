package com.frame.page;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 功能：页面基类 记录页面的生命周期状态
 * mPageState: 1 onCreate 2 onStart 3 onResume 4 onPause 5 onStop 6 onDestroy
 * 大于4表示页面已经不可见或已销毁 异步返回的数据不再处理
 * onCreate不加载布局 由子类在super.onCreate之后加载
 */
public abstract class yBaseActivity extends FragmentActivity {

	//页面状态
	public int mPageState = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mPageState = 1;
		super.onCreate(savedInstanceState);
		yActivityStack.addActivity(this);
	}

	@Override
	protected void onStart() {
		mPageState = 2;
		super.onStart();
	}

	@Override
	protected void onResume() {
		mPageState = 3;
		super.onResume();
	}

	@Override
	protected void onPause() {
		mPageState = 4;
		super.onPause();
	}

	@Override
	protected void onStop() {
		mPageState = 5;
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		mPageState = 6;
		yActivityStack.removeActivity(this);
		super.onDestroy();
	}

	/**
	 * 获取当前页面的类名(不含包名)
	 */
	public String getLocalClassNameBySelf() {
		return getClass().getSimpleName();
	}

	/** 初始化偏好设置 */
	public void initShareUtils() {
	}

	/** 加载全局布局 */
	protected void loadGlobalLayout() {
	}

	/** 查找全局布局中的控件 */
	protected void findGlobalViewById() {
	}

	/** 查找页面控件 */
	protected void findViewById() {
	}

	/** 设置监听 */
	protected void setListener() {
	}

	/** 刷新页面 */
	public void refresh(Object... param) {
	}

	/** 业务处理 */
	protected abstract void processBiz();
}
