/*
 * Adds app-wide bookkeeping to the logging callbacks. Each created activity is recorded with the
 * crash handler and added to ActivityUtils, each destroyed one is removed, and start and stop
 * events go to the BaseApplication singleton's hooks. Every override calls super first, so the log
 * line comes before the extra work.
 */
package com.zenvotia.common;

import android.app.Activity;
import android.os.Bundle;

import com.zenvotia.common.base.BaseApplication;
import com.zenvotia.common.manager.ActivityUtils;

public class AppActivityLifecycleCallbacks extends ActivityLifecycleLogger {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The crash handler keeps only the first name it is given, so the first activity created
        // in the process is the one a crash reboot relaunches.
        super.onActivityCreated(activity, savedInstanceState);

        //保存dubug信息
        CrashHandler.getInstance().setLaunchActivity(activity.getClass().getName());

        //添加
        ActivityUtils.addActivity(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);

        //移除
        ActivityUtils.removeActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);

        // Runs on every activity start, not once per process, so onSubProcessInit overrides must
        // tolerate repeated calls.
        BaseApplication.getInstance().onSubProcessInit();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);
        BaseApplication.getInstance().onActivityChanged(activity);
    }
}
