/*
 * Sends messages and exceptions to Log.e; the Throwable form logs an empty message followed by the
 * stack trace.
 */
package com.dordenia.travel.util;

import android.util.Log;

/**
 * Error log under one tag.
 */
public class TLog {

	private static final String TAG = "travel";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void e(Throwable e) {
		Log.e(TAG, "", e);
	}
}
