package com.mireno.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView for use inside a ScrollView: it measures to the full height of all its rows, so it
 * does not scroll by itself.
 */
public class TXListViewForScrollView extends ListView {

	public TXListViewForScrollView(Context context) {
		super(context);
	}

	public TXListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TXListViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
