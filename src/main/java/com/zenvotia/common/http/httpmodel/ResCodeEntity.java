package com.zenvotia.common.http.httpmodel;

/**
 * 接口返回数据的公共部分: {"code": int, "message": string}.
 * 业务是否成功由 code 判断, 见 SdGsonConverterFactory.SUCCESS_CODE.
 */
public class ResCodeEntity {

    /**
     * 业务状态码
     */
    public int code;

    /**
     * 服务端返回的提示信息
     */
    public String message;
}
