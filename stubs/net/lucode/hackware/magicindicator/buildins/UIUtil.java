package net.lucode.hackware.magicindicator.buildins;

// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), not served by Maven Central:
// only the members this app calls.

import android.content.Context;

/**
 * Unit conversion for indicator and title sizes.
 */
public final class UIUtil {

    private UIUtil() {
    }

    /**
     * dp to px with the display density, rounded: 10dp at density 3 gives 30.
     */
    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5);
    }
}
