/*
 * Answers whether the device has an active, connected network, using the connectivity system
 * service.
 */
package com.garsalia.ydw.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state check. Rebuilt from the callers.
 */
public class MovieUtils {

    /** 网络是否连接. */
    public static boolean NetState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both count as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
