/*
 * Base class for the app's fragments: it logs each lifecycle callback with the LOG tag and turns
 * resume, pause and show/hide events into onResumePage and onPausePage calls for subclasses. Two
 * private flags decide when onResume counts as the page reappearing: isExceOnAttach is set in
 * onAttach and cleared in onPause, and isHidePage follows onHiddenChanged. isShowingPage mirrors
 * the result for outside callers. The host activity must be a FenghuotaiActivity, because onAttach
 * casts to it.
 */
package com.zensabex.earth.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.frame.utils.yLog;
import com.zensabex.earth.activity.FenghuotaiActivity;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
	/** 当前Fragment使用的标志，用于打印输出 */
	public String LOG = "";

	protected abstract void findViewById();

	protected abstract void setListener();

	/** 业务处理部分 */
	protected abstract void processBiz();

	/** 当前Fragment主Activity的引用 */
	public FenghuotaiActivity mCurrentActivity;
	/** 该Fragment布局的最项层 */
	public View topLayout;
	/** 是否触发过onAttach的事件标志 */
	private boolean isExceOnAttach = false;
	private boolean isHidePage = false;
	
	/** 是否正在显示本页面 */
	public boolean isShowingPage = true;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		isExceOnAttach = true;
		// The cast throws ClassCastException if the fragment is attached to any other activity
		// type.
		mCurrentActivity = (FenghuotaiActivity) activity;
		yLog.i("BaseFragment", LOG + ":onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		yLog.i("BaseFragment", LOG + ":onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		yLog.i("BaseFragment", LOG + ":onCreateView");

		// Subclasses that do not override this get the base Fragment result, so topLayout stays
		// whatever setTopLayout last stored.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		yLog.i("BaseFragment", LOG + ":onActivityCreated");
	}

	@Override
	public void onStart() {
		super.onStart();

		yLog.i("BaseFragment", LOG + ":onStart");
	}

	@Override
	public void onResume() {
		super.onResume();
		yLog.i("BaseFragment", LOG + ":onResume");

		// The first resume straight after attach is skipped, and so is a resume while hidden.
		// Example: attach then resume gives no call, pause calls onPausePage, and the next resume
		// calls onResumePage.
		if (!isExceOnAttach&&!isHidePage) {
			isShowingPage = true;
			onResumePage();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Clearing the flag here lets the next onResume report the page as shown again.
		isExceOnAttach = false;
		isShowingPage = false;
		// Runs on every pause, even when the page was already hidden and had received onPausePage
		// from onHiddenChanged.
		onPausePage();
		yLog.i("BaseFragment", LOG + ":onPause");
		
	}

	@Override
	public void onStop() {
		super.onStop();

		yLog.i("BaseFragment", LOG + ":onStop");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		yLog.i("BaseFragment", LOG + ":onDestroyView");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		yLog.i("BaseFragment", LOG + ":onDestroy");
	}

	@Override
	public void onDetach() {
		super.onDetach();

		yLog.i("BaseFragment", LOG + ":onDetach");
	}
	
	public void onHiddenChanged (boolean hidden){
		super.onHiddenChanged(hidden);
		yLog.i("BaseFragment", hidden+":hidden:"+LOG);
		
		// Remembered so that a later onResume does not announce a page that is still hidden.
		isHidePage = hidden;
		isShowingPage= !hidden ;
		
		if(!hidden){
			onResumePage();
		}else{
			onPausePage();
		}
		
	}
	
	public abstract void onPausePage(Object... objs);
	
	public abstract void onResumePage(Object... objs);
	
	public boolean onBack() {
		return false;
	}

	/** 執行頭部布局显示 */
	public void setTopLayout(View v) {
		topLayout = v;
	}


	/** 对Fragment进行使用处理 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	/**
	 * Held apart from the Fragment's own arguments; it is set only through setBundle and may be
	 * null.
	 */
	private Bundle bundle;

	/** 设置Fragment参数 */
	public void setBundle(Bundle b) {
		this.bundle = b;
	}

	/** 获取Fragment参数 */
	public Bundle getBundle() {
		return bundle;
	}

}
