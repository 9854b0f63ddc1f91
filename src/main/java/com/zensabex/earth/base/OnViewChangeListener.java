/*
 * Callback that reports a view change as an integer.
 */
package com.zensabex.earth.base;

public interface OnViewChangeListener {

	public void OnViewChange(int view);
}
