/*
 * Wraps one RxJava request with the app's loading dialog, threading, optional pre-processing and
 * callback dispatch, configured through the nested Builder and started by excute(). The observable
 * is delayed, subscribed on the I/O pool and passed through the RxBeforeDispose hooks on their own
 * scheduler if they are set. It is then observed on the main thread or a chosen scheduler before
 * the success or error handler runs. On subscribe, the disposable is registered with RxApiManager
 * under a key built from the task mark or context name plus the callback's hash code, and
 * callbackComplete() cancels that same key and closes the dialog. When a code callback is set, it
 * replaces the base callback throughout.
 */
package com.zenvotia.common.http;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.zenvotia.common.base.BaseApplication;
import com.zenvotia.common.base.ReconnectHelper;
import com.zenvotia.common.base.RxErrorConsumer;
import com.zenvotia.common.http.base.NetErrorDispose;
import com.zenvotia.common.http.callback.rxjava.RxBaseCallBack;
import com.zenvotia.common.http.callback.rxjava.RxBeforeDispose;
import com.zenvotia.common.http.callback.rxjava.RxCallBack;
import com.zenvotia.common.http.callback.rxjava.RxCodeCallBack;
import com.zenvotia.common.http.httpmodel.ResCodeEntity;
import com.zenvotia.common.http.manager.RetrofitMethodManager;
import com.zenvotia.common.http.manager.RxApiManager;
import com.zenvotia.common.utils.LogUtils;
import com.zenvotia.common.utils.NetworkUtils;
import com.zenvotia.common.utils.ToastUtils;
import com.zenvotia.common.view.dialog.LoadingDialogHelper;

import java.util.concurrent.TimeUnit;

/**
 * Extends ReconnectHelper, whose reTryConnect and resetRetry are used by the error and success
 * handlers.
 */
public class RxTask<T> extends ReconnectHelper {

    private static final String TAG = RxTask.class.getSimpleName();
    /**
     * Created lazily by showLoadingDialog and cleared by cancelLoadingDialog. Both only touch it
     * on the main thread, which keeps every read and write on one thread.
     */
    private LoadingDialogHelper loadingDialog;

    /**
     * Settings are read from this Builder while the task runs, not copied, so later changes to the
     * same Builder are seen.
     */
    Builder<T> builder;

    private RxTask(Builder<T> builder) {
        this.builder = builder;
    }

    /**
     * Scheduler for both RxBeforeDispose hooks: the hook's own disposeThread if given, otherwise
     * the I/O pool.
     */
    private Scheduler beforeDisposeThread() {
        if (builder.rxBeforeDispose == null || builder.rxBeforeDispose.disposeThread == null) {
            return Schedulers.io();
        } else {
            return builder.rxBeforeDispose.disposeThread;
        }
    }

    /**
     * The key must match the one built in excute()'s onSubscribe handler. For a task mark "Home"
     * and a callback hash of 12345, both give "Home12345", so the disposable registered there is
     * the one cancelled here.
     */
    final void callbackComplete() {
        RxApiManager.get().cancel(createMapkey() + returnRxCallBack().hashCode());
        cancelLoading();
    }

