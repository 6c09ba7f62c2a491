/*
 * Sends debug messages to the Android log at debug level under the given tag.
 */
package com.geetest.sdk.Bind;

import android.util.Log;

/**
 * 调试日志
 */
public class Logger {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
