package com.zenvotia.common.http.manager.url;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * 动态切换 BaseUrl. 请求带有 DOMAIN_NAME 请求头时, 按其值查找登记的地址, 替换请求的
 * scheme, host 和 port; 请求头在转发前移除. 未登记的名字只移除请求头.
 */
public class RetrofitUrlManager {

    /**
     * 接口方法上用 @Headers({"Domain-Name: name"}) 指定要切换到的地址
     */
    public static final String DOMAIN_NAME = "Domain-Name";

    private static volatile RetrofitUrlManager instance;

    private final Map<String, HttpUrl> domainNameHub = new ConcurrentHashMap<>();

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
     * 是否开启动态切换, 关闭时 UrlInterceptor 原样转发请求
     */
    public boolean isRun() {
        return isRun;
    }

    /**
     * 按 DOMAIN_NAME 请求头改写请求地址
     */
    public Request processRequest(Request request) {
        if (request == null) return null;

        String domainName = request.header(DOMAIN_NAME);
        if (TextUtils.isEmpty(domainName)) {
            return request;
        }

        Request.Builder builder = request.newBuilder().removeHeader(DOMAIN_NAME);
        HttpUrl domainUrl = domainNameHub.get(domainName);
        if (domainUrl == null) {
            return builder.build();
        }

        HttpUrl newUrl = request.url().newBuilder()
                .scheme(domainUrl.scheme())
                .host(domainUrl.host())
                .port(domainUrl.port())
                .build();
        return builder.url(newUrl).build();
    }
}
