/*
 * Caches Retrofit service proxies in a static map keyed only by the service interface class,
 * creating each one through SdClient. The client is chosen either by a fixed API type or by a
 * custom base URL. The first call for a class decides its client, interceptors and config; later
 * calls for that class return the cached proxy whatever arguments they pass. clear empties the
 * cache so proxies are rebuilt on the next request.
 */
package com.zenvotia.common.http.base;

import android.text.TextUtils;

import com.zenvotia.common.utils.LogUtils;
import com.zenvotia.common.http.HConst;
import com.zenvotia.common.http.httpmodel.HttpConfig;

import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;

public class BaseRetro {

    /**
     * Shared by every overload, so one class maps to one proxy across all API types and base URLs.
     */
    private static final ConcurrentHashMap<Class, Object> ApiServiceMap = new ConcurrentHashMap<>();

    /**
     * Logs and returns true for a null or empty URL; the callers then return null instead of
     * building a client.
     */
    private static boolean checkBaseUrlNull(String baseUrl) {
        if (TextUtils.isEmpty(baseUrl)) {
            LogUtils.wtf(null, "API_TYPE.CUSTOM 不允许url为空");
            return true;
        }
        return false;
    }

    public static void clear() {
        ApiServiceMap.clear();
    }

    private static SdClient getClient(HConst.API_TYPE type) {
        return SdClient.getInstance(type);
    }

    private static SdClient getClient(HConst.API_TYPE type, Interceptor... interceptors) {
        return SdClient.getInstance(type, interceptors);
    }

    protected static SdClient getClient(String baseUrl) {
        return SdClient.getInstance(baseUrl, null);
    }

    protected static SdClient getClient(String baseUrl, HttpConfig config, Interceptor... interceptors) {
        return SdClient.getInstance(baseUrl, config, interceptors);
    }

    protected static <T> T getCommonService(HConst.API_TYPE type, Class<T> service) {
        // Passes an empty array rather than null, so SdClient can scan it for a ParamsInterceptor.
        return getCommonService(type, service, new Interceptor[]{});
    }

    protected static <T> T getCommonService(HConst.API_TYPE type, Class<T> service, Interceptor... interceptors) {
        if (ApiServiceMap.get(service) == null) {
            ApiServiceMap.put(service, getClient(type, interceptors).createService(service));
        }
        return (T) ApiServiceMap.get(service);
    }

    protected static <T> T getCommonService(String baseUrl, Class<T> service) {
        return getCommonService(baseUrl, service, new Interceptor[]{});
    }

    protected static <T> T getCommonService(String baseUrl, Class<T> service, HttpConfig config, Interceptor... interceptors) {
        // Only the URL overloads run this check; the API-type overloads take their host from the
        // type itself.
        if (checkBaseUrlNull(baseUrl)) return null;
        if (ApiServiceMap.get(service) == null) {
            ApiServiceMap.put(service, getClient(baseUrl, config, interceptors).createService(service));
        }
        return (T) ApiServiceMap.get(service);
    }

    protected static <T> T getCommonService(String baseUrl, Class<T> service, Interceptor... interceptors) {
        if (checkBaseUrlNull(baseUrl)) return null;
        if (ApiServiceMap.get(service) == null) {
            ApiServiceMap.put(service, getClient(baseUrl, null, interceptors).createService(service));
        }
        return (T) ApiServiceMap.get(service);
    }
}
