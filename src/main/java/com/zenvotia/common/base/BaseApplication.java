/*
 * Abstract Application that keeps a static reference to itself and sets the app up once per
 * process. attachBaseContext installs MultiDex. onCreate stores the instance and, in the main
 * process only, sets up ARouter, Bugly, the activity lifecycle callbacks, a global RxJava error
 * handler and the Logger adapter. The lifecycle callbacks call back into onSubProcessInit and
 * onActivityChanged, empty hooks for subclasses. Subclasses must supply getBuglyAppId.
 */
package com.zenvotia.common.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvotia.common.AppActivityLifecycleCallbacks;
import com.zenvotia.common.utils.LogUtils;
import com.zenvotia.common.utils.SystemUtils;
import com.tencent.bugly.Bugly;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * 描述： Application
 */
public abstract class BaseApplication extends Application {

    private final String tag = BaseApplication.class.getSimpleName();
    /**
     * Assigned in onCreate, so getInstance returns null if called earlier, for example from
     * attachBaseContext.
     */
    private static BaseApplication instance;

    private ActivityLifecycleCallbacks lifecycleCallbacks;

    public static BaseApplication getInstance() {
        return instance;
    }
    /**
     * 安装多dex
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed before onCreate so classes in secondary dex files can load once
        // any init code runs.
        installMultiDex();
    }

    protected void installMultiDex() {
        MultiDex.install(this);
    }

    /**
     * 设置RxJava全局异常处理
     */
    private void initRxErrorHandler() {
        // RxJava sends errors that cannot reach a subscriber to this handler; without one it
        // passes them to the thread's uncaught exception handler and the app crashes.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The same text is written at both error and info level.
                LogUtils.error(null, "Rx异常:  " + Log.getStackTraceString(throwable));
                LogUtils.info(null, "Rx异常:  " + Log.getStackTraceString(throwable));
            }
        });
    }

    protected abstract String getBuglyAppId();

    /**
     * 在主进程中初始化bugly sdk
     */
    private void initBugly() {
        String buglyAppId = getBuglyAppId();
        // A null or empty app id skips Bugly setup entirely.
        if (TextUtils.isEmpty(buglyAppId)) {
            return;
        }
        // Any exception from Bugly setup is printed and swallowed, so startup continues without
        // it.
        try {
            Bugly.setAppChannel(getApplicationContext(), SystemUtils.getProductChannel());
            Bugly.init(getApplicationContext(), buglyAppId, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onAppInit() {
    }

    /**
     * 任何Activity的 {link onActivityStarted} 触发时回调
     */
    public void onSubProcessInit() {
    }

    private void initLogger() {
        // Log output has no thread info, no method lines and an empty tag.
        PrettyFormatStrategy config = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .methodCount(0)
                .methodOffset(7)
                .tag("")
                .build();

        Logger.addLogAdapter(new AndroidLogAdapter(config) {
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before the process check, so getInstance works in every process, not only the
        // main one.
        instance = this;

        LogUtils.debug(tag, "onCreate() " + this.toString() + "pid:" + Process.myPid());

        //非主进程，不进行以下工作
        if (!SystemUtils.isMainProcess()) {
            // Other processes stop here: no ARouter, Bugly, lifecycle callbacks, Rx handler or
            // Logger setup.
            LogUtils.verbose(tag, "非主进程，不进行初始化");
            return;
        }
        LogUtils.verbose(tag, "isAppMainProcess");

        //路由适配器
        ARouter.init(this);
        // bugly
        initBugly();
        //统一注册activity生命周期监听
        registerLifecycleCallbacks();

        // rxjava
        initRxErrorHandler();

        initLogger();
    }

    /**
     * 开始监听Activity的生命周期回调
     */
    public void registerLifecycleCallbacks() {
        // Makes registration idempotent; a second call would otherwise deliver each activity event
        // twice.
        if (lifecycleCallbacks != null) {
            return;
        }

        lifecycleCallbacks = new AppActivityLifecycleCallbacks();
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }


    /**
     * 任何Activity的 {link onActivityStopped} 触发时回调
     */
    public void onActivityChanged(Activity activity) {
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        // The pid in each message tells processes apart, since every process runs its own
        // Application.
        LogUtils.debug(tag, "onLowMemory()" + this.toString() + "pid:" + Process.myPid());

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // onTerminate is not called on production devices, so this line appears only in emulated
        // environments.
        LogUtils.debug(tag, "onTerminate()" + this.toString() + "pid:" + Process.myPid());

    }


    /**
     * @param level 回调的内存等级
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        LogUtils.debug(tag, "onTrimMemory()" + this.toString() + "pid:" + Process.myPid());

    }
}
