/*
 * Builds the OkHttpClient used for Glide image downloads. It adds a pass-through interceptor, a
 * logger that writes every request and response with its body through LogUtils under a "glide:"
 * prefix, and short timeouts.
 */
package com.zenvotia.common.glide;

import com.zenvotia.common.utils.LogUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class GlideOkHttpFactory {

  public static OkHttpClient createClient() {
    OkHttpClient.Builder builder = new OkHttpClient.Builder();

    //按原请求重新构建后继续执行
    builder.addInterceptor(new Interceptor() {
      @Override
      public Response intercept(Chain chain) throws IOException {
        // The copy keeps the same URL, method and headers, so the request that is sent is
        // unchanged.
        Request request = chain.request()
            .newBuilder()
            .build();

        return chain.proceed(request);
      }
    });

    //设置请求日志拦截器
    HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor
        .Logger() {
      @Override
      public void log(String message) {
        LogUtils.verbose(null, "glide:" + message);
      }
    }).setLevel(HttpLoggingInterceptor.Level.BODY);
    builder.addInterceptor(logging);

    // A connect may take 3 s, each write 2 s and each read 5 s before the call fails with a
    // timeout.
    builder.connectTimeout(3, TimeUnit.SECONDS);
    builder.writeTimeout(2000, TimeUnit.MILLISECONDS);
    builder.readTimeout(5, TimeUnit.SECONDS);

    return builder.build();
  }
}
