/*
 * Re-exports two style resource ids from the common module's R class as constants.
 */
package com.zenvotia.common.res;

import com.zenvotia.common.R;

/**
 * 样式资源id
 */
public final class StyleRes {
    public static final int NormalDialogStyle = R.style.NormalDialogStyle;
    public static final int DefaultLoadingDialog = R.style.DefaultLoadingDialog;
}
