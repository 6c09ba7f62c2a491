/*
 * Writes one warn-level log line under the tag "ActivityLifecycle" for each activity lifecycle
 * callback, with the activity's toString. It implements all seven ActivityLifecycleCallbacks
 * methods and does nothing else, so a subclass can override a callback, call super to keep the log
 * line, and add its own work.
 */
package com.zenvotia.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zenvotia.common.utils.LogUtils;

public class ActivityLifecycleLogger implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The saved-state bundle is null on a first launch and non-null when the activity is being
        // recreated, so this line shows which case occurred.
        LogUtils.warn("ActivityLifecycle",
                "===========>onActivityCreated: " + activity + "savedInstanceState: "
                        + savedInstanceState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LogUtils.warn("ActivityLifecycle", "===========>onActivityDestroyed: " + activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogUtils.warn("ActivityLifecycle", "===========>onActivityPaused: " + activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogUtils.warn("ActivityLifecycle", "===========>onActivityResumed: " + activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Only the activity is logged here; the outState bundle is not.
        LogUtils.warn("ActivityLifecycle",
                "===========>onActivitySaveInstanceState: " + activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        LogUtils.warn("ActivityLifecycle", "===========>onActivityStarted: " + activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        LogUtils.warn("ActivityLifecycle", "===========>onActivityStopped: " + activity);
    }
}
