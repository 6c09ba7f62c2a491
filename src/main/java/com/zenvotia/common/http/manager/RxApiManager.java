/*
 * Holds RxJava Disposables in one process-wide map keyed by string, so callers can cancel them
 * later by exact key, by substring, or all at once. addContainTag builds a unique key from a tag
 * prefix, so cancelContainTag can later dispose every entry whose key contains that tag. cancel
 * disposes and then removes an entry. remove and removeAll only drop entries without disposing
 * them, and cancelUselessDispose prunes entries that are already disposed. The loops remove
 * entries while iterating keySet, which the concurrent map allows without
 * ConcurrentModificationException.
 */
package com.zenvotia.common.http.manager;

import io.reactivex.disposables.Disposable;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;

import com.zenvotia.common.utils.CollectionUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * describe: 对rxjava操作对象进行添加或管理.
 */
public class RxApiManager implements RxActionManager<String> {

    /**
     * Volatile for the double-checked locking in get.
     */
    private static volatile RxApiManager instance;

    /**
     * 键为 tag, 值为 rxjava 操作对象.
     */
    private Map<String, Disposable> disposableMap;

    /**
     * 计数, 拼在 addContainTag 的键尾.
     */
    private final AtomicLong containTagCount = new AtomicLong();

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private RxApiManager() {
        // ConcurrentHashMap rejects null values, so add with a null disposable throws
        // NullPointerException.
        disposableMap = new ConcurrentHashMap<>();
    }

    public static RxApiManager get() {
        if (instance == null) {
            synchronized (RxApiManager.class) {
                if (instance == null) {
                    instance = new RxApiManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void add(String key, Disposable disposable) {
        if (disposableMap == null) return;
        // Null or empty keys are ignored rather than stored.
        if (TextUtils.isEmpty(key)) return;
        // An existing entry under the same key is replaced without being disposed.
        disposableMap.put(key, disposable);
    }

    /**
     * @param tag        键前缀, 会拼接当前时间, 可以和{@link #cancelContainTag(String)} 结合应用.
     * @param disposable 操作的对象
     */
    @Override
    public void addContainTag(String tag, Disposable disposable) {
        if (disposableMap == null) return;
        // Example: tag "home" at millisecond 1234 gives key "home1234_1". The count at the end
        // keeps two calls with the same tag in the same millisecond apart.
        add(tag + System.currentTimeMillis() + "_" + containTagCount.incrementAndGet(), disposable);
    }

    @Override
    public void cancel(String key) {
        if (CollectionUtils.isEmpty(disposableMap)) return;
        if (TextUtils.isEmpty(key)) return;
        Disposable disposable = disposableMap.get(key);
        if (disposable == null) return;
        // An already disposed entry is only removed, not disposed again.
        if (!disposable.isDisposed()) {
            disposable.dispose();
        }
        remove(key);
    }

    @Override
    public void cancelAll() {
        if (CollectionUtils.isEmpty(disposableMap)) return;
        Set<String> strings = disposableMap.keySet();
        // The key set is weakly consistent, so cancel removing entries during this loop does not
        // break iteration.
        for (String key : strings) {
            cancel(key);
        }
    }

    @Override
    public void cancelContainTag(String tag) {
        if (CollectionUtils.isEmpty(disposableMap)) return;
        Set<String> strings = disposableMap.keySet();
        for (String key : strings) {
            if (TextUtils.isEmpty(key)) continue;
            // The match is a plain substring test anywhere in the key. Tag "home" also matches
            // "myhome55_3", not only keys built from the prefix "home".
            if (key.contains(tag)) cancel(key);
        }
    }

    @Override
    public void cancelUselessDispose() {
        if (CollectionUtils.isEmpty(disposableMap)) return;
        Set<String> strings = disposableMap.keySet();
        for (String key : strings) {
            Disposable disposable = disposableMap.get(key);
            if (disposable == null) continue;
            // Only disposed entries are dropped; live ones stay registered.
            if (disposable.isDisposed()) {
                remove(key);
            }
        }
    }

    @Override
    public boolean isDisposableExist(String key) {
        if (CollectionUtils.isEmpty(disposableMap)) return false;
        return disposableMap.containsKey(key);
    }

    @Override
    public void remove(String key) {
        if (CollectionUtils.isEmpty(disposableMap)) return;
        // Scans every key and removes those equal to the given one, the same result as a direct
        // removal by key.
        Iterator<String> iterator = disposableMap.keySet().iterator();
        while (iterator.hasNext()) {
            String keyStr = iterator.next();
            if (TextUtils.equals(keyStr, key)) {
                iterator.remove();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void removeAll() {
        if (CollectionUtils.isEmpty(disposableMap)) return;
        // Entries are dropped without being disposed, so their work keeps running.
        disposableMap.clear();
    }

}
