// Stand-in for the Baidu map SDK's MapStatusUpdate: a change to apply to the map's status.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

	private final LatLng target;
	private final float zoom;
	private final float zoomBy;

	MapStatusUpdate(LatLng target, float zoom, float zoomBy) {
		this.target = target;
		this.zoom = zoom;
		this.zoomBy = zoomBy;
	}

	MapStatus applyTo(MapStatus current) {
		LatLng t = target != null ? target : current.target;
		float z = Float.isNaN(zoom) ? current.zoom : zoom;
		return new MapStatus(t, z + zoomBy);
	}
}
