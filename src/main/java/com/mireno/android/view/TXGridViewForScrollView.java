package com.mireno.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView for use inside a ScrollView: it measures to the full height of all its rows, so it
 * does not scroll by itself.
 */
public class TXGridViewForScrollView extends GridView {

	public TXGridViewForScrollView(Context context) {
		super(context);
	}

	public TXGridViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TXGridViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
