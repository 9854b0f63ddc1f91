// Stand-in for the Baidu map SDK's Overlay: something BaiduMap.addOverlay put on the map.
package com.baidu.mapapi.map;

public class Overlay {

	/** What the overlay was made from (polylines and polygons are drawn from it). */
	final OverlayOptions options;
	BaiduMap map;

	Overlay(OverlayOptions options) {
		this.options = options;
	}

	/** Takes the overlay off its map. */
	public void remove() {
		if (map != null) {
			map.overlays.remove(this);
			map.changed();
			map = null;
		}
	}

	void changed() {
		if (map != null) {
			map.changed();
		}
	}
}
