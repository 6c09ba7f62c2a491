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

  /**
   * Each call builds a new client; OkHttpUrlLoader.Factory calls this once and keeps the result.
   */
  public static OkHttpClient createClient() {
    OkHttpClient.Builder builder = new OkHttpClient.Builder();

    //按原请求重新构建后继续执行
    builder.a(new Interceptor() {
      @Override
      public Response intercept(Chain chain) throws IOException {
        Request request = chain.request()
            .e()
            .a();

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
    builder.a(logging);

    // These values are 3 s, 2000 ms and 5 s.
    builder.a(3, TimeUnit.SECONDS);
    builder.c(2000, TimeUnit.MILLISECONDS);
    builder.b(5, TimeUnit.SECONDS);

    return builder.a();
  }
}
