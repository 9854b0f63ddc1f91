/*
 * Holds a loading indicator and an empty-state view. HideLoading applies the given visibility to
 * the first and always hides the second, so both views must be non-null by then.
 */
package com.zensabex.earth.base;

import android.content.Context;
import android.view.View;

/**
 * 列表页的“加载中”和“暂无数据”提示。
 */
public class LoadingHelper {

	/** 加载中提示 */
	private View mLoadingView;
	/** 暂无数据提示 */
	private View mEmptyView;

	public LoadingHelper(Context context, View loadingView, View emptyView) {
		this.mLoadingView = loadingView;
		this.mEmptyView = emptyView;
	}

	/**
	 * 数据到了：加载中提示设为 visibility（View.GONE 或 View.INVISIBLE），暂无数据提示隐藏。
	 */
	public void HideLoading(int visibility) {
		mLoadingView.setVisibility(visibility);
		mEmptyView.setVisibility(View.GONE);
	}
}
