// Stand-in for the Baidu map SDK (a renderer): a picture at a point of the map.
package com.baidu.mapapi.map;

import android.graphics.Canvas;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
	public final LatLng position;
	public final int zIndex;
	public BitmapDescriptor icon;

	Marker(LatLng position, BitmapDescriptor icon, int zIndex) {
		this.position = position;
		this.icon = icon;
		this.zIndex = zIndex;
	}

	public int getZIndex() {
		return zIndex;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
		map.view.invalidate();
	}

	void draw(Canvas canvas, MapView view) {
		view.drawPicture(canvas, icon, position, 0);
	}
}
