// Stand-in for the Baidu map SDK's Marker: a point on the map with an icon and a z-order.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

	private LatLng position;
	private BitmapDescriptor icon;
	private int zIndex;

	Marker(MarkerOptions options) {
		super(options);
		position = options.position;
		// A marker given frames shows the first one.
		icon = options.icon == null && options.icons != null && !options.icons.isEmpty() ? options.icons.get(0) : options.icon;
		zIndex = options.zIndex;
	}

	public LatLng getPosition() {
		return position;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
		changed();
	}

	public int getZIndex() {
		return zIndex;
	}

	public void setZIndex(int zIndex) {
		this.zIndex = zIndex;
		changed();
	}
}
