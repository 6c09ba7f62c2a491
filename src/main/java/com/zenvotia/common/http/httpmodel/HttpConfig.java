/*
 * Immutable pair of write and read timeouts, each an amount with its own unit. The constructor
 * accepts any values, including 0 or null units, and leaves the fallback to whoever reads the
 * getters. For example, (30, SECONDS, 0, null) customises only the write timeout.
 */
package com.zenvotia.common.http.httpmodel;

import java.util.concurrent.TimeUnit;

/**
 * 自定义请求超时配置. 时长为 0 或单位为 null 时, 使用 SimpleClient 的默认值.
 */
public class HttpConfig {

    private final int writeTimeout;
    private final TimeUnit writeTimeoutUnit;
    private final int readTimeout;
    private final TimeUnit readTimeoutUnit;

    public HttpConfig(int writeTimeout, TimeUnit writeTimeoutUnit, int readTimeout, TimeUnit readTimeoutUnit) {
        this.writeTimeout = writeTimeout;
        this.writeTimeoutUnit = writeTimeoutUnit;
        this.readTimeout = readTimeout;
        this.readTimeoutUnit = readTimeoutUnit;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public TimeUnit getWriteTimeoutUnit() {
        return writeTimeoutUnit;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public TimeUnit getReadTimeoutUnit() {
        return readTimeoutUnit;
    }
}
