// Stand-in for andbase's AbDialogUtil: alert dialogs shown as AbAlertDialogFragment in the
// activity's fragment manager, a progress dialog, and removeDialog to close what it showed for an
// activity. The context passed in must be an Activity.
package com.ab.util;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;

import com.ab.fragment.AbAlertDialogFragment;

public class AbDialogUtil {

	private static final String DIALOG_TAG = "AbDialogUtil";

	private static ProgressDialog mProgressDialog;
	private static Context mProgressContext;

	/**
	 * 确定、取消两个按钮的提示框
	 */
	public static void showAlertDialog(Context context, int icon, String title, String message,
			AbAlertDialogFragment.AbDialogOnClickListener onClickListener) {
		AbAlertDialogFragment.newInstance(icon, title, message, "确定", "取消", onClickListener)
				.show(((Activity) context).getFragmentManager(), DIALOG_TAG);
	}

	/**
	 * 只有一个按钮（文字为 okText）的提示框，按钮回调 onPositiveClick
	 */
	public static void showAlertDialogOk(Context context, int icon, String title, String message, String okText,
			AbAlertDialogFragment.AbDialogOnClickListener onClickListener) {
		AbAlertDialogFragment.newInstance(icon, title, message, okText, null, onClickListener)
				.show(((Activity) context).getFragmentManager(), DIALOG_TAG);
	}

	/**
	 * 进度框；indeterminateDrawable 为 0 时用默认的转圈
	 */
	public static void showProgressDialog(Context context, int indeterminateDrawable, String message) {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		mProgressDialog = new ProgressDialog(context);
		if (indeterminateDrawable != 0) {
			mProgressDialog.setIndeterminateDrawable(context.getResources().getDrawable(indeterminateDrawable));
		}
		mProgressDialog.setMessage(message);
		mProgressDialog.show();
		mProgressContext = context;
	}

	/**
	 * 关闭为该 context 显示的提示框和进度框
	 */
	public static void removeDialog(Context context) {
		if (mProgressDialog != null && mProgressContext == context) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
			mProgressContext = null;
		}
		Fragment dialog = ((Activity) context).getFragmentManager().findFragmentByTag(DIALOG_TAG);
		if (dialog != null) {
			((AbAlertDialogFragment) dialog).dismissAllowingStateLoss();
		}
	}
}
