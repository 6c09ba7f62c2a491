/*
 * Retrofit converter factory that parses each response body with the Gson adapter for the method's
 * declared return type. The check happens after a full parse. A ResCodeEntity with a non-zero code
 * is thrown rather than returned, and other types pass through unchecked. The body is closed on
 * every path.
 */
package com.zenvotia.common.http.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.zenvotia.common.http.exception.ApiResEntityException;
import com.zenvotia.common.http.httpmodel.ResCodeEntity;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson 转换器. 响应体按接口声明的类型整体解析 (含 data); 若结果是 ResCodeEntity 且 code 不是
 * SUCCESS_CODE, 抛出 ApiResEntityException(实体), 由 RxErrorConsumer 交给回调的 onErrorCode.
 */
public final class SdGsonConverterFactory extends Converter.Factory {

    /**
     * 接口成功码
     */
    public static final int SUCCESS_CODE = 0;

    private final Gson gson;

    private SdGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static SdGsonConverterFactory create(Gson gson) {
        // A null Gson fails here, when the factory is built, rather than on the first response.
        if (gson == null) throw new NullPointerException("gson == null");
        return new SdGsonConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The annotations are ignored: every declared type gets a converter, including types that
        // are not a ResCodeEntity, which skip the code check.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new ResponseConverter<>(gson, adapter);
    }

    private static final class ResponseConverter<T> implements Converter<ResponseBody, T> {
        private final Gson gson;
        private final TypeAdapter<T> adapter;

        ResponseConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            JsonReader jsonReader = gson.newJsonReader(value.charStream());
            try {
                T result = adapter.read(jsonReader);
                // For example, {"code":0,...} returns the entity, while {"code":401,...} throws
                // with the entity attached, so data stays readable on the error path. A reply with
                // no code key leaves the int at 0 and counts as success.
                if (result instanceof ResCodeEntity && ((ResCodeEntity) result).code != SUCCESS_CODE) {
                    throw new ApiResEntityException((ResCodeEntity) result);
                }
                return result;
            } finally {
                // The body is closed whether parsing succeeds, fails, or throws the business
                // error.
                value.close();
            }
        }
    }
}
