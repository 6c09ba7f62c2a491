/*
 * Connects DayNewsView's thirteen annotated fields to the views in an inflated hierarchy and later
 * releases them. The constructor looks up each id under source and casts the view to the field's
 * type, failing when a required view is missing or of another type. unbind then nulls every field
 * and drops its target, so it can succeed only once per instance.
 */
package com.health.safeguard.moudle.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.health.safeguard.R;

public class DayNewsView_ViewBinding implements Unbinder {
  private DayNewsView target;

  @UiThread
  public DayNewsView_ViewBinding(DayNewsView target, View source) {
    this.target = target;

    // The quoted description names the field in the error raised when its lookup fails.
    target.tv_day_news_num = Utils.findRequiredViewAsType(source, R.id.tv_day_news_num, "field 'tv_day_news_num'", TextView.class);
    target.tv_day_news_content = Utils.findRequiredViewAsType(source, R.id.tv_day_news_content, "field 'tv_day_news_content'", TextView.class);
    target.tv_day_news_describe = Utils.findRequiredViewAsType(source, R.id.tv_day_news_describe, "field 'tv_day_news_describe'", TextView.class);
    target.tv_day_news_yes = Utils.findRequiredViewAsType(source, R.id.tv_day_news_yes, "field 'tv_day_news_yes'", TextView.class);
    target.tv_day_news_no = Utils.findRequiredViewAsType(source, R.id.tv_day_news_no, "field 'tv_day_news_no'", TextView.class);
    target.ll_vote = Utils.findRequiredViewAsType(source, R.id.ll_vote, "field 'll_vote'", LinearLayout.class);
    target.ll_vote_result = Utils.findRequiredViewAsType(source, R.id.ll_vote_result, "field 'll_vote_result'", LinearLayout.class);
    target.tv_vote_percent_left = Utils.findRequiredViewAsType(source, R.id.tv_vote_percent_left, "field 'tv_vote_percent_left'", TextView.class);
    target.tv_vote_percent_left_tip = Utils.findRequiredViewAsType(source, R.id.tv_vote_percent_left_tip, "field 'tv_vote_percent_left_tip'", TextView.class);
    target.tv_vote_percent_right = Utils.findRequiredViewAsType(source, R.id.tv_vote_percent_right, "field 'tv_vote_percent_right'", TextView.class);
    target.tv_vote_percent_right_tip = Utils.findRequiredViewAsType(source, R.id.tv_vote_percent_right_tip, "field 'tv_vote_percent_right_tip'", TextView.class);
    target.tv_day_news_submit = Utils.findRequiredViewAsType(source, R.id.tv_day_news_submit, "field 'tv_day_news_submit'", TextView.class);
    target.pb_vote = Utils.findRequiredViewAsType(source, R.id.pb_vote, "field 'pb_vote'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DayNewsView target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields twice;
    // @CallSuper requires any overriding subclass to call this.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the view references held by the target.
    target.tv_day_news_num = null;
    target.tv_day_news_content = null;
    target.tv_day_news_describe = null;
    target.tv_day_news_yes = null;
    target.tv_day_news_no = null;
    target.ll_vote = null;
    target.ll_vote_result = null;
    target.tv_vote_percent_left = null;
    target.tv_vote_percent_left_tip = null;
    target.tv_vote_percent_right = null;
    target.tv_vote_percent_right_tip = null;
    target.tv_day_news_submit = null;
    target.pb_vote = null;
  }
}
