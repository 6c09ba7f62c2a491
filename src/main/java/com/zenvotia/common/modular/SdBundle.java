/*
 * Wraps one Android Bundle. Each put writes to it and returns this, and getBundle returns that
 * same live instance.
 */
package com.zenvotia.common.modular;

import android.os.Bundle;

/**
 * 路由跳转携带的参数，put 可链式调用
 */
public class SdBundle {

    private final Bundle bundle = new Bundle();

    public SdBundle put(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    public SdBundle put(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
