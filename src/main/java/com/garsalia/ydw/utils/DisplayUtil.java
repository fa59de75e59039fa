/*
 * One static dp-to-pixel conversion using the screen density of the given context.
 */
package com.garsalia.ydw.utils;

import android.content.Context;

/**
 * 尺寸转换. Rebuilt from the callers.
 */
public class DisplayUtil {

    /** dp -> px, rounded. */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds; e.g. 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
