// Stand-in for the Baidu map SDK (a renderer): the description of a line through points.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions extends OverlayOptions {
	private int width;
	private int color;
	private List<LatLng> points;

	public PolylineOptions width(int width) {
		this.width = width;
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	/**
	 * Nothing is checked here; the Baidu SDK rejects a null list or one with fewer than two
	 * points.
	 */
	public PolylineOptions points(List<LatLng> points) {
		this.points = points;
		return this;
	}

	Overlay newOverlay() {
		final List<LatLng> line = new ArrayList<LatLng>(points);
		final Paint paint = new Paint();
		paint.setColor(color);
		paint.setStrokeWidth(width);
		return new Overlay() {
			void draw(Canvas canvas, MapView view) {
				for (int i = 1; i < line.size(); i++) {
					PointF a = view.toScreen(line.get(i - 1));
					PointF b = view.toScreen(line.get(i));
					canvas.drawLine(a.x, a.y, b.x, b.y, paint);
				}
			}
		};
	}
}
