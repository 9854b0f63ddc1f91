package com.mireno.android.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts from anywhere on the main thread, with the application context set by
 * TXAbsApplication.onCreate.
 */
public class TXToastUtil {

	private static TXToastUtil instance;

	private Context mContext;

	public static synchronized TXToastUtil getInstatnce() {
		if (instance == null) {
			instance = new TXToastUtil();
		}
		return instance;
	}

	/**
	 * Called by TXAbsApplication.onCreate.
	 */
	public void init(Context context) {
		mContext = context.getApplicationContext();
	}

	public void showMessage(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}
}
