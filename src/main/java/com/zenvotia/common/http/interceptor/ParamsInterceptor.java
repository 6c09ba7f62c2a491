/*
 * Adds common client headers and parameters to every request before it is sent. handlerRequest
 * sets fixed and device headers on a builder of the request, and it collects the token, channel,
 * version, platform and device id into a map. addParams then merges the request's own query or
 * form parameters into that map, so they override common values of the same name. A GET gets the
 * merged map as a rebuilt query string, and a form-urlencoded POST gets it as a new form body. Any
 * other request keeps its URL and body and only gains the headers.
 */
package com.zenvotia.common.http.interceptor;

import android.os.Build;
import android.text.TextUtils;

import okio.Buffer;

import com.zenvotia.common.base.BaseApplication;
import com.zenvotia.common.manager.TokenManager;
import com.zenvotia.common.utils.AppInfo;
import com.zenvotia.common.utils.CollectionUtils;
import com.zenvotia.common.utils.DeviceUtils;
import com.zenvotia.common.utils.NetworkUtils;
import com.zenvotia.common.utils.SystemUtils;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 公共参数拦截器
 */
public class ParamsInterceptor implements Interceptor {

    //默认请求头请求链接获取
    public String getAppNetId() {
        // Sent as the "app-id" header.
        return "android";
    }

    private String getUserAgent(String channel) {
        //网络类型（None，Wifi，Mobile）
        NetworkUtils.NetworkType type = NetworkUtils.getNetworkType();
        // Only NONE and WIFI get their own labels; every other network type is reported as
        // "Mobile".
        String networkType = type == NetworkUtils.NetworkType.NONE ? "None" :
                type == NetworkUtils.NetworkType.WIFI ?
                        "Wifi" : "Mobile";

        // Seven fields joined by semicolons inside brackets. The density float prints in its plain
        // form, so a density of 2.75 appears as "2.75" in the fifth slot.
        return String.format("[%s;%s;%s;%s;%s;%s;%s]",
                //网络类型
                networkType,
                //设备型号
                DeviceUtils.getModel(),
                //系统类型
                "Android",
                //系统版本号
                Build.VERSION.RELEASE,
                //屏幕密度
                BaseApplication.getInstance().getResources().getDisplayMetrics().density,
                //渠道类型
                channel,
                //设备id
                DeviceUtils.getUniqueId());
    }

    /**
     * 添加请求头参数
     */
    protected void setHeader(Request.Builder builder, String key, String value) {
        if (builder != null) {
            // header() replaces any existing value of the same name instead of adding a second
            // one, so these common headers overwrite values set earlier by the caller.
            builder.header(key, value);
        }
    }

    /**
     * 添加默认请求头
     *
     * @param request 当前要请求url
     * @return 修改后的最终请求
     */
    public Request handlerRequest(Request request) {
        Request.Builder builder = request.newBuilder();

        //get token
        final String token = TokenManager.getInstance().getSdToken();
        //get channel type
        final String channelType = Objects.toString(SystemUtils.getProductChannel(), "");

        //add base param into header
        setHeader(builder, "app-id", getAppNetId());
        // getTimeInMillis returns epoch milliseconds, so the GMT+08 zone given to the Calendar
        // does not change the value sent.
        setHeader(builder, "app-time", String.valueOf(Calendar.getInstance(TimeZone.getTimeZone("GMT+08")).getTimeInMillis()));
        setHeader(builder, "user-agent", getUserAgent(channelType));
        setHeader(builder, "platform", "3");
        setHeader(builder, "api-version", "2");
        setHeader(builder, "channelType", channelType);
        //增加uniqueId的header
        final String uniqueId = DeviceUtils.getUniqueId();
        setHeader(builder, "uniqueId", uniqueId);

        setHeader(builder, "AuthorizationV2", token);

        //add base param into params
        Map<String, String> paramsMap = new HashMap<>();
        //增加token参数
        paramsMap.put("token", token);
        //增加channelType参数
        paramsMap.put("channelType", channelType);
        // The same channel value is sent under both "channelType" and "channel". The version is
        // likewise sent twice, just below.
        paramsMap.put("channel", channelType);
        //增加app版本参数
        final String appVersion = AppInfo.getVersionName();
        paramsMap.put("version", appVersion);
        paramsMap.put("appVersion", appVersion);
        //增加platform参数
        paramsMap.put("platform", "3");
        //自定义参数
        paramsMap.put("AuthorizationV2", token);
        paramsMap.put("appUniqueId", uniqueId);

        // addParams puts the request's own parameters on top of this map, so a request that
        // already carries "token" or "version" keeps its own value.
        return addParams(request, builder, paramsMap);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        //处理Request
        Request request = handlerRequest(chain.request());
        // Turns a null from handlerRequest into an exception instead of passing null on to
        // proceed.
        if (request == null) {
            throw new RuntimeException("Request返回值不能为空");
        }

        return chain.proceed(request);
    }

    /**
     * 解析URL和BODY的参数
     */
    public Map<String, String> parseParams(Request request) {
        String requestMethod = request.method();

        Map<String, String> params;
        // GET reads the query, and POST/PUT/DELETE/PATCH read a FormBody. Any other body type or
        // method yields null, which addParams treats as "no own parameters".
        if ("GET".equals(requestMethod)) {
            params = doGet(request);
        } else if ("POST".equals(requestMethod)
                || "PUT".equals(requestMethod)
                || "DELETE".equals(requestMethod)
                || "PATCH".equals(requestMethod)) {
            RequestBody body = request.body();
            if (body != null && body instanceof FormBody) {
                params = doForm(request);
            } else {
                params = null;
            }
        } else {
            params = null;
        }

        return params;
    }

