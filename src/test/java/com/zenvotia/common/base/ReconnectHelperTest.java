/*
 * Drives ReconnectHelper through repeated failures on Robolectric's paused main looper, counting
 * how often the retry Runnable and the give-up callback run. The first test walks the schedule:
 * the first call retries with no delay, the second after 2000 ms, the third calls the callback
 * instead, and the fourth starts over with an immediate retry. The second test removes the active
 * network, so the callback runs in place of the retry.
 */
package com.zenvotia.common.base;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ReconnectHelperTest {
    /**
     * One-element arrays let the lambdas below count, and JUnit makes a new instance for each
     * test, so every test starts from zero.
     */
    private final int[] runs = {0};
    private final int[] gaveUp = {0};
    private final Runnable retry = () -> runs[0]++;
    /**
     * Counts the give-up and returns true, since the pre-incremented count is always above zero.
     */
    private final ReconnectHelper.RetryCallback callback = () -> ++gaveUp[0] > 0;

    @Test
    public void firstFailureRetriesAtOnceSecondAfterTheDelayThirdGivesUpAndStartsOver() {
        ReconnectHelper helper = helper("retry-count");
        assertTrue(helper.reTryConnect(retry, callback));
        ShadowLooper.idleMainLooper();
        assertEquals(1, runs[0]);

        helper.reTryConnect(retry, callback);
        // 1999 ms is one short of the 2000 ms delay, so the retry must not have run yet; the next
        // 1 ms releases it.
        ShadowLooper.idleMainLooper(1999, TimeUnit.MILLISECONDS);
        assertEquals(1, runs[0]);
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(2, runs[0]);

        helper.reTryConnect(retry, callback);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(2, runs[0]);
        assertEquals(1, gaveUp[0]);

        // After giving up the count starts over, so this call again retries at once.
        helper.reTryConnect(retry, callback);
        ShadowLooper.idleMainLooper();
        assertEquals(3, runs[0]);
        helper.resetRetry();
    }

    @Test
    public void withTheNetworkDownTheCallbackRunsInsteadOfTheRetry() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active NetworkInfo is how Robolectric's shadow ConnectivityManager reports that
        // there is no connection.
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        helper("network-down").reTryConnect(retry, callback);
        ShadowLooper.idleMainLooper();
        assertEquals(0, runs[0]);
        assertEquals(1, gaveUp[0]);
    }

    private static ReconnectHelper helper(String mark) {
        ReconnectHelper helper = new ReconnectHelper();
        helper.setRequestMark(mark);
        return helper;
    }
}
