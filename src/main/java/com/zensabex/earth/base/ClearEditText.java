/*
 * Behaves exactly like an EditText: its three constructors only pass their arguments to the
 * matching EditText constructors.
 */
package com.zensabex.earth.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 搜索输入框（BiNanActivity、SearchActivity 的 editClearText）。
 */
public class ClearEditText extends EditText {

	public ClearEditText(Context context) {
		super(context);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
