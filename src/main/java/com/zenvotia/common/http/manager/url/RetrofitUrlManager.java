/*
 * Lazy singleton that passes requests through. processRequest returns each request unchanged, and
 * isRun starts true with nothing in this class setting it otherwise.
 */
package com.zenvotia.common.http.manager.url;

import okhttp3.Request;

/**
 * BaseUrl 管理. 没有登记切换地址的接口, 请求原样转发.
 */
public class RetrofitUrlManager {

    /**
     * volatile so the double-checked init in getInstance publishes a fully built object.
     */
    private static volatile RetrofitUrlManager instance;

    private volatile boolean isRun = true;

    private RetrofitUrlManager() {
    }

    public static RetrofitUrlManager getInstance() {
        if (instance == null) {
            synchronized (RetrofitUrlManager.class) {
                if (instance == null) {
                    instance = new RetrofitUrlManager();
                }
            }
        }
        return instance;
    }

    /**
     * 是否开启处理, 关闭时 UrlInterceptor 原样转发请求
     */
    public boolean isRun() {
        return isRun;
    }

    public Request processRequest(Request request) {
        return request;
    }
}
