/*
 * Re-exports one string resource id from the common module's R class.
 */
package com.zenvotia.common.res;

import com.zenvotia.common.R;

/**
 * 字符串资源id
 */
public final class StringRes {
    public static final int cannot_connected_server = R.string.cannot_connected_server;
}
