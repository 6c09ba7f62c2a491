/*
 * Only onResponse must be implemented; the error hooks keep RxCallBack's defaults unless
 * overridden.
 */
package com.zenvotia.common.http.callback.rxjava;

/**
 * 不区分错误码的回调: 成功数据和业务错误实体都交给 onResponse.
 */
public abstract class RxBaseCallBack<T> extends RxCallBack<T> {

    public abstract void onResponse(T t);
}
