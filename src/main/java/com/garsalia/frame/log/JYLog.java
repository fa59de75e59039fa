/*
 * Debug logging wrappers that fall back to the tag JYLog for an empty tag and print a null message
 * as the text null.
 */
package com.garsalia.frame.log;

import android.util.Log;

/**
 * 日志输出
 */
public class JYLog {
	private static final String TAG = "JYLog";

	public static void d(String tag, String msg) {
		Log.d(tag == null || tag.length() == 0 ? TAG : tag, String.valueOf(msg));
	}

	public static void println(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}
}
