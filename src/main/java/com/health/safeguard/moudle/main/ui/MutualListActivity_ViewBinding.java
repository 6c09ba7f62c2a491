/*
 * Assigns the title bar and RecyclerView fields from views found by id, and nulls both on unbind.
 * Each lookup throws IllegalStateException if its id is missing or holds another view type. unbind
 * may run only once, because a second call finds the target cleared and throws.
 */
package com.health.safeguard.moudle.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.health.safeguard.R;
import com.health.safeguard.view.TitleView;

public class MutualListActivity_ViewBinding implements Unbinder {
    private MutualListActivity target;

    @UiThread
    public MutualListActivity_ViewBinding(MutualListActivity target, View source) {
        this.target = target;

        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
        // The layout must give rv_hutual_list a RecyclerView, or this cast-checked lookup throws.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_hutual_list, "field 'mRecyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MutualListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a repeated unbind hits the check above.
        this.target = null;

        target.mTitleView = null;
        target.mRecyclerView = null;
    }
}
