/*
 * Carries the whole parsed entity. A null entity is accepted and gives a null message, so callers
 * of getResEntity check for null.
 */
package com.zenvotia.common.http.exception;

import com.zenvotia.common.http.httpmodel.ResCodeEntity;

/**
 * 业务错误: 接口返回的 code 不是成功码. 携带解析后的整个实体 (含 data),
 * 异常信息为服务端返回的 message.
 */
public class ApiResEntityException extends RuntimeException {

    private final ResCodeEntity resEntity;

    public ApiResEntityException(ResCodeEntity resEntity) {
        super(resEntity == null ? null : resEntity.message);
        this.resEntity = resEntity;
    }

    public ResCodeEntity getResEntity() {
        return resEntity;
    }
}
