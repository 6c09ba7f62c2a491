/*
 * Binds MutualFragment's nine view fields. The constructor finds each view in source by id and
 * casts it to its field type; findRequiredViewAsType throws when a view is missing or of another
 * type, naming the field. unbind clears every field and drops the fragment reference. A second
 * unbind call throws.
 */
package com.health.safeguard.moudle.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.health.safeguard.R;
import com.health.safeguard.moudle.main.ui.CheckDiseaseView;
import com.health.safeguard.moudle.main.ui.DayNewsView;
import com.health.safeguard.moudle.main.ui.HutualQuestionView;
import com.health.safeguard.view.BlankEmptyView;
import com.health.safeguard.view.MarqueeText;
import com.health.safeguard.view.TitleView;

public class MutualFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the binding as already cleared.
   */
  private MutualFragment target;

  @UiThread
  public MutualFragment_ViewBinding(MutualFragment target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when the id is missing from the
    // layout or has the wrong type.
    target.dnv_view = Utils.findRequiredViewAsType(source, R.id.dnv_view, "field 'dnv_view'", DayNewsView.class);
    target.tv_marquee = Utils.findRequiredViewAsType(source, R.id.tv_marquee, "field 'tv_marquee'", MarqueeText.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_hutual_tip, "field 'mRecyclerView'", RecyclerView.class);
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.cv_hutual_tip, "field 'mCardView'", CardView.class);
    target.sl_mutual_home = Utils.findRequiredViewAsType(source, R.id.sl_mutual_home, "field 'sl_mutual_home'", ScrollView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.home_mutual_emptyview, "field 'mEmptyView'", BlankEmptyView.class);
    target.mutual_disease_view = Utils.findRequiredViewAsType(source, R.id.mutual_disease_view, "field 'mutual_disease_view'", CheckDiseaseView.class);
    target.question_view = Utils.findRequiredViewAsType(source, R.id.question_view, "field 'question_view'", HutualQuestionView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MutualFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first makes any later unbind fail at the check above. Clearing each
    // field afterwards stops the fragment from keeping views once unbound.
    this.target = null;

    target.dnv_view = null;
    target.tv_marquee = null;
    target.mTitleView = null;
    target.mRecyclerView = null;
    target.mCardView = null;
    target.sl_mutual_home = null;
    target.mEmptyView = null;
    target.mutual_disease_view = null;
    target.question_view = null;
  }
}
