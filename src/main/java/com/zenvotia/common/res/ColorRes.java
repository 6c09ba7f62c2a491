/*
 * Re-exports two color resource ids from the common module's R class as constants.
 */
package com.zenvotia.common.res;

import com.zenvotia.common.R;

/**
 * 颜色资源id
 */
public final class ColorRes {
    public static final int color_000000 = R.color.color_000000;
    public static final int black_33 = R.color.black_33;
}
