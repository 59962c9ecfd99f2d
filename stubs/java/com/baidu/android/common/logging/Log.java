// Stand-in for the Baidu SDK's logging class: forwards to android.util.Log.
package com.baidu.android.common.logging;

public class Log {
	public static int e(String tag, String msg) {
		return android.util.Log.e(tag, msg);
	}

	public static int e(String tag, String msg, Throwable tr) {
		return android.util.Log.e(tag, msg, tr);
	}
}
