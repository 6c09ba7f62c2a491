package com.zenvotia.common.utils;

import android.text.TextUtils;

/**
 * 日志相关工具类。
 */
public class LogUtils {

    private static final String TAG = "i";


    /**
     * Static-only; even reflective construction throws.
     */
    private LogUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 调试-日志信息打印
     *
     * @param tag 调试的时候添加特殊的调试前缀,用来方便log过滤,如"At[MainThread]"
     * @param msg 日志
     */
    public static void verbose(String tag, String msg) {
        // Nothing is written, even for non-empty messages. Every method here returns without
        // output, so calls have no side effects.
        if (!TextUtils.isEmpty(msg)) {
        }
    }

    /**
     * 调试
     *
     * @param tag 调试的时候添加特殊的调试前缀,用来方便log过滤,如"At[MainThread]"
     * @param msg 日志
     */
    public static void debug(String tag, String msg) {
    }

    /**
     * 信息
     *
     * @param tag 调试的时候添加特殊的调试前缀,用来方便log过滤,如"At[MainThread]"
     * @param msg 日志
     */
    public static void info(String tag, String msg) {
    }

    /**
     * 警告
     *
     * @param tag 调试的时候添加特殊的调试前缀,用来方便log过滤,如"At[MainThread]"
     * @param msg 日志
     */
    public static void warn(String tag, String msg) {
        if (!TextUtils.isEmpty(msg)) {
        }
    }

    /**
     * 错误
     *
     * @param tag 调试的时候添加特殊的调试前缀,用来方便log过滤,如"At[MainThread]"
     * @param msg 日志
     */
    public static void error(String tag, String msg) {
    }

    /**
     * 断言
     *
     * @param tag 调试的时候添加特殊的调试前缀,用来方便log过滤,如"At[MainThread]"
     * @param msg 日志
     */
    public static void wtf(String tag, String msg) {
        if (!TextUtils.isEmpty(msg)) {
        }
    }


}