    /**
     * 添加公共参数
     */
    protected Request addParams(Request request, Request.Builder builder, Map<String, String> paramsMap) {
        //请求参数
        Map<String, String> params = parseParams(request);
        // The request's values are put last, so they win over common ones with the same key.
        if (!CollectionUtils.isEmpty(params)) {
            paramsMap.putAll(params);
        }

        //不同请求方法做不同处理
        String method = request.method();
        if ("GET".equals(method)) {
            // GET parameters go into the URL only; the builder keeps the original empty body.
            return injectParamsIntoUrl(request.url(), builder, paramsMap);
        } else if (canInjectIntoBody(request)) {
            //遍历参数
            if (!CollectionUtils.isEmpty(paramsMap)) {
                FormBody.Builder formBodyBuilder = new FormBody.Builder();
                for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                    // Entries with an empty key are dropped; all other common and form entries
                    // become form fields.
                    if (!TextUtils.isEmpty(entry.getKey())) {
                        formBodyBuilder.add(entry.getKey(), entry.getValue());
                    }
                }

                //公共参数拼接到原先请求的Body中, 重新赋值
                final FormBody paramsBody = formBodyBuilder.build();
                String mediaType = "application/x-www-form-urlencoded;charset=UTF-8";
                // post() also forces the method to POST. The new body is the merged map serialized
                // as a URL-encoded string with an explicit UTF-8 content type. Original form
                // fields survive only because they were merged into paramsMap earlier.
                builder.post(RequestBody.create(
                        MediaType.parse(mediaType),
                        bodyToString(paramsBody)));
            }
        }

        return builder.build();
    }

    /**
     * Returns "" for a null body. If writing fails, it returns the literal text "did not work",
     * which would then be sent as the body.
     */
    protected String bodyToString(final RequestBody body) {
        try {
            final Buffer buffer = new Buffer();
            if (body != null)
                body.writeTo(buffer);
            else
                return "";
            return buffer.readUtf8();
        } catch (final Exception e) {
            return "did not work";
        }
    }

    /**
     * Only a POST whose body is a FormBody, which parseParams reads, qualifies; PUT, PATCH and
     * DELETE forms are parsed but never rewritten.
     */
    protected boolean canInjectIntoBody(Request request) {
        if (request == null) {
            return false;
        }
        if (!TextUtils.equals(request.method(), "POST")) {
            return false;
        }
        RequestBody body = request.body();
        if (!(body instanceof FormBody)) {
            return false;
        }
        MediaType mediaType = body.contentType();
        if (mediaType == null) {
            return false;
        }
        return TextUtils.equals(mediaType.subtype(), "x-www-form-urlencoded");
    }

    /**
     * 拼接到原先请求的URL中, 重新赋值
     */
    protected Request injectParamsIntoUrl(HttpUrl httpUrl, Request.Builder requestBuilder, Map<String, String> paramsMap) {
        // The query string is cut off because every non-empty original query value is already in
        // paramsMap from doGet. Parameters with empty values are not copied, so a query "a=1&b="
        // ends up as a=1 plus the common parameters.
        String url = httpUrl.toString();
        try {
            //清除url参数
            if (url.contains("?")) {
                url = url.substring(0, url.indexOf("?"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The trimmed string is resolved against the original URL, giving a builder with no query.
        HttpUrl.Builder httpUrlBuilder = httpUrl.newBuilder(url);
        //遍历参数
        if (!CollectionUtils.isEmpty(paramsMap)) {
            // HashMap order is not defined, so the order of parameters in the final query is not
            // fixed.
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                //新增，先新增
                httpUrlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }

            //修改参数
            requestBuilder.url(httpUrlBuilder.build());
            return requestBuilder.build();
        }
        // Reached only when the map is empty; intercept then throws for the null request.
        return null;
    }

    /**
     * 解析FormBody中的参数
     */
    protected Map<String, String> doForm(Request request) {
        FormBody formBody = null;
        try {
            // The cast sits in a try, but parseParams only calls this after confirming the body is
            // a FormBody.
            formBody = (FormBody) request.body();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> params = null;
        if (null != formBody) {
            int size = formBody.size();
            if (size > 0) {
                params = new HashMap<>();
                for (int i = 0; i < size; i++) {
                    String key = formBody.name(i);
                    // Fields with empty names are skipped. A repeated name keeps its last value,
                    // since later puts overwrite earlier ones.
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    String value = formBody.value(i);
                    params.put(key, value);
                }
            }
        }

        return params;
    }

    protected Map<String, String> doGet(Request request) {
        HttpUrl httpUrl = request.url();
        Map<String, String> params = null;
        Set<String> keys = httpUrl.queryParameterNames();
        if (!CollectionUtils.isEmpty(keys)) {
            params = new HashMap<>();
            for (String key : keys) {
                // A name given more than once keeps its first value.
                String value = httpUrl.queryParameter(key);
                // Parameters without a value or with an empty value are left out of the map.
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                params.put(key, value);
            }
        }

        return params;
    }
}
