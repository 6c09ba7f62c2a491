/*
 * Re-exports one layout resource id from the common module's R class.
 */
package com.zenvotia.common.res;

import com.zenvotia.common.R;

/**
 * 布局资源id
 */
public final class LayoutRes {
    public static final int sd_dialog_normal = R.layout.sd_dialog_normal;
}
