package com.zenvotia.common.http.callback.rxjava;

import io.reactivex.Scheduler;

/**
 * 回调之前在 disposeThread (默认 io 线程) 上预处理数据. preSuccessDispose 的结果存入 disposeData,
 * RxTask 用它代替原始数据交给回调.
 *
 * @param <T> 原始数据类型
 * @param <E> 预处理后的数据类型
 */
public abstract class RxBeforeDispose<T, E> {

    /**
     * 预处理线程, null 时使用 Schedulers.io()
     */
    public Scheduler disposeThread;

    /**
     * 预处理后的数据
     */
    public volatile E disposeData;

    /**
     * 预处理成功数据
     */
    public abstract E preSuccessDispose(T data);

    /**
     * 预处理异常
     */
    public void preErrorDispose(Throwable throwable) {
    }
}
