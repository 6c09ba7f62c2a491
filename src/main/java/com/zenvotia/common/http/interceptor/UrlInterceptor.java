/*
 * Passes each request to RetrofitUrlManager for rewriting while that manager reports it is
 * running; otherwise the request goes down the chain unchanged.
 */
package com.zenvotia.common.http.interceptor;

import com.zenvotia.common.http.manager.url.RetrofitUrlManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 切换URL拦截器，主要用于动态切换URL
 */
public class UrlInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(RetrofitUrlManager.getInstance().isRun() ? RetrofitUrlManager.getInstance().processRequest(chain.request()) : chain.request());
    }
}
