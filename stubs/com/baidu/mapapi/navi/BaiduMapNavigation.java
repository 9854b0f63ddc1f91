// Stand-in for the Baidu map SDK's BaiduMapNavigation: there is no web map service here, so
// opening web navigation does nothing.
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {

	public static void openWebBaiduMapNavi(NaviPara para, Context context) {
	}
}
