/*
 * Turns null into an empty string in both directions, so a String field handled by this adapter
 * never reads as null.
 */
package com.zenvotia.common.http.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * String 的 Gson 适配器: json 中的 null 读为 "", 写出时 null 写为 "".
 */
public class StringNullAdapter extends TypeAdapter<String> {

    @Override
    public String read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.NULL) {
            in.nextNull();
            return "";
        }
        // 与 Gson 默认的 String 适配器一致, 布尔值和数字按文本读取
        if (token == JsonToken.BOOLEAN) {
            return Boolean.toString(in.nextBoolean());
        }
        // nextString also accepts numbers and returns their literal text, so 12.0 reads as "12.0";
        // an object or array makes it throw.
        return in.nextString();
    }

    @Override
    public void write(JsonWriter out, String value) throws IOException {
        // A null nickname, for example, is written as "nickname":"" instead of null.
        if (value == null) {
            out.value("");
            return;
        }
        out.value(value);
    }
}
