/*
 * Base callback for account requests, whose final onErrorCode and onPreErrorCode treat server
 * error codes the same way for every presenter. Each response is cast to ResEntity, so T must be a
 * ResEntity type. Codes are looked up in ErrorCode to choose how NetErrorDispose handles them.
 */
package com.zenvotia.account.net;

import android.content.Context;

import com.zenvotia.common.manager.ErrorCodeUtils;
import com.zenvotia.common.http.base.NetErrorDispose;
import com.zenvotia.common.http.callback.rxjava.RxCodeCallBack;
import com.zenvotia.common.http.httpmodel.ResEntity;

public abstract class AccountCallBack<T> extends RxCodeCallBack<T> {
    @Override
    public final boolean onErrorCode(Context context, T t, boolean needShowNetErrorView) {
        ResEntity resEntity = (ResEntity) t;
        // Codes 20102 and 20205 skip the ErrorCode lookup and are only posted through
        // ErrorCodeUtils.
        if (resEntity.code == 20102 || resEntity.code == 20205) {
            ErrorCodeUtils.postErrorCode(resEntity.code);
            return true;
        }
        ErrorCode errorCode = ErrorCode.fromCode(resEntity.code);
        if (errorCode == null) {
            // With no ErrorCode entry, the result depends only on whether a network error view was
            // requested.
            return !needShowNetErrorView;
        }
        NetErrorDispose.getInstance().errorDispose(context, resEntity.code, errorCode.data, errorCode.resultCodeType, errorCode.message,
                onErrorCodeDispose(context, resEntity.code), needShowNetErrorView);
        return true;
    }

    @Override
    public final NetErrorDispose.DisposeType onPreErrorCode(T t) {
        ResEntity resEntity = (ResEntity) t;
        ErrorCode errorCode = ErrorCode.fromCode(resEntity.code);
        if (errorCode != null) {
            return errorCode.disposeType;
        }
        return null;
    }
}
