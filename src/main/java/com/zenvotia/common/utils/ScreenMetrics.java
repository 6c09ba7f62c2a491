/*
 * Captures the display's pixel width and height once, on the first getInstance call, in a
 * process-wide singleton. When that first context is an Activity, it also records the visible
 * window frame. Later calls return the same instance whatever context they pass, so the values
 * never change after creation.
 */
package com.zenvotia.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenMetrics {

    private static volatile ScreenMetrics instance;
    private int width;
    private int height;
    private int visibleHeight;
    private int visibleTop;

    private ScreenMetrics() {
        // Blocks creation without a context; only the Context constructor is used.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    private ScreenMetrics(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        this.width = dm.widthPixels;
        this.height = dm.heightPixels;
        if (context instanceof Activity) {
            updateVisibleFrame(((Activity) context));
        }

    }

    public static ScreenMetrics getInstance(Context context) {
        if (null == instance) {
            synchronized (ScreenMetrics.class) {
                if (null == instance) {
                    instance = new ScreenMetrics(context);
                }
            }
        }
        return instance;
    }

    private void updateVisibleFrame(Activity context) {
        //获取可见区域的高度和顶部的坐标
        Rect rect = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Height and top of the window area not covered by system decorations such as the status
        // bar.
        visibleHeight = rect.height();
        visibleTop = rect.top;
    }

    public int getWidth() {
        return width;
    }
}
