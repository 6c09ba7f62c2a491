/*
 * Keeps a rolling log of activity lifecycle events for the ajax request's light value. When
 * registered as lifecycle callbacks and started, each created, started, resumed, paused, stopped
 * or destroyed callback appends an entry with the activity's simple class name, the event and the
 * milliseconds since start(). Every method that touches the list is synchronized on the one shared
 * instance, so callbacks and getEvents() can come from different threads.
 */
package com.geetest.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录 activity 生命周期，作为 ajax 请求 w 中的 light
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Cap on kept entries: at 20 the entry at index 0 is removed before the new one is added, so
     * getEvents() shows at most the last 20.
     */
    private static final int MAX_EVENTS = 20;
    private static ActivityTracker instance;
    private final List<String> events = new ArrayList<>();
    /**
     * Entries are only recorded while this is true; stop() keeps the list, so getEvents() still
     * returns it until the next start() clears it.
     */
    private boolean started;
    private long startTime;

    public static synchronized ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    public synchronized void start() {
        started = true;
        // elapsedRealtime is monotonic and counts deep sleep, so the entry offsets don't jump when
        // the wall clock is changed.
        startTime = SystemClock.elapsedRealtime();
        events.clear();
    }

    public synchronized void stop() {
        started = false;
    }

    /**
     * The recorded events as a list text, e.g. "[{LoginActivity:resumed:12}]": activity, event and
     * milliseconds since start().
     */
    public synchronized String getEvents() {
        return events.toString();
    }

    private synchronized void record(Activity activity, String event) {
        if (!started) {
            return;
        }
        if (events.size() == MAX_EVENTS) {
            events.remove(0);
        }
        events.add("{" + activity.getClass().getSimpleName() + ":" + event + ":" + (SystemClock.elapsedRealtime() - startTime) + "}");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        record(activity, "created");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        record(activity, "started");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        record(activity, "resumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        record(activity, "paused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        record(activity, "stopped");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        record(activity, "destroyed");
    }
}
