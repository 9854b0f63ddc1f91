// Stand-in for the Baidu map SDK's PolygonOptions: a filled area through points, with an outline.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolygonOptions extends OverlayOptions {

	List<LatLng> points = new ArrayList<LatLng>();
	Stroke stroke;
	int fillColor = 0xFF000000;

	public PolygonOptions points(List<LatLng> points) {
		this.points = new ArrayList<LatLng>(points);
		return this;
	}

	public PolygonOptions stroke(Stroke stroke) {
		this.stroke = stroke;
		return this;
	}

	public PolygonOptions fillColor(int fillColor) {
		this.fillColor = fillColor;
		return this;
	}

	@Override
	Overlay newOverlay() {
		return new Overlay(this);
	}
}
