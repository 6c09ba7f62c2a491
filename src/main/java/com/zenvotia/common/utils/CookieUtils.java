/*
 * Writes and clears cookies in the WebView CookieManager. setCookies turns each map entry into a
 * name=value cookie for one URL and then persists the store. setAllCookies repeats that for each
 * domain, so the store is persisted once per domain. clearCookies removes all cookies without
 * persisting afterwards.
 */
package com.zenvotia.common.utils;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.zenvotia.common.base.BaseApplication;

import java.util.Map;
import java.util.Set;

/**
 * cookie处理类
 */

public class CookieUtils {
    /**
     * Description : cookie清除重置
     */
    public static void clearCookies() {
        CookieManager cookieManager =
                CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }

    /**
     * Description : cookie设置
     */
    public static void setCookies(String siteUrl, Map<String, String> cookies) {
        CookieManager cookieManager =
                CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (!CollectionUtils.isEmpty(cookies)) {
            Set<Map.Entry<String, String>> sets = cookies.entrySet();
            for (Map.Entry<String, String> entry : sets) {
                // Entries with an empty name or value are skipped, so a map of sid to abc and lang
                // to an empty string sets only sid=abc.
                if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    String cookieKeyValue = entry.getKey() + "=" + entry.getValue();
                    cookieManager.setCookie(siteUrl, cookieKeyValue);
                }
            }
        }

        // Before Lollipop, persisting goes through CookieSyncManager, which has to be created
        // before sync; later versions flush the CookieManager directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(BaseApplication.getInstance()
                    .getApplicationContext()).sync();
        } else {
            cookieManager.flush();
        }
    }

    /**
     * Description : 多域名设置cookie
     *
     * @param allCookies 域名到该域名cookie键值对的映射
     */
    public static void setAllCookies(Map<String, Map<String, String>> allCookies) {
        if (CollectionUtils.isEmpty(allCookies)) {
            return;
        }
        CookieManager cookieManager =
                CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        Set<Map.Entry<String, Map<String, String>>> set = allCookies.entrySet();
        for (Map.Entry<String, Map<String, String>> entry : set) {
            // Null or empty domains are skipped; the inner map is passed to setCookies as it is.
            if (TextUtils.isEmpty(entry.getKey())) {
                continue;
            }
            setCookies(entry.getKey(), entry.getValue());
        }
    }


}
