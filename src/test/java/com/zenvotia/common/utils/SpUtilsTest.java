/*
 * Writes values straight into the cache_data preferences, as an earlier run of the app would have
 * left them, before SpUtils is first used, then checks that SpUtils reads each type back rather
 * than returning its default.
 */
package com.zenvotia.common.utils;

import android.content.Context;

import com.health.safeguard.host.AppHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

/** Values stored by an earlier run of the app, read back after a restart. */
@RunWith(RobolectricTestRunner.class)
public class SpUtilsTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void aRestartedAppReadsWhatWasStoredBeforeAnyWrite() {
        // commit writes synchronously, so the values are in place before SpUtils is first asked
        // for them.
        RuntimeEnvironment.getApplication().getSharedPreferences("cache_data", Context.MODE_PRIVATE).edit()
                .putInt("crash_times", 2).putLong("crash_time", 42L).putString("name", "kept").putBoolean("occur_crash", true).commit();

        SpUtils sp = SpUtils.getInstance();
        // Each default differs from the stored value, so a default returned here would fail the
        // check.
        assertEquals(2, sp.getInt("crash_times", 1));
        assertEquals(42L, sp.getLong("crash_time", 0L));
        assertEquals("kept", sp.getString("name", ""));
        assertTrue(sp.getBoolean("occur_crash", false));
    }
}
