/*
 * Checks that AdaptionSizeTextView lowers its text size while its text takes more than one line.
 * One test detaches the view, sets two-line text and attaches it again, expecting it to shrink
 * again; the other measures it and calls onGlobalLayout directly thirty times and expects the size
 * to stop at 1 sp.
 */
package com.zenvotia.common.view;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;

/** A title that shrinks while it takes more than one line. */
@RunWith(RobolectricTestRunner.class)
public class AdaptionSizeTextViewTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout bar = new FrameLayout(activity);
    private final AdaptionSizeTextView title = new AdaptionSizeTextView(activity);

    @Test
    public void aTitleAttachedAgainStillShrinks() {
        bar.addView(title, 300, 100);
        activity.setContentView(bar);
        ShadowLooper.idleMainLooper();
        float before = sp();
        bar.removeView(title);
        // The newline forces two lines at any width, so this text can never fit on one line.
        title.setText("first line\nsecond line");
        bar.addView(title, 300, 100);
        ShadowLooper.idleMainLooper();
        // A smaller size after reattaching shows the view still reacts to layout after being
        // detached once.
        assertTrue(sp() < before);
    }

    @Test
    public void textThatNeverFitsOnOneLineStopsShrinkingAtOneSp() {
        title.setText("first line\nsecond line");
        for (int pass = 0; pass < 30; pass++) {
            // Each pass measures at exactly 300 by 100 px and runs the layout callback in which
            // the view shrinks its text.
            title.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
            title.onGlobalLayout();
        }
        assertEquals(1f, sp(), 0.01f);
    }

    private float sp() {
        // Converts the pixel text size back to sp by dividing by the display's scaledDensity.
        return title.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity;
    }
}
