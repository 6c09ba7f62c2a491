package com.githang.statusbar;

// Stand-in for status-bar-compat (com.githang.statusbar), not served by Maven Central: only the
// members this app calls.

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour helpers.
 */
public final class StatusBarCompat {

    private StatusBarCompat() {
    }

    /**
     * Gives the activity's status bar the colour (an ARGB value, not a resource id). Only from
     * API 21 (Lollipop), where the window draws the status bar background itself.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * Sets the top margin of the view with this id in the window's decor view (the action bar
     * container) to 0. Nothing happens if there is no such view.
     */
    public static void resetActionBarContainerTopMargin(Window window, int id) {
        View container = window.getDecorView().findViewById(id);
        if (container != null && container.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            if (params.topMargin != 0) {
                params.topMargin = 0;
                container.setLayoutParams(params);
            }
        }
    }
}
