/*
 * Finds MainActivity's tab icons, labels and bar containers by id under the source view, and
 * routes clicks on the three containers to onHutualClick, onCommunityClick and onMineClick. Each
 * container is also kept in a field here, so that unbind can remove its listener as well as null
 * the activity's fields. A lookup throws IllegalStateException when its id is missing or has the
 * wrong type, and unbind throws if called twice.
 */
package com.health.safeguard.moudle.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.health.safeguard.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    /**
     * Kept only so that unbind can detach the listeners.
     */
    private View hutualLayoutView;
    private View communityLayoutView;
    private View mineLayoutView;

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        target.hutual_text = Utils.findRequiredViewAsType(source, R.id.hutual_text, "field 'hutual_text'", TextView.class);
        target.community_text = Utils.findRequiredViewAsType(source, R.id.community_text, "field 'community_text'", TextView.class);
        target.mine_text = Utils.findRequiredViewAsType(source, R.id.mine_text, "field 'mine_text'", TextView.class);
        target.hutual_img = Utils.findRequiredViewAsType(source, R.id.hutual_img, "field 'hutual_img'", ImageView.class);
        target.community_img = Utils.findRequiredViewAsType(source, R.id.community_img, "field 'community_img'", ImageView.class);
        target.mine_img = Utils.findRequiredViewAsType(source, R.id.mine_img, "field 'mine_img'", ImageView.class);

        View view;
        // Found as a plain View first, so the same instance can be cast for the field and given
        // the listener.
        view = Utils.findRequiredView(source, R.id.hutual_layout, "field 'hutual_layout' and method 'onHutualClick'");
        target.hutual_layout = Utils.castView(view, R.id.hutual_layout, "field 'hutual_layout'", LinearLayout.class);
        hutualLayoutView = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
        // handled, so a quick double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onHutualClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.community_layout, "field 'community_layout' and method 'onCommunityClick'");
        target.community_layout = Utils.castView(view, R.id.community_layout, "field 'community_layout'", LinearLayout.class);
        communityLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCommunityClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.mine_layout, "field 'mine_layout' and method 'onMineClick'");
        target.mine_layout = Utils.castView(view, R.id.mine_layout, "field 'mine_layout'", LinearLayout.class);
        mineLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onMineClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws because the target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.hutual_text = null;
        target.community_text = null;
        target.mine_text = null;
        target.hutual_img = null;
        target.community_img = null;
        target.mine_img = null;
        target.hutual_layout = null;
        target.community_layout = null;
        target.mine_layout = null;

        // Removing each listener ends the reference from the container to the anonymous class that
        // holds the activity.
        hutualLayoutView.setOnClickListener(null);
        hutualLayoutView = null;
        communityLayoutView.setOnClickListener(null);
        communityLayoutView = null;
        mineLayoutView.setOnClickListener(null);
        mineLayoutView = null;
    }
}
