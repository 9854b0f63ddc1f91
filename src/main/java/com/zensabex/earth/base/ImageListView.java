/*
 * Shows each dispatched touch event to an optional GestureDetector before normal dispatch. A page
 * can then recognise swipes over the list while the list still scrolls and clicks as usual.
 */
package com.zensabex.earth.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 列表把触摸事件同时交给页面的手势识别器（BiNanDetailActivity 用它识别左右滑动）。
 */
public class ImageListView extends ListView {

	private GestureDetector mGestureDetector;

	public ImageListView(Context context) {
		super(context);
	}

	public ImageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setGestureDetector(GestureDetector gestureDetector) {
		mGestureDetector = gestureDetector;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mGestureDetector != null) {
			// The detector's result is ignored, so it only observes; the list's own handling
			// always follows.
			mGestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}
}
