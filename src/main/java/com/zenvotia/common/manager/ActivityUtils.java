/*
 * Static shortcuts to the ActivityStack singleton, giving callers its exit, push and remove
 * operations.
 */
package com.zenvotia.common.manager;

import android.app.Activity;

public class ActivityUtils {
    public static void exitApp() {
        ActivityStack.getInstance().exitApp();
    }

    public static void addActivity(Activity activity) {
        ActivityStack.getInstance().pushActivity(activity);
    }

    public static boolean removeActivity(Activity activity) {
        return ActivityStack.getInstance().removeActivity(activity);
    }
}
