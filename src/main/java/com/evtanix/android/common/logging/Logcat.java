/*
 * Static wrappers that pass a tag and message straight to Android's debug and error logs.
 */
package com.evtanix.android.common.logging;

import android.util.Log;

/**
 * 推送库的日志输出
 */
public class Logcat {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
