/*
 * Dialog that dims the host screen by calling the activity's showAlphaBg on show and hidAlphaBg on
 * cancel. The context must be a zBaseActivity, because both constructors cast to it.
 */
package com.zensabex.earth.base;

import android.app.Dialog;
import android.content.Context;

public class CustomDialog extends Dialog {
	private zBaseActivity baseActivity;

	public CustomDialog(Context context, int theme) {
		super(context, theme);
		this.baseActivity = (zBaseActivity) context;

	}

	public CustomDialog(Context context) {
		super(context, 0);
		this.baseActivity = (zBaseActivity) context;

	}

	@Override
	public void show() {
		if (baseActivity != null)
			baseActivity.showAlphaBg();
		super.show();
	}

	@Override
	public void cancel() {
		if (baseActivity != null)
			baseActivity.hidAlphaBg();

		// The background is hidden in every case, but the super cancel runs only while the dialog
		// is still showing.
		if (isShowing())
			super.cancel();
	}

}
