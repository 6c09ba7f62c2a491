/*
 * Shows a 1000 ms toast and, 500 ms later, an 8000 ms one, then checks that the second replaces
 * the first and is not cancelled when the first one's timer runs out.
 */
package com.zenvotia.common.utils;

import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Toasts shown one after another while the first is still up. */
@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {
    @Test
    public void aNewToastReplacesTheShowingOneAndOutlivesItsTimer() {
        ToastUtils.showToastFor("first", 1000);
        ShadowLooper.idleMainLooper();
        Toast first = ShadowToast.getLatestToast();

        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        ToastUtils.showToastFor("second", 8000);
        ShadowLooper.idleMainLooper();
        Toast second = ShadowToast.getLatestToast();
        assertNotSame(first, second);
        assertTrue(shadowOf(first).isCancelled());

        // At 1500 ms the first toast's 1000 ms timer has run out, yet the second toast must not be
        // cancelled by it.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertFalse(shadowOf(second).isCancelled());
    }
}