    private void cancelLoading() {
        // Dialog work must happen on the main thread. It runs directly when already there and is
        // posted there from any other thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            cancelLoadingDialog();
        } else {
            AndroidSchedulers.mainThread().scheduleDirect(this::cancelLoadingDialog);
        }
    }

    private void cancelLoadingDialog() {
        if (loadingDialog == null) {
            return;
        }
        // A dialog that is not showing is only dropped, so a later show creates a new helper.
        if (!loadingDialog.isShowing()) {
            loadingDialog = null;
            return;
        }
        loadingDialog.dismiss();
        loadingDialog = null;
    }

    /**
     * A null or empty mark falls back to the Activity's local class name, then to the context's
     * simple class name. With neither, null is returned, and string concatenation turns it into
     * the prefix "null".
     */
    private String createMapkey() {
        if (TextUtils.isEmpty(builder.rxTaskMark)) {
            if (builder.context instanceof Activity) {
                return ((Activity) builder.context).getLocalClassName();
            } else if (builder.context != null) {
                return builder.context.getClass().getSimpleName();
            } else {
                return null;
            }
        } else {
            return builder.rxTaskMark;
        }
    }

    /**
     * The toast appears only when the callback's onErrorNetwork returns false.
     */
    private void errorNetwork() {
        if (!returnRxCallBack().onErrorNetwork()) {
            ToastUtils.showToast("网络连接不可用");
        }
    }

    /**
     * useSameThread takes priority over any observerThread, so results stay on the thread that
     * delivers them. Without either setting, results arrive on the Android main thread.
     */
    private Scheduler returnObserverScheduler() {
        if (builder.useSameThread) {
            return Schedulers.trampoline();
        } else if (builder.observerThread == null) {
            return AndroidSchedulers.mainThread();
        } else {
            return builder.observerThread;
        }
    }

    final RxCallBack returnRxCallBack() {
        return builder.rxCodeCallBack != null ? builder.rxCodeCallBack : builder.rxBaseCallBack;
    }

    public void excute() {
        // Both checks run before any side effect, so a Builder missing the observable or a
        // callback fails without showing a dialog or subscribing.
        if (builder.observable == null) {
            throw new NullPointerException("observable不允许空");
        } else if (builder.rxCodeCallBack == null && builder.rxBaseCallBack == null) {
            throw new NullPointerException("rxCallBack不允许空");
        }
        // A dialog class with a non-Activity context is only logged, and showLoadingDialog then
        // returns without showing anything.
        if (!(builder.context instanceof Activity) && builder.loadingDialogClass != null) {
            LogUtils.wtf(TAG, "execute loadingDialog != null    context需要传递Activity实例");
        }

        // The show is posted to the main thread, so the dialog may appear after the request has
        // already started.
        showLoadingDialog();
        // The callback receives the same mark and observer scheduler that the chain below uses,
        // before subscription happens.
        returnRxCallBack().setRequestMark(createMapkey());
        returnRxCallBack().setScheduler(returnObserverScheduler());
        // The delay runs on the trampoline scheduler, so it waits on the emitting thread instead
        // of switching workers. With the default of zero milliseconds it adds no wait.
        builder.observable
            .delay(builder.subscribeDelayTime, builder.subscribeDelayTimeUnit, Schedulers.trampoline())
            .subscribeOn(builder.useSameThread ? Schedulers.trampoline() : Schedulers.io())
            .doOnError(throwable -> {
                // The error hook is scheduled but not awaited, so the error continues to the error
                // consumer while preErrorDispose may still be running.
                if (builder.rxBeforeDispose != null) {
                    beforeDisposeThread().scheduleDirect(() ->
                        builder.rxBeforeDispose.preErrorDispose(throwable));
                }
            })
            .concatMap(data -> builder.rxBeforeDispose == null ? Observable.just(data) :
                // The result is stored in disposeData before the item goes on, and the success
                // consumer reads it in place of the emitted item.
                Observable.fromCallable(() -> {
                    builder.rxBeforeDispose.disposeData = builder.rxBeforeDispose.preSuccessDispose(data);
                    return data;
                }).subscribeOn(beforeDisposeThread()))
            .observeOn(returnObserverScheduler())
            .subscribe(data -> {
                    try {
                        if (builder.rxBeforeDispose != null) {
                            // The cast is unchecked, so whatever preSuccessDispose returned is
                            // passed to the callback as T. A wrong type only fails inside the
                            // callback, where the catch below sees it.
                            data = (T) builder.rxBeforeDispose.disposeData;
                        }
                        if (builder.rxCodeCallBack == null) {
                            builder.rxBaseCallBack.onResponse(data);
                        } else {
                            builder.rxCodeCallBack.onSuccess(data);
                        }
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                        // Passed on to the error consumer, so the caller still gets an error callback.
                        throw e;
                    }
                    finally {
                        // Because this is in finally, the retry count is reset even when the
                        // callback throws.
                        resetRetry(); // 重新设置断网重连次数
                    }
                },
                new RxErrorConsumer() {
                    // Error callbacks that take a context always get one: the task's own context,
                    // or the application context when none was set.
                    Context nonNullContext = builder.context == null ?
                        BaseApplication.getInstance().getApplicationContext() :
                        builder.context;

                    @Override
                    public void handleTokenError() {
                    }

                    @Override
                    public boolean handlerApiException(ResCodeEntity resultBean) {
                        // A null result gives false. A base callback receives the result bean
                        // through onResponse, just as it receives data, and the handler then
                        // reports true.
                        if (resultBean == null) {
                            return false;
                        } else if (builder.rxCodeCallBack == null) {
                            builder.rxBaseCallBack.onResponse(resultBean);
                            return true;
                        } else {
                            // onPreErrorCode chooses the handling. A null type, or any type other
                            // than RETRY, goes straight to onErrorCode; RETRY goes through the
                            // reconnect helper.
                            NetErrorDispose.DisposeType type = builder.rxCodeCallBack.onPreErrorCode(resultBean);
                            if (type == null) {
                                return builder.rxCodeCallBack.onErrorCode(nonNullContext, resultBean);
                            } else if (type == NetErrorDispose.DisposeType.RETRY) {
                                // The runnable passes itself back into reTryConnect, so each retry
                                // attempt can schedule the next one, always with the same
                                // onErrorCode call as the other argument.
                                return reTryConnect(new Runnable() {
                                    @Override
                                    public void run() {
                                        reTryConnect(this, () -> builder.rxCodeCallBack.onErrorCode(nonNullContext, resultBean));
                                    }
                                },
                                    () -> builder.rxCodeCallBack.onErrorCode(nonNullContext, resultBean));
                            } else {
                                return builder.rxCodeCallBack.onErrorCode(nonNullContext, resultBean);
                            }
                        }
                    }

                    @Override
                    public boolean onError(Throwable throwable) {
                        // When the device is online, failures go to onErrorConnect; with no
                        // network they go to onErrorNetwork, which here shows none of the toast
                        // that errorNetwork() adds.
                        if (NetworkUtils.isNetworkConnected()) {
                            return returnRxCallBack().onErrorConnect(throwable);
                        } else {
                            return returnRxCallBack().onErrorNetwork();
                        }
                    }

                    @Override
                    public void onErrorDisposeComplete() {
                        // Ends the task the same way normal completion does: the registered
                        // disposable is cancelled and the dialog closed.
                        callbackComplete();
                    }

                    @Override
                    public boolean onOtherError(Throwable throwable) {
                        return returnRxCallBack().onErrorOther(throwable);
                    }
                },
                () -> callbackComplete(),
                disposable -> RxApiManager.get().add(createMapkey() + returnRxCallBack().hashCode(), disposable));
    }

    /**
     * Does nothing unless there is both a dialog class and an Activity context. The helper is
     * built once per task and reused by later calls.
     */
    public void showLoadingDialog() {
        if (builder.loadingDialogClass == null || !(builder.context instanceof Activity)) {
            return;
        }
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialogHelper(builder.context, builder.loadingDialogClass);
            }
            loadingDialog.show();
        });
    }

    /**
     * Fluent settings for one RxTask. Only an observable and at least one callback are required,
     * and both are checked when excute() runs.
     */
    public static class Builder<T> {
        private Scheduler observerThread;
        Context context;
        private Class loadingDialogClass;
        private Observable<T> observable;
        RxBaseCallBack rxBaseCallBack;
        RxCodeCallBack rxCodeCallBack;
        private String rxTaskMark;
        private long subscribeDelayTime;
        private boolean useSameThread;
        /**
         * The unit defaults to milliseconds and subscribeDelayTime to zero, so without
         * setSubscribeDelayTime nothing is held back.
         */
        private TimeUnit subscribeDelayTimeUnit = TimeUnit.MILLISECONDS;
        private RxBeforeDispose rxBeforeDispose;

        public RxTask<T> create() {
            return new RxTask<>(this);
        }

        public Builder<T> setContext(Context context) {
            this.context = context;
            return this;
        }

        public <E extends Dialog> Builder<T> setLoadingDialog(Class<E> loadingDialogClass) {
            this.loadingDialogClass = loadingDialogClass;
            return this;
        }

        /**
         * Besides being stored, the observable is passed to RetrofitMethodManager right away, even
         * if the task is never created or run.
         */
        public Builder<T> setObservable(Observable<T> observable) {
            this.observable = observable;
            RetrofitMethodManager.get().addRequestObservable(observable);
            return this;
        }

        /**
         * Ignored once setUseSameThread has been called.
         */
        public Builder<T> setObserverThread(Scheduler observerThread) {
            this.observerThread = observerThread;
            return this;
        }

        public <E> Builder<T> setRxBaseCallBack(RxBaseCallBack<E> rxBaseCallBack) {
            this.rxBaseCallBack = rxBaseCallBack;
            return this;
        }

        public <T, E> Builder setRxBeforeDispose(RxBeforeDispose<T, E> rxBeforeDispose) {
            this.rxBeforeDispose = rxBeforeDispose;
            return this;
        }

        public <E> Builder<T> setRxCodeCallBack(RxCodeCallBack<E> rxCodeCallBack) {
            this.rxCodeCallBack = rxCodeCallBack;
            return this;
        }

        public Builder<T> setRxTaskMark(String rxTaskMark) {
            this.rxTaskMark = rxTaskMark;
            return this;
        }

        /**
         * 设置订阅延迟
         * delayTime 延迟时间
         * delayTimeUnit 延迟时间单位
         */
        public Builder<T> setSubscribeDelayTime(long delayTime, TimeUnit delayTimeUnit) {
            this.subscribeDelayTime = delayTime;
            this.subscribeDelayTimeUnit = delayTimeUnit;
            return this;
        }

        /**
         * Uses the trampoline for subscription and observation, so the request and its callbacks
         * stay on the calling thread's side and do not move to the I/O pool or the main thread.
         * RxBeforeDispose hooks still use their own scheduler.
         */
        public Builder<T> setUseSameThread() {
            this.useSameThread = true;
            return this;
        }
    }
}
