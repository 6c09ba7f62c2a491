/*
 * Re-exports five view ids from the common module's R class as public constants. Each field holds
 * the same value as its R.id counterpart.
 */
package com.zenvotia.common.res;

import com.zenvotia.common.R;

/**
 * 控件id
 */
public final class IdRes {
    public static final int dialog_title = R.id.dialog_title;
    public static final int dialog_message = R.id.dialog_message;
    public static final int dialog_positive_button = R.id.dialog_positive_button;
    public static final int dialog_negative_button = R.id.dialog_negative_button;
    public static final int button_divide = R.id.button_divide;
}
