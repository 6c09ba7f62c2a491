/*
 * Checks that CrashHandler, on an uncaught exception, sets occur_crash to true in shared
 * preferences and then passes the exception on to the default handler that was in place when the
 * handler was created. Reflection clears the singleton so that getInstance builds a new handler
 * after a recording lambda has been set as the default. The finally block puts back both the
 * singleton and the previous default handler so that later tests see them unchanged.
 */
package com.zenvotia.common;

import com.zenvotia.common.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;

/** An uncaught exception with rebootOnCrash left at its default (false). */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    @Test
    public void aCrashIsMarkedThenHandedToTheHandlerItReplaced() throws Exception {
        Field instance = CrashHandler.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object installed = instance.get(null);
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handed = new ArrayList<>();
        try {
            // The singleton must be cleared before the recording handler is installed and
            // getInstance is called, so that the new instance captures that handler as the one to
            // pass exceptions to.
            instance.set(null, null);
            Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handed.add(ex));
            RuntimeException crash = new RuntimeException("crash");
            CrashHandler.getInstance().uncaughtException(Thread.currentThread(), crash);

            // Reads occur_crash from the preferences that setSpName(null) selects; its default of
            // false means this only passes if the handler wrote true.
            assertTrue(SpUtils.getInstance().setSpName(null).getBoolean("occur_crash", false));
            assertEquals(Collections.singletonList(crash), handed);
        } finally {
            // Restored even when an assertion fails, so that other tests keep the installed
            // handler.
            instance.set(null, installed);
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
