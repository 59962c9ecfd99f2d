/*
 * Shows short toasts using the application context unless a context is passed, so code without an
 * activity can still show one.
 */
package com.dordenia.travel.util;

import android.content.Context;
import android.widget.Toast;

import com.dordenia.travel.contentvalue.MyApplication;

/**
 * Short toasts.
 */
public class RemindUtil {

	public static void makeToast(int resId) {
		Toast.makeText(MyApplication.getInstance(), resId, Toast.LENGTH_SHORT).show();
	}

	public static void makeToast(String text) {
		makeToast(MyApplication.getInstance(), text);
	}

	public static void makeToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
