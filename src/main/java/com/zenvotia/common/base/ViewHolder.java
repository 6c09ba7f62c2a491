package com.zenvotia.common.base;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * if you need use {@link ButterKnife}, your ViewHolder
 * should to extends {@link ViewHolder}
 */
public class ViewHolder {

    public ViewGroup rootView;
    private Unbinder unbinder;

    /**
     * ButterKnife throws IllegalStateException when bindings are already cleared, so a repeat
     * unbind is logged and not rethrown.
     */
    public void unbind() {
        if (unbinder != null) {
            try {
                unbinder.unbind();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    public void bind(View viewGroup) {
        // The view must be a ViewGroup, or this cast throws ClassCastException.
        rootView = (ViewGroup) viewGroup;
        unbinder = ButterKnife.bind(this, viewGroup);
    }
}
