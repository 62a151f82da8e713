/*
 * Answers network-state questions from ConnectivityManager's active network. Every check reads it
 * again, keeps no state, and gives false when the service or the active network is missing.
 * isNetworkAvailable and isMobileDataConnected only delegate to isConnected and isMobileConnected.
 */
package com.talvivik.offline.log.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Static checks of the active network.
 */
public class NetworkChangeReceiver {

    /**
     * Null when the connectivity service cannot be got or no network is active; each caller treats
     * null as false.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    /**
     * Only the network type is tested, so a Wi-Fi network that is still connecting passes;
     * isWifiConnected also requires isConnected.
     */
    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiConnected(Context context) {
        return isWifi(context) && isConnected(context);
    }

    public static boolean isMobile(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isMobileConnected(Context context) {
        return isMobile(context) && isConnected(context);
    }

    public static boolean isMobileDataConnected(Context context) {
        return isMobileConnected(context);
    }
}
