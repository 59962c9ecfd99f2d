// Stand-in for MeetMe's HorizontalListView: a horizontal list on android.widget.Gallery.
package com.meetme.android.horizontallistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Gallery;

public class HorizontalListView extends Gallery {
	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Selects an item; the real list scrolls to pixel x.
	 */
	public void scrollTo(int x) {
		View first = getChildAt(0);
		if (first != null && first.getWidth() > 0) {
			setSelection(Math.min(x / first.getWidth(), getCount() - 1));
		}
	}
}
