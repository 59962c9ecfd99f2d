// Stand-in for the Baidu map SDK (a renderer): a plain View that draws the map's overlays around its centre.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
	private final BaiduMap mMap = new BaiduMap(this);
	private final Paint mPaint = new Paint();
	private boolean mPaused;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return mMap;
	}

	/**
	 * Does nothing here; the Baidu SDK shows or hides the zoom buttons.
	 */
	public void showZoomControls(boolean show) {
	}

	public void onPause() {
		mPaused = true;
	}

	public void onResume() {
		mPaused = false;
		invalidate();
	}

	public void onDestroy() {
		mMap.clear();
	}

	PointF toScreen(LatLng ll) {
		MapStatus s = mMap.mapStatus;
		// Scales linearly in degrees, unlike the SDK's Mercator projection, and no map tiles are
		// drawn beneath the overlays.
		double scale = 256 * Math.pow(2, s.zoom) / 360;
		return new PointF((float) (getWidth() / 2 + (ll.longitude - s.target.longitude) * scale),
				(float) (getHeight() / 2 - (ll.latitude - s.target.latitude) * scale));
	}

	void drawPicture(Canvas canvas, BitmapDescriptor bd, LatLng ll, int yOffset) {
		Bitmap bitmap = bd.getBitmap(getResources());
		if (bitmap != null) {
			PointF p = toScreen(ll);
			canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() / 2f,
					p.y - bitmap.getHeight() + yOffset, null);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mPaused) {
			return;
		}
		for (Overlay overlay : mMap.overlays) {
			overlay.draw(canvas, this);
		}
		MyLocationData d = mMap.myLocationData;
		if (mMap.myLocationEnabled && d != null) {
			PointF p = toScreen(new LatLng(d.latitude, d.longitude));
			mPaint.setColor(0xFF3385FF);
			canvas.drawCircle(p.x, p.y, 8, mPaint);
		}
		InfoWindow w = mMap.infoWindow;
		if (w != null) {
			drawPicture(canvas, w.bitmapDescriptor, w.position, w.yOffset);
		}
	}
}
