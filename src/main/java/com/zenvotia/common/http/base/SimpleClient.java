/*
 * Builds the OkHttp client behind each Retrofit instance and passes it to
 * BaseClient.attachBaseUrl. The client gets cache, logging and caller interceptors, a 3-second
 * connect timeout, write and read timeouts that fall back to defaults, and retry on connection
 * failure. attachDefaultBaseUrl is the all-defaults entry point.
 */
package com.zenvotia.common.http.base;

import com.zenvotia.common.http.interceptor.LoggerInterceptor;
import com.zenvotia.common.http.interceptor.cache.CacheInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class SimpleClient extends BaseClient {

    protected void attachBaseUrl(String baseUrl, HttpLoggingInterceptor.Logger log, Interceptor[] interceptors, int writeTimeout, TimeUnit writeUnit, int readTimeout, TimeUnit readUnit) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Application interceptors run in the order added: CacheInterceptor first, the caller's
        // next, then the per-type HTTP log, and LoggerInterceptor last, so it sees the request as
        // the others left it.
        builder.addInterceptor(new CacheInterceptor());
        for (Interceptor i : interceptors) {
            builder.addInterceptor(i);
        }
        builder.addInterceptor(new HttpLoggingInterceptor(log).setLevel(HttpLoggingInterceptor.Level.BODY));
        builder.addInterceptor(new LoggerInterceptor());
        builder.connectTimeout(3, TimeUnit.SECONDS);
        // A zero value or a null unit selects 2000 ms. writeTimeout 10 with SECONDS gives 10 s,
        // while 10 with a null unit still gives 2000 ms.
        builder.writeTimeout(writeTimeout == 0 || writeUnit == null ? 2000 : writeTimeout, writeTimeout == 0 || writeUnit == null ? TimeUnit.MILLISECONDS : writeUnit);

        // Uses the same fallback rule as the write timeout, defaulting to 5 s.
        if (readTimeout == 0 || readUnit == null) {
            builder.readTimeout(5, TimeUnit.SECONDS);
        } else {
            builder.readTimeout(readTimeout, readUnit);
        }
        builder.retryOnConnectionFailure(true);
        super.attachBaseUrl(builder.build(), baseUrl);
    }

    protected void attachDefaultBaseUrl(String baseUrl, HttpLoggingInterceptor.Logger log, Interceptor... interceptors) {
        // Zeros and nulls trigger every timeout default above.
        attachBaseUrl(baseUrl, log, interceptors, 0, null, 0, null);
    }
}
