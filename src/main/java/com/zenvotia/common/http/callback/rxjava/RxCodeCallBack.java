package com.zenvotia.common.http.callback.rxjava;

import android.content.Context;
import android.content.DialogInterface;

import com.zenvotia.common.http.base.NetErrorDispose;

/**
 * 区分成功与业务错误码的回调. 错误码时 t 为解析后的整个实体 (含 code, message, data).
 */
public abstract class RxCodeCallBack<T> extends RxCallBack<T> {

    /**
     * 业务成功
     */
    public abstract void onSuccess(T t);

    /**
     * 业务错误码, 默认需要显示错误提示
     *
     * @return 是否已处理
     */
    public boolean onErrorCode(Context context, T t) {
        return onErrorCode(context, t, true);
    }

    /**
     * 业务错误码
     *
     * @param needShowNetErrorView 是否需要显示错误提示
     * @return 是否已处理, 未处理时显示服务端返回的 message
     */
    public boolean onErrorCode(Context context, T t, boolean needShowNetErrorView) {
        return !needShowNetErrorView;
    }

    /**
     * 处理错误码之前回调, 返回 NetErrorDispose.DisposeType.RETRY 时先重试
     *
     * @return 处理方式, null 为直接交给 onErrorCode
     */
    public NetErrorDispose.DisposeType onPreErrorCode(T t) {
        return null;
    }

    /**
     * 错误码弹窗按钮的点击事件
     */
    public DialogInterface.OnClickListener onErrorCodeDispose(Context context, int code) {
        return null;
    }
}
