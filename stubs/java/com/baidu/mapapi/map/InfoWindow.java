// Stand-in for the Baidu map SDK (a renderer): a popup over a point of the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
	public final BitmapDescriptor bitmapDescriptor;
	public final LatLng position;
	public final int yOffset;
	public final OnInfoWindowClickListener listener;

	public InfoWindow(BitmapDescriptor bd, LatLng position, int yOffset,
			OnInfoWindowClickListener listener) {
		this.bitmapDescriptor = bd;
		this.position = position;
		this.yOffset = yOffset;
		this.listener = listener;
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}
}
