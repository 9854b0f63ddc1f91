// Stand-in for the Baidu map SDK's PolylineOptions: a line through points, with width and ARGB colour.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions extends OverlayOptions {

	List<LatLng> points = new ArrayList<LatLng>();
	int width = 5;
	int color = 0xFF000000;

	public PolylineOptions points(List<LatLng> points) {
		this.points = new ArrayList<LatLng>(points);
		return this;
	}

	public PolylineOptions width(int width) {
		this.width = width;
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	@Override
	Overlay newOverlay() {
		return new Overlay(this);
	}
}
