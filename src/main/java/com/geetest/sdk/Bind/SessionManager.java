package com.geetest.sdk.Bind;

import android.content.Context;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import java.util.Arrays;

/**
 * 设备指纹，作为 ajax 请求 w 中的 m
 */
public class SessionManager {
    private static SessionManager instance;
    private Context context;
    private long initTime;

    /**
     * One instance per process; it reads the screen through the latest application context given.
     */
    public static synchronized SessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new SessionManager();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public synchronized void init() {
        initTime = SystemClock.elapsedRealtime();
    }

    /**
     * A list text "[width, height, dpi, ms since init]"; the ms is 0 after clear().
     */
    public synchronized String getFingerprint() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        long since = initTime == 0 ? 0 : SystemClock.elapsedRealtime() - initTime;
        return Arrays.toString(new long[]{metrics.widthPixels, metrics.heightPixels, metrics.densityDpi, since});
    }

    public synchronized void clear() {
        initTime = 0;
    }
}
