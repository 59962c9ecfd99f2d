/*
 * Makes rounded-corner or circular bitmaps by drawing the source through a rounded-rectangle mask.
 */
package com.dordenia.travel.ui.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ImageView;

/** 图片处理：圆角和圆形头像 */
public class ImageUtil {

	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		return clip(bitmap, pixels);
	}

	/** The loader hands over no bitmap for a user without a picture. */
	public static void initUserImage(ImageView imageView, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		// Crops the centred square: a 200x100 bitmap gives a size of 100 taken from x 50, y 0, and
		// the radius of 50 then turns it into a circle.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
				(bitmap.getHeight() - size) / 2, size, size);
		imageView.setImageBitmap(clip(square, size / 2f));
	}

	private static Bitmap clip(Bitmap bitmap, float radius) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The mask is drawn first; SRC_IN then keeps the bitmap's pixels only where the mask has
		// alpha, which leaves the corners clear.
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
