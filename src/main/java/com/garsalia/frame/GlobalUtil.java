/*
 * Keeps the screen's pixel width and height in static fields, copied from the display metrics by
 * init.
 */
package com.garsalia.frame;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 全局参数：屏幕的宽高（像素），程序启动时由 JYApplication 设置。
 */
public class GlobalUtil {
	/**
	 * Both sizes stay 0 until init runs.
	 */
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;

	public static void init(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		SCREEN_WIDTH = dm.widthPixels;
		SCREEN_HEIGHT = dm.heightPixels;
	}
}
