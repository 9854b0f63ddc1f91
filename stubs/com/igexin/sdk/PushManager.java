// Stand-in for the getui push SDK's PushManager; there is no push server. initialize() does what
// the real service does once it has connected: it hands the app's push receiver the device's client
// id in a broadcast with action "com.igexin.sdk.action." + the PUSH_APPID meta-data of the
// application, extras Bundle int "action" = 10002 (GET_CLIENTID) and String "clientid". The client
// id is 32 hex digits, made once and kept in the preferences file "getui_stand_in". The broadcast is
// limited to the app's own package, so Android delivers it to the manifest-declared receiver.
// Payloads (action 10001) never arrive, as nothing pushes.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.UUID;

public class PushManager {

	private static final String TAG = "PushManager";
	private static final int GET_CLIENTID = 10002;

	private static PushManager instance;

	private String mClientId;

	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	public void initialize(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("getui_stand_in", Context.MODE_PRIVATE);
		mClientId = prefs.getString("clientid", null);
		if (mClientId == null) {
			mClientId = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("clientid", mClientId).commit();
		}
		String appId = null;
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				appId = info.metaData.getString("PUSH_APPID");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (appId == null) {
			Log.w(TAG, "no PUSH_APPID meta-data in the manifest, the client id is not handed on");
			return;
		}
		Intent intent = new Intent("com.igexin.sdk.action." + appId);
		intent.setPackage(context.getPackageName());
		intent.putExtra("action", GET_CLIENTID);
		intent.putExtra("clientid", mClientId);
		context.sendBroadcast(intent);
	}

	/**
	 * Reports a push message's action to the push server. Without a server the report is only
	 * logged; the result says whether the service is initialised and both ids are given.
	 */
	public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
		Log.d(TAG, "feedback taskid=" + taskid + " messageid=" + messageid + " actionid=" + actionid);
		return mClientId != null && taskid != null && messageid != null;
	}
}
