// Stand-in for the Baidu map SDK (a renderer): something drawn on the map.
package com.baidu.mapapi.map;

import android.graphics.Canvas;

public abstract class Overlay {
	BaiduMap map;

	abstract void draw(Canvas canvas, MapView view);

	public void remove() {
		map.overlays.remove(this);
		map.view.invalidate();
	}
}
