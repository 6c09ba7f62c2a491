/*
 * Catches uncaught exceptions for the whole process, logs the stack trace, flags the crash in
 * preferences and can relaunch the app. The first getInstance call installs the singleton as the
 * default handler and keeps the one it replaced. On a crash with rebootOnCrash set,
 * rebootIfCrashFrequent uses two stored values, the last crash time and a count, to decide whether
 * to schedule a relaunch with AlarmManager. Afterwards the crash goes on to the previous handler
 * when there is one. setLaunchActivity must have run before a reboot, since rebootApp builds its
 * component from that name.
 */
package com.zenvotia.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.zenvotia.common.base.BaseApplication;
import com.zenvotia.common.manager.ActivityUtils;
import com.zenvotia.common.utils.LogUtils;
import com.zenvotia.common.utils.SpUtils;

import java.util.concurrent.TimeUnit;

/**
 * Description: 当程序中出现未捕捉的异常时，该类将会捕获异常，重启应用程序
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "c";

    /**
     * volatile is what lets the unlocked read in getInstance see a fully constructed instance
     * published by another thread.
     */
    private static volatile CrashHandler instance;
    /**
     * Set once by setLaunchActivity and read by rebootApp to build the relaunch intent.
     */
    private String launchActivityName;
    private boolean rebootOnCrash;
    private final Thread.UncaughtExceptionHandler previousHandler;

    /**
     * Creating the singleton installs it as the default handler. The handler it replaces is kept,
     * and uncaughtException hands it every crash that does not reboot the app.
     */
    private CrashHandler() {
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 设置该 CrashHandler为当前应用的未捕获异常捕获器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }


    /**
     * Double-checked locking: the outer check skips the lock once created, the inner one stops two
     * racing threads from both constructing, and thus both installing, a handler.
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    /**
     * 1分钟之内连续崩溃超过3次时不再重启应用
     */
    private void rebootIfCrashFrequent() {
        // The previous time is read before being overwritten with now, so the comparison below is
        // against the earlier crash.
        long lastCrashTime = SpUtils.getInstance()
                .setSpName(null)
                .getLong("crash_time", 0L);

        SpUtils.getInstance()
                .setSpName(null)
                .putLong("crash_time", System.currentTimeMillis());

        // 0 is the default for a missing value, so the first recorded crash skips the counter and
        // goes straight to rebootApp.
        if (lastCrashTime != 0L) {
            // Each timestamp is cut to whole seconds first, so crashes at 10.9 s and 11.1 s count
            // as 1 second apart.
            long deltaTime =
                    TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
                            - TimeUnit.MILLISECONDS.toSeconds(lastCrashTime);
            // The window is relative to the previous crash, not a fixed minute. With each crash
            // under 60 s after the last, the 2nd reads 1 and the 3rd reads 2, so both reboot, but
            // the 4th reads 3 > 2 and does not.
            if (deltaTime < 60) {
                //记录1分钟之内的Crash次数
                int crashTimes = SpUtils.getInstance()
                        .setSpName(null)
                        .getInt("crash_times", 1);

                SpUtils.getInstance()
                        .setSpName(null)
                        .putInt("crash_times", (crashTimes + 1));

                if (crashTimes > 2) {
                    // Returning skips rebootApp, so the previous handler ends the process.
                    return;
                }
            } else {
                // A gap of 60 seconds or more resets the count to 1, so counting of close crashes
                // starts over.
                SpUtils.getInstance()
                        .setSpName(null)
                        .putInt("crash_times", 1);
            }
        }

        rebootApp();
    }

    /**
     * 重启应用
     */
    private void rebootApp() {
        LogUtils.error(TAG, "crashReboot");

        LogUtils.info(TAG, "crashReboot");

        Context context = BaseApplication.getInstance().getApplicationContext();

        // RTC alarms use wall-clock time and do not wake a sleeping device; the relaunch fires
        // when the device is next awake.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(context, launchActivityName));

        PendingIntent restartIntent = PendingIntent.getActivity(context,
                0, intent,
                0);

        // The alarm fires half a second after now and starts the recorded launcher activity
        // through the PendingIntent.
        alarmManager.set(AlarmManager.RTC,
                System.currentTimeMillis() + 500,
                restartIntent);

        // Called only after the alarm is set, so the relaunch is already scheduled when
        // ActivityUtils.exitApp runs.
        ActivityUtils.exitApp();
    }

    /**
     * 设置Crash时重启应用的Activity，只记录第一次设置的值
     *
     * @param launchActivityName 启动Activity的类名
     */
    public void setLaunchActivity(String launchActivityName) {
        // The first non-empty value wins and later calls are ignored; a null or empty first
        // argument leaves the field empty, so a later call can still set it.
        if (TextUtils.isEmpty(this.launchActivityName)) {
            this.launchActivityName = launchActivityName;
        }
    }


    /**
     * 捕捉到Crash
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        //本地日志
        String stackTraceString = Log.getStackTraceString(ex);
        // The stack trace is logged before preferences are touched, so it is recorded even if a
        // later step fails.
        LogUtils.error(TAG, stackTraceString);

        //将异常标记写入preferences
        SpUtils.getInstance()
                .setSpName(null)
                .putBoolean("occur_crash", true);

        // Reboot logic runs only when rebootOnCrash is true. A reboot ends the process; otherwise
        // the previous handler takes the crash, as it would without this one.
        if (rebootOnCrash) {
            rebootIfCrashFrequent();
        }
        // Null when no default handler existed at install time; the exception then ends here.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, ex);
        }
    }
}
