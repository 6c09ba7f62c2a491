/*
 * Shares one Gson instance, built in a static initializer, for JSON conversion. It parses
 * leniently, writes maps with non-string keys as arrays of key/value pairs, and reads and writes
 * String values through StringNullAdapter.
 */
package com.zenvotia.common.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.Primitives;
import com.zenvotia.common.http.json.StringNullAdapter;

import java.lang.reflect.Type;

public class GsonUtils {

    private static Gson gson;

    static {
        if (gson == null) {
            gson = new GsonBuilder()
                    .setLenient()// json宽松
                    .enableComplexMapKeySerialization()//支持Map的key为复杂对象的形式
                    .disableHtmlEscaping()//禁用HTML转义，如：<html> ：\u003chtml\u003e, 使用 = 而不是 \u003d,即 http://xxx.xxx.xxx?param=123&t=1234
                    .registerTypeAdapter(String.class, new StringNullAdapter())
                    .create();
        }
    }

    public static Gson getGson() {
        return gson;
    }

    /**
     * 将json转化为对象
     *
     * @param json  json字符串
     * @param clazz 类型
     * @return 类型对象实例
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        Object result;
        try {
            result = gson.fromJson(json, (Type) clazz);
            // Primitives.wrap lets primitive classes work: for int.class the boxed Integer result
            // is cast through Integer.class. Only JsonSyntaxException turns into null; other
            // failures reach the caller.
            return Primitives.wrap(clazz).cast(result);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * 将对象转化为json
     */
    public static String toJson(Object object) {
        String json = null;
        if (gson != null) {
            try {
                json = gson.toJson(object);
            } catch (Exception e) {
                // Any exception yields an empty string, which differs from the null returned when
                // no Gson exists.
                if (e instanceof IllegalArgumentException) {
                    LogUtils.verbose(null, "Gson2String IllegalArgumentException");
                }
                return "";
            }
        }
        return json;
    }
}
