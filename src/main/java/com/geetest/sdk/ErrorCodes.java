package com.geetest.sdk;

import com.health.safeguard.R;

/**
 * 错误提示文字
 */
public class ErrorCodes {
    /**
     * The string shown in the dialog for every failed step.
     */
    public int getTimeoutMessageId() {
        return R.string.gt3_geetest_http_timeout;
    }
}
