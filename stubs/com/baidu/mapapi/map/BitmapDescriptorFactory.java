// Stand-in for the Baidu map SDK's BitmapDescriptorFactory: wraps a drawable resource id
// (no Context needed, the screens call it from field initialisers).
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor(resId);
	}
}
