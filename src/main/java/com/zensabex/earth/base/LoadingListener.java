/*
 * Callback fired when the user taps retry after a failed load.
 */
package com.zensabex.earth.base;

public interface LoadingListener {
	/** 点击刷新时的监听 */
	public void OnRetryClick();
}
