/*
 * Builds and caches one configured client per API type name or per custom base URL, both kept in
 * one static map. Each constructor first goes through addInterceptor, which makes sure a
 * ParamsInterceptor is present. It then calls attachBaseUrlByApiType, which picks the host and
 * HTTP logger for the type and hands them to SimpleClient to build the OkHttp client and Retrofit
 * instance. Interceptors and config matter only when an entry is first created; a cached client is
 * returned unchanged. clear drops the cache.
 */
package com.zenvotia.common.http.base;

import android.text.TextUtils;

import com.zenvotia.common.utils.CollectionUtils;
import com.zenvotia.common.utils.LogUtils;
import com.zenvotia.common.http.HConst;
import com.zenvotia.common.http.httpmodel.HttpConfig;
import com.zenvotia.common.http.interceptor.ParamsInterceptor;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;

public class SdClient extends SimpleClient {
    /**
     * Keys are either an API_TYPE's toString() or a raw base URL, sharing one namespace.
     */
    private static final ConcurrentHashMap<String, SdClient> ApiClientMap = new ConcurrentHashMap<>();

    private SdClient(HConst.API_TYPE type, Interceptor... interceptors) {
        // Passes an empty base URL because the non-custom types supply their own host.
        attachBaseUrlByApiType(type, "", null, addInterceptor(interceptors));
    }

    private SdClient(String baseUrl, HttpConfig config, Interceptor... interceptors) {
        attachBaseUrlByApiType(HConst.API_TYPE.CUSTOM, baseUrl, config, addInterceptor(interceptors));
    }

    // Appends a ParamsInterceptor unless the given interceptors already contain one
    private Interceptor[] addInterceptor(Interceptor... interceptors) {
        boolean isEmpty = CollectionUtils.isEmpty(Arrays.asList(interceptors));
        boolean hasParamsInterceptor = false;
        int len = isEmpty ? 0 : interceptors.length;
        if (interceptors != null) {
            for (int i = 0; i < interceptors.length; i++) {
                if (interceptors[i] instanceof ParamsInterceptor) {
                    hasParamsInterceptor = true;
                    break;
                }
            }
        }

        // Array size: with no interceptors given it is 1, for the added ParamsInterceptor. With 2
        // interceptors and no ParamsInterceptor among them it is 3. If one of them already is a
        // ParamsInterceptor, it stays 2 and nothing is appended.
        Interceptor[] result = new Interceptor[!hasParamsInterceptor && !CollectionUtils.isEmpty(Arrays.asList(interceptors)) ? len + 1 : (isEmpty ? 1 : len)];

        if (interceptors != null) {
            for (int j = 0; j < interceptors.length; j++)
                result[j] = interceptors[j];
        }

        if (!hasParamsInterceptor) {
            // len is the index just past the copied interceptors, which is 0 when none were given.
            result[len] = new ParamsInterceptor();
        }
        return result;
    }

    /**
     * Only the CUSTOM case reads baseUrl and config. With a config present, its timeouts are
     * passed through; with a null config, the SimpleClient defaults apply. Any type not listed
     * attaches nothing.
     */
    private void attachBaseUrlByApiType(HConst.API_TYPE type, String baseUrl, HttpConfig config, Interceptor... interceptors) {
        String defaultHost = "";
        HttpLogger httpLogger = null;
        switch (type) {
            case HUZHU:
                defaultHost = "https://api.alpha.example";
                httpLogger = new HttpLogger(HConst.API_TYPE.HUZHU);
                attachDefaultBaseUrl(defaultHost, httpLogger, interceptors);
                break;
            case WX:
                defaultHost = "https://api.weixin.qq.com";
                httpLogger = new HttpLogger(HConst.API_TYPE.WX);
                attachDefaultBaseUrl(defaultHost, httpLogger, interceptors);
                break;
            case CHOU:
                defaultHost = "https://api.beta.example";
                httpLogger = new HttpLogger(HConst.API_TYPE.CHOU);
                attachDefaultBaseUrl(defaultHost, httpLogger, interceptors);
                break;
            case CUSTOM:
                if (config == null) {
                    httpLogger = new HttpLogger(HConst.API_TYPE.CUSTOM);
                    attachDefaultBaseUrl(baseUrl, httpLogger, interceptors);
                } else {
                    httpLogger = new HttpLogger(HConst.API_TYPE.CUSTOM);
                    attachBaseUrl(baseUrl,
                            httpLogger,
                            interceptors,
                            config.getWriteTimeout(),
                            config.getWriteTimeoutUnit(),
                            config.getReadTimeout(),
                            config.getReadTimeoutUnit()
                    );
                }
                break;
            default:
                break;
        }


    }


    public static class HttpLogger implements HttpLoggingInterceptor.Logger {
        private String tag;

        HttpLogger(HConst.API_TYPE type) {
            // For example, API_TYPE.WX gives the tag HTTP_WX.
            tag = "HTTP_" + type.name();
        }

        @Override
        public void log(String msg) {
            logHttp(msg);
        }

        void logHttp(String info) {
            // Empty log lines are dropped rather than written.
            if (TextUtils.isEmpty(info)) {
                return;
            }
            LogUtils.warn(tag, info);
        }
    }

    public static void clear() {
        ApiClientMap.clear();
    }

    public static SdClient getInstance(HConst.API_TYPE type) {
        return getInstance(type, new Interceptor[]{});
    }

    public static SdClient getInstance(HConst.API_TYPE type, Interceptor... interceptors) {
        // The interceptors are used only if no client exists yet for this type.
        if (ApiClientMap.containsKey(type.toString()))
            return ApiClientMap.get(type.toString());

        SdClient client = new SdClient(type, interceptors);
        ApiClientMap.put(type.toString(), client);

        return client;
    }

    public static SdClient getInstance(String baseUrl, HttpConfig config) {
        return getInstance(baseUrl, config, new Interceptor[]{});
    }

    public static SdClient getInstance(String baseUrl, HttpConfig config, Interceptor... interceptors) {
        // Keyed by the exact URL string, so URLs that differ only in a trailing slash get separate
        // clients.
        if (ApiClientMap.containsKey(baseUrl))
            return ApiClientMap.get(baseUrl);

        SdClient client = new SdClient(baseUrl, config, interceptors);
        ApiClientMap.put(baseUrl, client);

        return client;
    }
}
