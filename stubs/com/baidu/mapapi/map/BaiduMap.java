// Stand-in for the Baidu map SDK's BaiduMap: keeps what the screens give it (overlays, map type,
// map status, my-location layer, marker click listener) and has its MapView redraw.
// Test hooks: getOverlays(), getMarkers(), getMapStatus(), isMyLocationEnabled(),
// getMyLocationData(), getMyLocationConfigeration() and performMarkerClick(Marker).
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView view;
	final List<Overlay> overlays = new ArrayList<Overlay>();
	private final UiSettings uiSettings = new UiSettings();
	private int mapType = MAP_TYPE_NORMAL;
	private MapStatus status = new MapStatus(null, 12);
	private float maxZoom = 21;
	private float minZoom = 3;
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;
	private MyLocationConfiguration myLocationConfiguration;
	private OnMarkerClickListener onMarkerClickListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	void changed() {
		if (view != null) {
			view.invalidate();
		}
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay();
		overlay.map = this;
		overlays.add(overlay);
		changed();
		return overlay;
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
		changed();
	}

	public int getMapType() {
		return mapType;
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = clamp(update.applyTo(status));
		changed();
	}

	/** No animation here: the new status is taken at once. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public MapStatus getMapStatus() {
		return status;
	}

	/** The two bounds in either order. */
	public void setMaxAndMinZoomLevel(float max, float min) {
		maxZoom = Math.max(max, min);
		minZoom = Math.min(max, min);
		status = clamp(status);
		changed();
	}

	private MapStatus clamp(MapStatus s) {
		return new MapStatus(s.target, Math.max(minZoom, Math.min(maxZoom, s.zoom)));
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		changed();
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		changed();
	}

	public MyLocationData getMyLocationData() {
		return myLocationData;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
		changed();
	}

	public MyLocationConfiguration getMyLocationConfigeration() {
		return myLocationConfiguration;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	/** Every overlay added so far, in the order added. */
	public List<Overlay> getOverlays() {
		return new ArrayList<Overlay>(overlays);
	}

	/** The markers among the overlays, in the order added. */
	public List<Marker> getMarkers() {
		List<Marker> markers = new ArrayList<Marker>();
		for (Overlay o : overlays) {
			if (o instanceof Marker) {
				markers.add((Marker) o);
			}
		}
		return markers;
	}

	/** A tap on the marker: hands it to the listener set last; false when there is none. */
	public boolean performMarkerClick(Marker marker) {
		return onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
	}
}
