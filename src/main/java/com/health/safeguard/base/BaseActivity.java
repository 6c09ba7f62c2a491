package com.health.safeguard.base;

import com.zenvotia.common.base.BasePresenter;
import com.zenvotia.common.utils.ToastUtils;

/**
 * App-level base screen. Everything else (layout, presenter, binding, status bar) comes from the
 * library BaseActivity; views that sit inside a screen cast their context to this class to toast.
 */
public abstract class BaseActivity<P extends BasePresenter> extends com.zenvotia.common.base.BaseActivity<P> {

    /**
     * Shows the shared library toast; safe to call from any thread.
     */
    public void showToast(String message) {
        ToastUtils.showToast(message);
    }
}
