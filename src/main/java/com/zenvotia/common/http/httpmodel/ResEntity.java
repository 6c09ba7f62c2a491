package com.zenvotia.common.http.httpmodel;

/**
 * 接口返回数据: {"code": int, "message": string, "data": T}.
 * 业务错误时整个实体也会交给回调, 所以 data 在错误码下同样可读.
 */
public class ResEntity<T> extends ResCodeEntity {

    /**
     * 业务数据
     */
    public T data;
}
