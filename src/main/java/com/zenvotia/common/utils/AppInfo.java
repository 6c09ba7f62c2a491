/*
 * Reads the app's own versionName from the PackageManager, using the application context that
 * BaseApplication provides. A lookup failure and a null versionName both come back as the empty
 * string.
 */
package com.zenvotia.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zenvotia.common.base.BaseApplication;

/**
 * 应用信息
 */
public class AppInfo {

    private AppInfo() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 获取应用版本名（versionName）
     *
     * @return 版本名，取不到时返回空字符串，不会返回null
     */
    public static String getVersionName() {
        Context context = BaseApplication.getInstance().getApplicationContext();
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // The PackageInfo's versionName may be null, so null is mapped to "" to keep the
            // no-null promise.
            return packageInfo.versionName == null ? "" : packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
