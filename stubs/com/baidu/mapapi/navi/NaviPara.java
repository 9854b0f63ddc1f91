// Stand-in for the Baidu map SDK's NaviPara: start and end of a navigation handed to BaiduMapNavigation.
package com.baidu.mapapi.navi;

import com.baidu.mapapi.model.LatLng;

public class NaviPara {

	public LatLng startPoint;
	public LatLng endPoint;
}
