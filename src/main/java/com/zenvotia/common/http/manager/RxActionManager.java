package com.zenvotia.common.http.manager;

import io.reactivex.disposables.Disposable;

/**
 * Tracks Disposables by key. cancel disposes and then forgets the entry. remove only forgets it
 * and leaves the work running.
 */
public interface RxActionManager<T> {

    /**
     * @param key        键
     * @param disposable 操作的对象
     */
    void add(T key, Disposable disposable);

    /**
     * @param key        键
     * @param disposable 操作的对象
     */
    void addContainTag(String key, Disposable disposable);

    /**
     * 取消 key 对象的操作
     *
     * @param key 键
     */
    void cancel(T key);

    /**
     * 取消并移除所有操作
     */
    void cancelAll();

    /**
     * 取消并移除包含key 的操作
     *
     * @param key 键
     */
    void cancelContainTag(T key);

    /**
     * 移除已经取消的操作
     */
    void cancelUselessDispose();

    /**
     * 判断操作是否存在
     *
     * @param key 键
     * @return 是否存在
     */
    boolean isDisposableExist(T key);

    /**
     * 移除但未取消操作
     */
    void remove(T key);
}
