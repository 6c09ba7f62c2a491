/*
 * Stores successful response bodies in CacheManager and serves them when the network call throws.
 * A request takes part only if it has a "cache" header of "true" or "no_params", or any
 * Cache-Control header. Its key is the URL with the query stripped (no_params) or with the
 * CacheConfig filterParams removed, plus the form fields for forced-cache POSTs. The CacheConfig
 * annotation on the request's Retrofit method also sets how long a stored entry may be served.
 */
package com.zenvotia.common.http.interceptor.cache;

import android.text.TextUtils;

import com.zenvotia.common.utils.CollectionUtils;
import com.zenvotia.common.utils.StringUtils;
import com.zenvotia.common.http.interceptor.cache.manager.CacheManager;
import com.zenvotia.common.http.manager.RetrofitMethodManager;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CacheInterceptor implements Interceptor {

    /**
     * 强制使用Cache及设置时间没有过期则使用Cache，否则使用网络接口获取数据并替换已有的Cache
     */
    static final String FORCE_CACHE = "true";
    /**
     * 不使用参数是否一致作为接口缓存的Key
     */
    static final String NO_PARAMS = "no_params";
    /**
     * 强制缓存标记
     */
    static final String CACHE_FLAG = "cache";

    /**
     * Joins a body and its save time in one stored string: a body "abc" saved at 1700 ms is stored
     * as "abc_______1700".
     */
    private static final String SAVE_TIME_SEPARATOR = "_______";

    private static final int FLAG_NO_CACHE = 1;
    private static final int FLAG_FORCE_CACHE = 2;
    private static final int FLAG_NO_PARAMS_CACHE = 3;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        int flag = FLAG_NO_CACHE;

        // The "cache" header is only read, not removed, so it is still sent to the server.
        final String cacheHeader = request.header(CACHE_FLAG);
        final String cacheControlHeader = request.header("Cache-Control");

        //当添加了添加了cache=true的header的时候，强制启动缓存
        if (!TextUtils.isEmpty(cacheHeader)) {
            // Any value other than "true" or "no_params" leaves FLAG_NO_CACHE, so such a request
            // is cached only if it also has Cache-Control.
            switch (cacheHeader) {
                case FORCE_CACHE:
                    flag = FLAG_FORCE_CACHE;
                    break;
                case NO_PARAMS:
                    flag = FLAG_NO_PARAMS_CACHE;
                    break;
            }
        }

        //如果没有setCacheControl直接走网络
        if (!(flag == FLAG_FORCE_CACHE || flag == FLAG_NO_PARAMS_CACHE) && TextUtils.isEmpty(cacheControlHeader)) {
            // With no cache flag and no Cache-Control, the call goes straight to the network and
            // nothing is stored.
            return chain.proceed(request);
        }

        //注意：需要在post请求中的Body添加key，防止相同参数post接口返回相同结果
        String cacheKey = request.url().url().toString();
        String postParams = "";
        String method = request.method();

        if (flag == FLAG_NO_PARAMS_CACHE) {
            cacheKey = StringUtils.stripQuery(cacheKey);
        } else {
            cacheKey = filterUrlParams(cacheKey);
        }
        // Form fields are added to the key only for forced-cache POSTs. With only Cache-Control,
        // POSTs to the same URL share one entry whatever their bodies.
        if (flag == FLAG_FORCE_CACHE && "POST".equals(method)) {
            postParams = getPostParams(request);
        }
        try {
            Response response = chain.proceed(request);

            if (response.isSuccessful()) {
                String bodyString = null;
                ResponseBody body = response.body();
                if (body != null){
                    // string() consumes and closes the body, which is why the response is rebuilt
                    // with the string in getOnlineResponse.
                    bodyString = body.string();
                    if (bodyString == null)
                        bodyString = "";
                    // A successful body is stored for every caching mode, with the current time
                    // appended after the separator.
                    CacheManager.getInstance().setCache(cacheKey + postParams, bodyString + SAVE_TIME_SEPARATOR + System.currentTimeMillis());
                }
                return getOnlineResponse(response, bodyString);
            } else {
                //数据请求失败，重新请求
                // The failed response is closed first, so its connection is released.
                response.close();
                // A failed response triggers one more attempt, which is returned as is and not
                // cached. If that attempt throws, the catch below serves from the cache.
                return chain.proceed(request);
            }
        } catch (Exception e) {
            // Any exception here, including one from setCache, falls back to the cache under the
            // same key.
            e.printStackTrace();
            //在网络上无法获取数据，强制使用缓存
            return readCache(chain, request, cacheKey + postParams);
        }
    }

    private Response getOnlineResponse(Response baseResponse, String responseBodyString) {
        ResponseBody originalResponseBody = baseResponse.body();
        // Only the body is replaced; headers, handshake and the rest are kept.
        return baseResponse.newBuilder()
                .body(ResponseBody.create(originalResponseBody == null ? null : originalResponseBody.contentType(), responseBodyString))
                .build();
    }

    private Response readCache(Chain chain, Request request, String cacheKey) throws IOException {
        Response offlineResponse = getCacheResponse(request, cacheKey);
        // With no usable entry, the network is tried once more, and any exception from that call
        // reaches the caller.
        if (offlineResponse == null) {
            //断网情况下，如果没有缓存，只能走正常请求链路
            return chain.proceed(request);
        } else {
            return offlineResponse;
        }
    }

    private Response getCacheResponse(Request request, String cacheKey) {
        String data = CacheManager.getInstance().getCache(cacheKey);
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        //解析过期时间
        if (data.contains(SAVE_TIME_SEPARATOR)) {
            // Split at the last separator, as the body itself may hold the same run of underscores.
            int division = data.lastIndexOf(SAVE_TIME_SEPARATOR);
            // Splits at the last separator: "abc_______1700" gives the body "abc" and the save
            // time "1700".
            String[] cacheData = {data.substring(0, division), data.substring(division + SAVE_TIME_SEPARATOR.length())};
            if (!CollectionUtils.isEmpty(cacheData)) {
                data = cacheData[0];
                if (cacheData.length > 1) {
                    // Expiry is looked up by the full request URL. A result of -1 (no annotation,
                    // or expiredTime of -1) means the entry never expires. For example, 5 MINUTES
                    // gives 300000 ms, so an entry saved 300000 ms or more ago is not served.
                    long expiredMilliSeconds = getExpiredTimeMilliSeconds(request.url().toString());
                    if (expiredMilliSeconds != -1 && (System.currentTimeMillis() - Long.parseLong(cacheData[1])) >= expiredMilliSeconds) {
                        return null;
                    }
                }
            }
        }

        // The built response has code 200, no content type and none of the original headers; only
        // the stored body is restored.
        return new Response.Builder().code(200)
                .body(ResponseBody.create(null, data))
                .request(request).message("from disk cache").protocol(Protocol.HTTP_1_0).build();
    }

    private long getExpiredTimeMilliSeconds(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        long time = -1;
        CacheConfig cacheConfig = getAnnotation(url);
        if (null != cacheConfig) {
            TimeUnit timeUnit = cacheConfig.expiredTimeUnit();
            long duration = cacheConfig.expiredTime();
            if (duration != -1) {
                time = timeUnit.toMillis(duration);
            }
        }
        return time;
    }

    /**
     * Builds "name=value" pairs from the encoded form fields, joined by commas with the trailing
     * comma removed. It skips names listed in filterParams, so fields a=1 and t=9 filtered by
     * {"t"} give "a=1". A body that is not a form gives "".
     */
    private String getPostParams(Request request) {
        String params = "";

        StringBuilder paramsBuilder = new StringBuilder();
        String url = request.url().toString();
        String[] filterParams = getFilterParams(url);
        RequestBody body = request.body();
        if (body instanceof FormBody) {
            FormBody formBody = (FormBody) body;
            if (null != formBody) {
                int size = formBody.size();
                for (int i = 0; i < size; i++) {
                    String name = formBody.encodedName(i);
                    //filter template param
                    boolean available = true;
                    if (filterParams != null) {
                        for (String param : filterParams) {
                            if (TextUtils.equals(name, param)) {
                                //need filter
                                available = false;
                            }
                        }
                    }
                    if (available) {
                        paramsBuilder.append(name);
                        paramsBuilder.append("=");
                        paramsBuilder.append(formBody.encodedValue(i));
                        paramsBuilder.append(",");
                    }
                }
                if (paramsBuilder.length() > 0) {
                    paramsBuilder.delete(paramsBuilder.length() - 1, paramsBuilder.length());
                }
            }
            params = paramsBuilder.toString();
        }
        return params;
    }

    private String filterUrlParams(String url) {
        String newUrl = url;
        String[] filterParams = getFilterParams(url);
        if (filterParams == null) {
            return newUrl;
        }

        // Each query piece whose name matches a filtered name is removed from the URL, so a
        // changing parameter such as a timestamp does not split the cache key.
        String[] paramsList = StringUtils.splitQuery(url);
        if (paramsList == null) {
            return newUrl;
        }

        for (String paramStr : paramsList) {
            String[] params = paramStr.split("=");
            if (CollectionUtils.isEmpty(params)) {
                continue;
            }
            for (String deleteParam : filterParams) {
                if (TextUtils.equals(params[0], deleteParam)) {
                    newUrl = StringUtils.removeParam(newUrl, deleteParam);
                    break;
                }
            }
        }

        return newUrl;
    }

    private String[] getFilterParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        String[] params = null;
        CacheConfig cacheConfig = getAnnotation(url);
        if (null != cacheConfig) {
            params = cacheConfig.filterParams();
        }
        return params;
    }

    private CacheConfig getAnnotation(String url) {
        // Settings come from the Retrofit method registered for this URL; only a method carrying
        // CacheConfig supplies filter names and expiry.
        Method method = RetrofitMethodManager.get().getRetrofitMethod(url);
        if (method != null && method.isAnnotationPresent(CacheConfig.class)) {
            return method.getAnnotation(CacheConfig.class);
        } else {
            return null;
        }
    }
}
