package com.zenvotia.common.http.converter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.zenvotia.common.http.exception.ApiResEntityException;
import com.zenvotia.common.http.httpmodel.ResCodeEntity;
import com.zenvotia.common.http.httpmodel.ResEntity;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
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
        if (gson == null) throw new NullPointerException("gson == null");
        return new SdGsonConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new ResponseConverter<>(gson, adapter, getRawType(type));
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new RequestConverter<>(gson, adapter);
    }

    private static final class ResponseConverter<T> implements Converter<ResponseBody, T> {
        private final Gson gson;
        private final TypeAdapter<T> adapter;
        private final Class<?> rawType;

        ResponseConverter(Gson gson, TypeAdapter<T> adapter, Class<?> rawType) {
            this.gson = gson;
            this.adapter = adapter;
            this.rawType = rawType;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            JsonReader jsonReader = gson.newJsonReader(value.charStream());
            try {
                JsonElement tree = gson.getAdapter(JsonElement.class).read(jsonReader);
                if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                    throw new JsonIOException("JSON document was not fully consumed.");
                }
                T result;
                try {
                    result = adapter.fromJsonTree(tree);
                } catch (JsonParseException e) {
                    // 错误码下 data 可能与声明类型不符 (如 "data": ""), 仍按业务错误交给回调, data 为空
                    ResCodeEntity errorEntity = parseErrorEnvelope(tree);
                    if (errorEntity != null) {
                        throw new ApiResEntityException(errorEntity);
                    }
                    throw e;
                }
                if (result instanceof ResCodeEntity && ((ResCodeEntity) result).code != SUCCESS_CODE) {
                    throw new ApiResEntityException((ResCodeEntity) result);
                }
                return result;
            } finally {
                value.close();
            }
        }

        /**
         * 只取 code 和 message; 不是错误码的信封或声明类型装不下 ResEntity 时返回 null.
         */
        private ResCodeEntity parseErrorEnvelope(JsonElement tree) {
            if (tree == null || !tree.isJsonObject() || !rawType.isAssignableFrom(ResEntity.class)) {
                return null;
            }
            try {
                JsonObject envelope = tree.getAsJsonObject().deepCopy();
                envelope.remove("data");
                ResEntity entity = gson.fromJson(envelope, ResEntity.class);
                return entity != null && entity.code != SUCCESS_CODE ? entity : null;
            } catch (JsonParseException e) {
                return null;
            }
        }
    }

    private static final class RequestConverter<T> implements Converter<T, RequestBody> {
        private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
        private static final Charset UTF_8 = Charset.forName("UTF-8");

        private final Gson gson;
        private final TypeAdapter<T> adapter;

        RequestConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public RequestBody convert(T value) throws IOException {
            Buffer buffer = new Buffer();
            Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
            JsonWriter jsonWriter = gson.newJsonWriter(writer);
            adapter.write(jsonWriter, value);
            jsonWriter.close();
            return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
        }
    }
}
