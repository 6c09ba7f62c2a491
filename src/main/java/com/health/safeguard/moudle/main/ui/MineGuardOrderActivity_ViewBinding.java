/*
 * Assigns the activity's title bar field from the view with id title_view and nulls it again on
 * unbind. A missing or differently typed view makes the constructor throw IllegalStateException,
 * and a second unbind throws as well.
 */
package com.health.safeguard.moudle.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.health.safeguard.R;
import com.health.safeguard.view.TitleView;

public class MineGuardOrderActivity_ViewBinding implements Unbinder {
    private MineGuardOrderActivity target;

    @UiThread
    public MineGuardOrderActivity_ViewBinding(MineGuardOrderActivity target, View source) {
        this.target = target;

        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MineGuardOrderActivity target = this.target;
        // The target is null only after an earlier unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleView = null;
    }
}
