package com.health.safeguard.util;

import com.zenvotia.common.utils.SpUtils;

/**
 * Links from /api/forum/app/env and one-time flags, kept in the cache_app preferences file so they
 * survive a restart and a logout.
 */
public class AppCache {

    private static final String SP_NAME = "cache_app";
    private static final String KEY_ME_ORDER_URL = "me_order_url";
    private static final String KEY_CLAIM_URL = "claim_url";
    private static final String KEY_PIC_URL = "pic_url";
    private static final String KEY_FIRST_DIALOG = "first_dialog";

    private static SpUtils sp() {
        // SpUtils keeps one current file for everyone, so it is selected on every access.
        return SpUtils.getInstance().setSpName(SP_NAME);
    }

    //我的订单 / 客服页
    public static void saveMeOrderUrl(String url) {
        sp().putString(KEY_ME_ORDER_URL, url);
    }

    //理赔
    public static void saveClaimUrl(String url) {
        sp().putString(KEY_CLAIM_URL, url);
    }

    //长图二维码
    public static void savePicUrl(String url) {
        sp().putString(KEY_PIC_URL, url);
    }

    /**
     * The service entry opens the saved me-order page.
     */
    public static String getServiceUrl() {
        return sp().getString(KEY_ME_ORDER_URL, "");
    }

    public static String getClaimUrl() {
        return sp().getString(KEY_CLAIM_URL, "");
    }

    public static String getPicUrl() {
        return sp().getString(KEY_PIC_URL, "");
    }

    /**
     * True only on the first call ever; the flag is cleared as it is read.
     */
    public static boolean isFirstDialog() {
        boolean first = sp().getBoolean(KEY_FIRST_DIALOG, true);
        if (first) {
            sp().putBoolean(KEY_FIRST_DIALOG, false);
        }
        return first;
    }
}
