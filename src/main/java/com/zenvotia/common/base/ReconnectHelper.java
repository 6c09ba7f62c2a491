/*
 * Retries a failed request a limited number of times. reTryConnect counts failures per key in a
 * static map that all instances share. It schedules the runnable through delayRequest on the
 * chosen scheduler and registers the scheduled task in RxApiManager, so removeCallback can cancel
 * it. After more than two failures for one key, the count is dropped and the callback runs
 * instead. resetRetry cancels any pending task and clears the count, so the next failure again
 * gets an immediate retry.
 */
package com.zenvotia.common.base;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.text.TextUtils;

import com.zenvotia.common.http.manager.RxApiManager;
import com.zenvotia.common.utils.CollectionUtils;
import com.zenvotia.common.utils.NetworkUtils;
import com.zenvotia.common.utils.SystemUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * 重连帮助类
 */
public class ReconnectHelper {

    //默认延时2s执行
    public transient long retryDelayTime = 2;
    public transient TimeUnit retryDelayTimeUnit = TimeUnit.SECONDS;

    private String runableHashCode;

    /**
     * Failure counts keyed by returnKey; static, so every instance with the same key shares one
     * count, and created lazily in reTryConnect.
     */
    private static transient Map<String, Integer> connectErrorTimes;

    private String requestMark;

    private Scheduler scheduler = AndroidSchedulers.mainThread();

    /**
     * @param immediate 是否马上执行
     * @param runnable  发送数据重连的runable
     */
    private void delayRequest(boolean immediate, Reference<Runnable> runnable) {
        if (runnable == null) {
            return;
        }
        // Held here until it runs: nothing else keeps the retry task, so a collection would drop it.
        Runnable held = runnable.get();

        // The task is registered under the reference's hash code; removeCallback cancels only the
        // entry this field names last, so each delayRequest replaces the one it can reach.
        runableHashCode = String.valueOf(runnable.hashCode());
        RxApiManager.get().add(runableHashCode,
                scheduler.scheduleDirect(() -> {
                            if (runnable != null) {
                                if (held != null) {
                                    held.run();
                                }
                            }
                        }
                        , immediate ? 0 : retryDelayTime, retryDelayTimeUnit));
    }

    private void removeCallback() {
        RxApiManager.get().cancel(runableHashCode);
    }


    /**
     * 返回请求的tag
     */
    private String returnKey() {
        // The key is the name of the class SystemUtils.getSuperTypeArgument returns for this
        // runtime class; when that is null the value from setRequestMark is kept, and an empty key
        // makes reTryConnect return false.
        Class clazz = SystemUtils.getSuperTypeArgument(getClass());
        if (clazz != null) {
            requestMark = clazz.getName();
        }
        return requestMark;
    }

    /**
     * 尝试重连
     * 第一次失败立即重试，之后间隔retryDelayTime重试，连续失败超过2次后回调callback
     *
     * @param runnable 重连时执行的runnable
     * @param callback 无网络或重试次数用尽时的回调
     */
    public boolean reTryConnect(Runnable runnable, RetryCallback callback) {
        if (runnable == null) return false;

        // A null scheduler set through setScheduler makes every retry attempt report false.
        if (scheduler == null) return false;

        if (connectErrorTimes == null) {
            connectErrorTimes = new ConcurrentHashMap<>();
        }
        String key = returnKey();

        if (TextUtils.isEmpty(key)) {
            return false;
        }

        int errorTime = 0;
        if (connectErrorTimes.containsKey(key)) {
            errorTime = connectErrorTimes.get(key);
        }
        // Trace for one key: the first failure stores 1 and retries at once, the second stores 2
        // and retries after retryDelayTime (2 seconds by default), the third stores 3 and takes
        // the callback branch.
        connectErrorTimes.put(key, ++errorTime);

        if (errorTime > 2) {//超过指定次数后回调callback,断开网络
            connectErrorTimes.remove(key);
            // The callback's boolean result is discarded; because the count was removed first, a
            // later failure starts over at 1.
            scheduler.scheduleDirect(callback::callback);
            return true;
        }

        delayRequest(errorTime <= 1,
                new WeakReference<Runnable>(() -> {
                    removeCallback();//先移除之前的任务
                    // Network is checked when the retry fires, not when it is scheduled.
                    if (NetworkUtils.isNetworkAvailable()) {//有网
                        runnable.run();
                    } else {//无网
                        scheduler.scheduleDirect(callback::callback);//接口回调
                    }
                }));

        return true;
    }

    protected void resetRetry() {
        removeCallback();
        String key = returnKey();
        if (CollectionUtils.isEmpty(connectErrorTimes) || TextUtils.isEmpty(key)) {
            return;
        }
        connectErrorTimes.remove(key);
    }

    public interface RetryCallback {
        //无网络或重试次数用尽时回调
        boolean callback();
    }

    public void setRequestMark(String requestMark) {
        this.requestMark = requestMark;
    }

    public void setScheduler(Scheduler scheduler) {
        this.scheduler = scheduler;
    }
}
