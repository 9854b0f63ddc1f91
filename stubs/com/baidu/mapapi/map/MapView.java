// Stand-in for the Baidu map SDK's MapView: a plain View without map tiles. It draws a flat
// background (light for the normal map, dark green for satellite) and, around the map status's
// centre at its zoom, the polygons, polylines, markers (their icons, or dots) and the
// my-location dot that its BaiduMap holds.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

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
		MapStatus status = map.getMapStatus();
		centreLat = status.target == null ? 0 : status.target.latitude;
		centreLng = status.target == null ? 0 : status.target.longitude;
		float density = getResources().getDisplayMetrics().density;
		// Pixels per degree: a 256 dp world at zoom 0, doubling with each zoom level.
		scale = 256.0 * density * Math.pow(2, status.zoom) / 360.0;

		List<Marker> markers = new ArrayList<Marker>();
		for (Overlay o : map.overlays) {
			if (o instanceof Marker) {
				markers.add((Marker) o);
			} else if (o.options instanceof PolygonOptions) {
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

		// Higher zIndex on top; equal ones in the order added.
		Collections.sort(markers, new Comparator<Marker>() {
			public int compare(Marker a, Marker b) {
				return a.getZIndex() < b.getZIndex() ? -1 : (a.getZIndex() == b.getZIndex() ? 0 : 1);
			}
		});
		paint.setStyle(Paint.Style.FILL);
		for (Marker m : markers) {
			if (m.getPosition() == null) {
				continue;
			}
			float mx = x(m.getPosition());
			float my = y(m.getPosition());
			BitmapDescriptor icon = m.getIcon();
			if (icon != null && icon.resId != 0) {
				Drawable d = getResources().getDrawable(icon.resId, null);
				int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : (int) (24 * density);
				int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : (int) (24 * density);
				d.setBounds((int) mx - w / 2, (int) my - h / 2, (int) mx - w / 2 + w, (int) my - h / 2 + h);
				d.draw(canvas);
			} else {
				paint.setColor(0xFFD03030);
				canvas.drawCircle(mx, my, 6 * density, paint);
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
