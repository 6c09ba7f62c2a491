/*
 * Binds HutualQuestionAcitivity's title bar, tab indicator and pager fields to their views under
 * source, and nulls them in unbind, throwing if the bindings were already cleared.
 */
package com.health.safeguard.moudle.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.health.safeguard.R;
import com.health.safeguard.view.TitleView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HutualQuestionAcitivity_ViewBinding implements Unbinder {
  private HutualQuestionAcitivity target;

  @UiThread
  public HutualQuestionAcitivity_ViewBinding(HutualQuestionAcitivity target, View source) {
    this.target = target;

    // All three lookups are required, so a layout lacking title_view, magic_indicator or viewPager
    // fails here rather than leaving a null field.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HutualQuestionAcitivity target = this.target;
    // Clearing target first makes a repeat unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.magicIndicator = null;
    target.mViewPager = null;
  }
}
