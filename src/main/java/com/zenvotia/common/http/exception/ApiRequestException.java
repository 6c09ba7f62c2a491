package com.zenvotia.common.http.exception;

/**
 * 请求接口业务异常. RxErrorConsumer 只记录日志并交给 onOtherError, 不弹提示.
 */
public class ApiRequestException extends RuntimeException {

    public ApiRequestException(String message) {
        super(message);
    }
}
