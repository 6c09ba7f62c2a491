/*
 * Connects HutualQuestionView's annotated fields to views found by id under a source view, and
 * clears them again on unbind. The constructor assigns all seventeen fields in one pass.
 * Utils.findRequiredViewAsType throws IllegalStateException, naming the field in its message, when
 * an id is missing or the view has another type. unbind may run only once. It drops its own
 * reference to the target first and then nulls each field, so any later access through those
 * fields meets null.
 */
package com.health.safeguard.moudle.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.health.safeguard.R;

/**
 * Holds the target only between construction and unbind. A null target means the bindings are
 * cleared.
 */
public class HutualQuestionView_ViewBinding implements Unbinder {
    private HutualQuestionView target;

    @UiThread
    public HutualQuestionView_ViewBinding(HutualQuestionView target, View source) {
        // Kept so that unbind can reach the same fields.
        this.target = target;

        // The quoted string only labels the field in the exception message when the lookup fails.
        target.rl_question_1 = Utils.findRequiredViewAsType(source, R.id.rl_question_1, "field 'rl_question_1'", RelativeLayout.class);
        target.rl_question_2 = Utils.findRequiredViewAsType(source, R.id.rl_question_2, "field 'rl_question_2'", RelativeLayout.class);
        target.rl_question_3 = Utils.findRequiredViewAsType(source, R.id.rl_question_3, "field 'rl_question_3'", RelativeLayout.class);
        target.rl_question_4 = Utils.findRequiredViewAsType(source, R.id.rl_question_4, "field 'rl_question_4'", RelativeLayout.class);
        target.rl_question_5 = Utils.findRequiredViewAsType(source, R.id.rl_question_5, "field 'rl_question_5'", RelativeLayout.class);
        target.iv_question_1 = Utils.findRequiredViewAsType(source, R.id.iv_question_1, "field 'iv_question_1'", ImageView.class);
        target.iv_question_2 = Utils.findRequiredViewAsType(source, R.id.iv_question_2, "field 'iv_question_2'", ImageView.class);
        target.iv_question_3 = Utils.findRequiredViewAsType(source, R.id.iv_question_3, "field 'iv_question_3'", ImageView.class);
        target.iv_question_4 = Utils.findRequiredViewAsType(source, R.id.iv_question_4, "field 'iv_question_4'", ImageView.class);
        target.iv_question_5 = Utils.findRequiredViewAsType(source, R.id.iv_question_5, "field 'iv_question_5'", ImageView.class);
        target.tv_question_tab_title_1 = Utils.findRequiredViewAsType(source, R.id.tv_question_tab_title_1, "field 'tv_question_tab_title_1'", TextView.class);
        target.tv_question_tab_title_2 = Utils.findRequiredViewAsType(source, R.id.tv_question_tab_title_2, "field 'tv_question_tab_title_2'", TextView.class);
        target.tv_question_tab_title_3 = Utils.findRequiredViewAsType(source, R.id.tv_question_tab_title_3, "field 'tv_question_tab_title_3'", TextView.class);
        target.tv_question_tab_title_4 = Utils.findRequiredViewAsType(source, R.id.tv_question_tab_title_4, "field 'tv_question_tab_title_4'", TextView.class);
        target.tv_question_tab_title_5 = Utils.findRequiredViewAsType(source, R.id.tv_question_tab_title_5, "field 'tv_question_tab_title_5'", TextView.class);
        target.tv_question_tab_description_1 = Utils.findRequiredViewAsType(source, R.id.tv_question_tab_description_1, "field 'tv_question_tab_description_1'", TextView.class);
        target.tv_question_tab_description_2 = Utils.findRequiredViewAsType(source, R.id.tv_question_tab_description_2, "field 'tv_question_tab_description_2'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        HutualQuestionView target = this.target;
        // A second unbind throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binding stops referencing the view even though the
        // nulling follows.
        this.target = null;

        target.rl_question_1 = null;
        target.rl_question_2 = null;
        target.rl_question_3 = null;
        target.rl_question_4 = null;
        target.rl_question_5 = null;
        target.iv_question_1 = null;
        target.iv_question_2 = null;
        target.iv_question_3 = null;
        target.iv_question_4 = null;
        target.iv_question_5 = null;
        target.tv_question_tab_title_1 = null;
        target.tv_question_tab_title_2 = null;
        target.tv_question_tab_title_3 = null;
        target.tv_question_tab_title_4 = null;
        target.tv_question_tab_title_5 = null;
        target.tv_question_tab_description_1 = null;
        target.tv_question_tab_description_2 = null;
    }
}
