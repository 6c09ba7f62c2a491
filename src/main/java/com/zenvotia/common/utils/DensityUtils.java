/*
 * Converts between dp, sp and pixels using the application's display metrics.
 */
package com.zenvotia.common.utils;

import android.util.TypedValue;

import com.zenvotia.common.base.BaseApplication;

/**
 * 长度转换类
 */
public class DensityUtils {

    private static final String TAG = "c";

    private DensityUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * dp转为px
     *
     * @param dp dp
     * @return px
     */
    public static int dp2px(float dp) {
        // The cast truncates: 1.3dp at density 2.0 is 2.6 and becomes 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                BaseApplication.getInstance().getApplicationContext().getResources().getDisplayMetrics());
    }

    /**
     * px转为sp
     *
     * @param px px
     * @return sp
     */
    public static float px2sp(float px) {
        // Divides by scaledDensity, so 30px at 3.0 gives 10sp.
        return px / (BaseApplication.getInstance().getApplicationContext().getResources()
                .getDisplayMetrics().scaledDensity);
    }


}
