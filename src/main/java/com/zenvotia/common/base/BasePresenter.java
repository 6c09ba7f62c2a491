/*
 * Links a presenter to its view through a WeakReference, so a presenter that outlives its view
 * does not keep it from being collected. attachView replaces any earlier link and detachView drops
 * it. getView and isViewAttached return null and false both after detach and once the view has
 * been collected.
 */
package com.zenvotia.common.base;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class BasePresenter<V extends ContextProvider> {
    // 持有上级视图View的弱引用
    private Reference<V> viewRef = null;

    /**
     * @describe 拿到view关联起来
     */
    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    /**
     * @describe 解除与view的关联
     */
    public void detachView() {
        if (viewRef == null) {
            return;
        }

        viewRef.clear();

        viewRef = null;
    }

    /**
     * @return 拿到关联的view
     */
    public V getView() {
        if (viewRef == null) {
            return null;
        }
        return viewRef.get();
    }

    /**
     * @return view 是否关联
     */
    public boolean isViewAttached() {
        if (viewRef == null) {
            return false;
        }

        // The view can be collected between this check and a later getView, so callers should
        // still null-check getView's result.
        return viewRef.get() != null;
    }

}
