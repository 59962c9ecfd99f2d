/*
 * A ViewPager subclass with just the constructor used for XML inflation; it changes no paging
 * behavior.
 */
package com.dordenia.travel.ui.main;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** 主页的ViewPager */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
