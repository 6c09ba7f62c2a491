/*
 * Reports the kind of the active connection as text, read from ConnectivityManager.
 */
package com.geetest.sdk;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * 当前网络类型
 */
public class NetworkInfo {
    /**
     * "wifi", "mobile", "other", or "none" when not connected.
     */
    public String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both lead to "none" below.
        android.net.NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi and mobile, such as ethernet, comes back as "other".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : "other";
    }
}
