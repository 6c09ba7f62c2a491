package com.geetest.sdk;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * SDK 版本与设备信息
 */
public class SdkConstants {
    public static String VERSION = "3.0.0";

    /**
     * Device info for the ajax request's mi: brand, model, Android release, screen size and
     * density, comma-separated.
     */
    public static String getDeviceInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Build.BRAND + "," + Build.MODEL + "," + Build.VERSION.RELEASE + ","
                + metrics.widthPixels + "x" + metrics.heightPixels + "," + metrics.densityDpi;
    }
}
