package com.zenvotia.common.http.base.contract;

import okhttp3.OkHttpClient;

/**
 * Retrofit 客户端: 绑定 OkHttpClient 与 baseUrl, 创建接口服务, 销毁.
 */
public interface IRetrofit {

    /**
     * 使用 client 和 baseUrl 构建 Retrofit
     */
    void attachBaseUrl(OkHttpClient client, String baseUrl);

    /**
     * 创建接口服务, 需先调用 attachBaseUrl
     */
    <T> T createService(Class<T> service);

    /**
     * 释放 Retrofit
     */
    void destory();
}
