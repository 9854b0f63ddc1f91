// Stand-in for the Baidu map SDK's MapView: a plain View without map tiles. It draws a flat
// background (light for the normal map, dark green for satellite) and, around the map status's
// centre at its zoom, the polygons, polylines, markers (their icons, or dots) and the
// my-location dot that its BaiduMap holds. A tap (down and up near one spot) on a drawn marker goes
// to the BaiduMap's marker listener, the topmost marker under the finger; no other gestures.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MapView extends View {

	private final BaiduMap map;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		map = new BaiduMap(this);
	}

	public BaiduMap getMap() {
		return map;
	}

	// Lifecycle calls of the SDK's map engine; nothing runs in the background here.
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	private double centreLat, centreLng, scale;
	private float downX, downY;

	/** The centre and pixels per degree of the map status: a 256 dp world at zoom 0, doubling with each zoom level. */
	private void project() {
		MapStatus status = map.getMapStatus();
		centreLat = status.target == null ? 0 : status.target.latitude;
		centreLng = status.target == null ? 0 : status.target.longitude;
		scale = 256.0 * getResources().getDisplayMetrics().density * Math.pow(2, status.zoom) / 360.0;
	}

	/** The markers with a position, bottom first: higher zIndex on top, equal ones in the order added. */
	private List<Marker> markers() {
		List<Marker> markers = new ArrayList<Marker>();
		for (Marker m : map.getMarkers()) {
			if (m.getPosition() != null) {
				markers.add(m);
			}
		}
		Collections.sort(markers, new Comparator<Marker>() {
			public int compare(Marker a, Marker b) {
				return a.getZIndex() < b.getZIndex() ? -1 : (a.getZIndex() == b.getZIndex() ? 0 : 1);
			}
		});
		return markers;
	}

	/** The marker's icon, or null when it is drawn as a dot. */
	private Drawable icon(Marker m) {
		BitmapDescriptor icon = m.getIcon();
		return icon != null && icon.resId != 0 ? getResources().getDrawable(icon.resId, null) : null;
	}

	/** Where a marker is drawn: its icon d centred on its position, or a dot when d is null. */
	private Rect bounds(Marker m, Drawable d) {
		float density = getResources().getDisplayMetrics().density;
		int w = (int) (12 * density), h = w;
		if (d != null) {
			w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : (int) (24 * density);
			h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : (int) (24 * density);
		}
		int mx = (int) x(m.getPosition()), my = (int) y(m.getPosition());
		return new Rect(mx - w / 2, my - h / 2, mx - w / 2 + w, my - h / 2 + h);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = e.getX();
			downY = e.getY();
		} else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (Math.abs(e.getX() - downX) <= slop && Math.abs(e.getY() - downY) <= slop) {
				project();
				List<Marker> markers = markers();
				for (int i = markers.size() - 1; i >= 0; i--) {
					if (bounds(markers.get(i), icon(markers.get(i))).contains((int) e.getX(), (int) e.getY())) {
						map.performMarkerClick(markers.get(i));
						break;
					}
				}
			}
		}
		return true;
	}

	private float x(LatLng p) {
		return (float) (getWidth() / 2.0 + (p.longitude - centreLng) * scale);
	}

	private float y(LatLng p) {
		return (float) (getHeight() / 2.0 - (p.latitude - centreLat) * scale);
	}

	private Path path(List<LatLng> points, boolean close) {
		Path path = new Path();
		for (int i = 0; i < points.size(); i++) {
			if (i == 0) {
				path.moveTo(x(points.get(i)), y(points.get(i)));
			} else {
				path.lineTo(x(points.get(i)), y(points.get(i)));
			}
		}
		if (close) {
			path.close();
		}
		return path;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(map.getMapType() == BaiduMap.MAP_TYPE_SATELLITE ? 0xFF3E5A3C : 0xFFF2EFE6);
		project();
		float density = getResources().getDisplayMetrics().density;

		for (Overlay o : map.overlays) {
			if (o.options instanceof PolygonOptions) {
				PolygonOptions p = (PolygonOptions) o.options;
				Path path = path(p.points, true);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(p.fillColor);
				canvas.drawPath(path, paint);
				if (p.stroke != null) {
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(p.stroke.strokeWidth);
					paint.setColor(p.stroke.color);
					canvas.drawPath(path, paint);
				}
			} else if (o.options instanceof PolylineOptions) {
				PolylineOptions p = (PolylineOptions) o.options;
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(p.width);
				paint.setColor(p.color);
				canvas.drawPath(path(p.points, false), paint);
			}
		}

		paint.setStyle(Paint.Style.FILL);
		for (Marker m : markers()) {
			Drawable d = icon(m);
			if (d != null) {
				d.setBounds(bounds(m, d));
				d.draw(canvas);
			} else {
				paint.setColor(0xFFD03030);
				canvas.drawCircle(x(m.getPosition()), y(m.getPosition()), 6 * density, paint);
			}
		}

		MyLocationData me = map.getMyLocationData();
		if (map.isMyLocationEnabled() && me != null) {
			LatLng p = new LatLng(me.latitude, me.longitude);
			paint.setColor(0x332A7BE4);
			canvas.drawCircle(x(p), y(p), Math.max(8 * density, (float) (me.accuracy / 111320.0 * scale)), paint);
			paint.setColor(0xFF2A7BE4);
			canvas.drawCircle(x(p), y(p), 5 * density, paint);
		}
	}
}
