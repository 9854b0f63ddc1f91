// Stand-in for the Baidu navigation SDK's BaiduNaviManager. There is no route engine or key
// check here: initEngine reports the engine started and the key accepted; launchNavigator hands
// the route straight to the screen's OnStartNavigationListener.onJumpToNavigator, whose Bundle holds
// "start_name", "start_lng", "start_lat", "end_name", "end_lng", "end_lat" (String, double),
// "calc_mode", "strategy" (int) and "real_navi" (boolean), as the screen gave them.
package com.baidu.navisdk;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;

public class BaiduNaviManager {

	public interface OnStartNavigationListener {
		void onJumpToNavigator(Bundle configParams);

		void onJumpToDownloader();
	}

	private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();

	public static BaiduNaviManager getInstance() {
		return INSTANCE;
	}

	private BaiduNaviManager() {
	}

	public void initEngine(Activity activity, String sdcardDir, BNaviEngineManager.NaviEngineInitListener engineListener,
			LBSAuthManagerListener authListener) {
		authListener.onAuthResult(0, "");
		engineListener.engineInitStart();
		engineListener.engineInitSuccess();
	}

	public void launchNavigator(Activity activity, BNaviPoint start, BNaviPoint end, int calcMode, boolean realNavi, int strategy,
			OnStartNavigationListener listener) {
		Bundle config = new Bundle();
		config.putString("start_name", start.getName());
		config.putDouble("start_lng", start.getLongitude());
		config.putDouble("start_lat", start.getLatitude());
		config.putString("end_name", end.getName());
		config.putDouble("end_lng", end.getLongitude());
		config.putDouble("end_lat", end.getLatitude());
		config.putInt("calc_mode", calcMode);
		config.putInt("strategy", strategy);
		config.putBoolean("real_navi", realNavi);
		listener.onJumpToNavigator(config);
	}
}
