/*
 * Reads device facts through the application context's system services: model, SDK level, screen
 * size, language and several identifiers. getUniqueId tries the identifiers in a fixed order,
 * Android id, IMEI, subscriber id, then Wi-Fi MAC, and returns the first non-empty one. The
 * identifier getters return an empty string when they have nothing to report, except
 * getMacAddress, which can return null.
 */
package com.zenvotia.common.utils;

import android.Manifest;
import android.content.Context;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.zenvotia.common.base.BaseApplication;

/**
 * 设备相关类
 */

public final class DeviceUtils {

    /**
     * 获取设备型号，如Nexus 6
     *
     * @return 设备型号
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 获取设备imei
     */
    public static String getImei() {
        TelephonyManager telephonyManager =
                (TelephonyManager) BaseApplication.getInstance().getApplicationContext()
                        .getSystemService(Context.TELEPHONY_SERVICE);

        String sysImei = null;

        boolean permission =
                PermissionUtils.hasPermission(Manifest.permission.READ_PHONE_STATE);

        // Without READ_PHONE_STATE or a telephony service, the id stays null and an empty string
        // is returned.
        if (permission && telephonyManager != null) {
            sysImei = telephonyManager.getDeviceId();
        }

        if (sysImei != null) {
            return sysImei;
        } else {
            return "";
        }

    }

    /**
     * 获取设备subscriberId(IMSI)
     */
    public static String getSubscriberId() {
        TelephonyManager telephonyManager =
                (TelephonyManager) BaseApplication.getInstance().getApplicationContext()
                        .getSystemService(Context.TELEPHONY_SERVICE);

        boolean permission =
                PermissionUtils.hasPermission(Manifest.permission.READ_PHONE_STATE);

        // Without READ_PHONE_STATE no id is read; a null result becomes empty.
        String subscriberId =
                !permission || null == telephonyManager ? null : telephonyManager.getSubscriberId();

        if (subscriberId != null) {
            return subscriberId;
        } else {
            return "";
        }

    }

    /**
     * 获取设备wifi mac address
     *
     * @return 当前 wifi mac address
     */
    public static String getMacAddress() {

        WifiManager wifiManager =
                (WifiManager) BaseApplication.getInstance().getApplicationContext()
                        .getSystemService(Context.WIFI_SERVICE);

        // A missing WifiManager or connection info makes the returned address null.
        WifiInfo wifiInfo = null == wifiManager ? null : wifiManager.getConnectionInfo();

        return null == wifiInfo ? null : wifiInfo.getMacAddress();
    }

    /**
     * 获取android id
     */
    public static String getAndroidId() {
        String androidId = "";
        Context context = BaseApplication.getInstance().getApplicationContext();
        if (context != null) {
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // Settings can return null; it is turned into an empty string so callers can test with
            // isEmpty.
            if (TextUtils.isEmpty(androidId)) {
                androidId = "";
            }
        }
        return androidId;
    }

    /**
     * 获取设备唯一标识码
     */
    public static String getUniqueId() {
        String result = getAndroidId();
        // Each later step runs only when the earlier one gave null or empty; concatenating with an
        // empty string leaves the value as it is.
        if (!TextUtils.isEmpty(result)) {
            result = "" + result;
        } else {
            result = getImei();
            if (!TextUtils.isEmpty(result)) {
                result = "" + result;
            } else {
                result = getSubscriberId();
                if (!TextUtils.isEmpty(result)) {
                    result = "" + result;
                } else {
                    // getMacAddress can return null; isEmpty treats that like an empty string, so
                    // the chain ends with an empty result.
                    result = getMacAddress();
                    if (!TextUtils.isEmpty(result)) {
                        result = "" + result;
                    } else {
                        return "";
                    }
                }
            }
        }

        return result;
    }

    /**
     * 获取屏幕大小
     *
     * @return 屏幕的宽*高*密度dpi
     */
    public static String getScreenSize() {
        WindowManager wm =
                (WindowManager) BaseApplication.getInstance().getApplicationContext()
                        .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // The format is width*height*dpi, for example 1080*1920*480.
        return "" + dm.widthPixels + "*" + dm.heightPixels + "*" + dm.densityDpi;
    }

    /**
     * 获取设备的sdk版本
     *
     * @return sdk版本
     */
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取当前语言
     */
    public static String getLanguage() {
        Configuration configuration = BaseApplication.getInstance()
                .getApplicationContext().getResources().getConfiguration();
        String language = "";
        if (configuration != null && configuration.locale != null) {
            // The language code of the configuration's locale, for example en; empty when no
            // locale is set.
            language = configuration.locale.getLanguage();
        }
        return language;
    }
}
