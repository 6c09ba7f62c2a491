/*
 * Packs the parameters of one share into an Android Bundle keyed by the KEY_WX_* constants,
 * together with an int type fixed at construction. The static addParams overloads fill any Bundle
 * with guards. Each does nothing when the bundle is null or the key is empty, and the String, byte
 * array and list versions also skip empty values, so the key stays absent instead of holding an
 * empty value. The entity's own bundle is created in the constructor and can be swapped with
 * setParams.
 */
package com.zenvotia.business.share.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenvotia.common.utils.CollectionUtils;

import java.util.ArrayList;

/**
 * @describe 分享实体
 */

public class ShareEntity {
    public static final String KEY_WX_WEB_URL = "key_wx_web_url";
    public static final String KEY_WX_TITLE = "key_wx_title";
    public static final String KEY_WX_SUMMARY = "key_wx_summary";
    public static final String KEY_WX_TYPE = "key_wx_type";
    public static final String KEY_WX_IMG_BYTE_ARRAY = "key_wx_img_byte_array";
    public static final String KEY_WX_IMG_RES = "key_wx_img_res";
    public static final String KEY_WX_IMG_LOCAL = "key_wx_img_local";

    /**
     * TYPE_SESSION has the same value, 1, as TYPE_WEB, so a stored int alone does not tell which
     * of the two groups it came from.
     */
    public static final int TYPE_SESSION = 1;// 会话 聊天窗口
    public static final int TYPE_CIRCLE = 2;  //分享到朋友圈

    //分享到微信的类型
    public static final int TYPE_WEB = 1;

    /**
     * 分享的类型
     */
    private int type;

    /**
     * 分享的参数
     */
    Bundle params;

    /**
     * The constructor always creates a fresh empty bundle, so getParams returns non-null until
     * setParams is given null.
     */
    public ShareEntity(int type) {
        this.type = type;
        params = new Bundle();
    }

    /**
     * An int has no empty state, so only the bundle and key are checked; 0 is stored like any
     * other value.
     */
    public static void addParams(Bundle params, String key, int value) {
        if (params == null) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        params.putInt(key, value);
    }

    public static void addParams(Bundle params, String key, String value) {
        if (params == null) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Null and zero-length strings both return early, so the key stays absent and a later
        // getString for it yields null.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        params.putString(key, value);
    }

    public static void addParams(Bundle params, String key, byte[] value) {
        if (params == null) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (value == null || value.length == 0) {
            return;
        }

        params.putByteArray(key, value);
    }

    public static void addParams(Bundle params, String key, ArrayList<String> value) {
        if (params == null) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (CollectionUtils.isEmpty(value)) {
            return;
        }

        params.putStringArrayList(key, value);
    }


    public Bundle getParams() {
        return params;
    }

    public int getType() {
        return type;
    }

    /**
     * The given bundle reference replaces the old one as a whole; nothing from the previous bundle
     * is carried over.
     */
    public void setParams(Bundle params) {
        this.params = params;
    }
}
