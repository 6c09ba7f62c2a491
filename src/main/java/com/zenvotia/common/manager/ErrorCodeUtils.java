/*
 * Posts error codes through ErrorEvent and classifies them by range.
 */
package com.zenvotia.common.manager;

import com.zenvotia.common.event.ErrorEvent;

/**
 * 异常处理
 */

public class ErrorCodeUtils {
    /**
     * 发送错误码
     */
    public static void postErrorCode(int code) {
        ErrorEvent.post(code);
    }

    /**
     * code不在35001~35050区间内时返回true
     */
    public static boolean isErrorCode(int code) {
        // Bounds are inclusive: 35001 and 35050 give false, 35000 and 35051 give true.
        return code < 35001 || code > 35050;
    }
}
