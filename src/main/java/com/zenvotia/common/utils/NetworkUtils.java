/*
 * Answers connectivity questions from the ConnectivityManager's active network, which is fetched
 * anew through BaseApplication's application context on each call. Every public check goes through
 * getActiveNetworkInfo. A missing service and no active network both read as not connected, with
 * type NONE.
 */
package com.zenvotia.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenvotia.common.base.BaseApplication;

/**
 * 网络状态工具类（需要 ACCESS_NETWORK_STATE 权限）
 */
public class NetworkUtils {

    /**
     * 网络类型：无网络、wifi、其他（移动网络等）
     */
    public enum NetworkType {
        NONE,
        WIFI,
        MOBILE
    }

    private NetworkUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) BaseApplication.getInstance().getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null, and that case is folded into the same null as having
        // no active network.
        return null == connectivityManager ? null : connectivityManager.getActiveNetworkInfo();
    }

    /**
     * 当前是否有已连接的网络
     */
    public static boolean isNetworkConnected() {
        NetworkInfo networkInfo = getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * 同 {@link #isNetworkConnected()}
     */
    public static boolean isNetworkAvailable() {
        return isNetworkConnected();
    }

    /**
     * 同 {@link #isNetworkConnected()}
     */
    public static boolean isConnected() {
        return isNetworkConnected();
    }

    /**
     * 获取当前网络类型，未连接时为 NONE，wifi 以外的已连接网络都算 MOBILE
     */
    public static NetworkType getNetworkType() {
        NetworkInfo networkInfo = getActiveNetworkInfo();
        // An active network that is not yet connected counts as NONE, matching isNetworkConnected.
        if (networkInfo == null || !networkInfo.isConnected()) {
            return NetworkType.NONE;
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.WIFI;
        }
        // Any other connected type, such as ethernet, is reported as MOBILE.
        return NetworkType.MOBILE;
    }
}
