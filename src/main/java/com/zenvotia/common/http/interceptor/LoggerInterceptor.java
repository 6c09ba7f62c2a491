/*
 * Logs each request's URL and body as a warning before passing it down the chain, then logs the
 * response body with the elapsed time once the call returns. The request body is read by writing a
 * rebuilt request's body into a buffer. The response is read through a peek, so the body handed
 * back up the chain is still there for the caller to consume.
 */
package com.zenvotia.common.http.interceptor;

import okio.Buffer;

import com.zenvotia.common.utils.GsonUtils;
import com.zenvotia.common.utils.LogUtils;
import com.zenvotia.common.utils.StringUtils;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 默认拦截器，主要用于打印接口请求数据日志
 */
public class LoggerInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        long t1 = System.nanoTime();
        String data = bodyToString(request);
        LogUtils.warn(null, String.format("send request %s: body=   %s", request.url(), data));

        Response response = chain.proceed(request);
        long t2 = System.nanoTime();

        final String output;
        if (null != response.body()) {
            // The peek reads at most 1048576 bytes (1024 × 1024), so a larger body appears cut
            // short in the log. The response itself is not touched.
            data = response.peekBody(1048576L).string();
            //Gson转义unicode
            data = GsonUtils.toJson(data);
            //Gson处理后字符串也是带引号的
            data = StringUtils.unescapeUnicode(data);
            // Nanoseconds divided by 1e6 give milliseconds: 2,500,000 ns is logged as "2.5ms".
            output = String.format(Locale.getDefault(), "Received response for %s in %.1fms%n data=  %s",
                    response.request().url(), (t2 - t1) / 1e6d, data);
        } else {
            output = "body null";
        }
        LogUtils.warn(null, output);
        return response;
    }

    private static String bodyToString(final Request request) {
        try {
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            if (copy == null || copy.body() == null)
                return "";
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }
}
