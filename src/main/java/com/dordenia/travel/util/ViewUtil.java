package com.dordenia.travel.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

/**
 * View helpers.
 */
public class ViewUtil {

	/**
	 * Draws a view that is not in a window: its layout width when it has one, its own height.
	 */
	public static Bitmap getViewBitmap(View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// Only a positive layout width is used as an exact width. MATCH_PARENT (-1) and
		// WRAP_CONTENT (-2) fall through to unspecified, so the content decides the width.
		int widthSpec = params != null && params.width > 0
				? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		view.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		// createBitmap throws on a zero size, so a view that measures 0 still gets a 1×1 bitmap.
		// At 4 bytes per pixel, a 1080×400 view takes 1,728,000 bytes.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()),
				Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	public static void setViewVisibility(View view, int visibility) {
		// Ignores a null view, and skips the call when the visibility is already set.
		if (view != null && view.getVisibility() != visibility) {
			view.setVisibility(visibility);
		}
	}
}
