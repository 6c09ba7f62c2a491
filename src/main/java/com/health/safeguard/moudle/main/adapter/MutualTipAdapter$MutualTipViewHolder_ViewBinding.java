/*
 * Fills the six view fields of a MutualTipViewHolder from its item view and clears them again on
 * unbind. Each field is looked up by id as a required view of a given type, so a missing view or a
 * view of another class fails right away instead of leaving a null field. The stored holder works
 * as a one-shot guard: unbind may run once, and a second call throws.
 */
package com.health.safeguard.moudle.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.health.safeguard.R;

public class MutualTipAdapter$MutualTipViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses its null state to detect a repeated call.
   */
  private MutualTipAdapter.MutualTipViewHolder viewHolder;

  @UiThread
  public MutualTipAdapter$MutualTipViewHolder_ViewBinding(MutualTipAdapter.MutualTipViewHolder viewHolder, View view) {
    this.viewHolder = viewHolder;

    // The quoted field name is used only in the exception message when the lookup fails.
    viewHolder.rl_hutual_header = Utils.findRequiredViewAsType(view, R.id.rl_hutual_header, "field 'rl_hutual_header'", RelativeLayout.class);
    viewHolder.tv_hutual_header_title = Utils.findRequiredViewAsType(view, R.id.tv_hutual_header_title, "field 'tv_hutual_header_title'", TextView.class);
    viewHolder.tv_hutual_header_price = Utils.findRequiredViewAsType(view, R.id.tv_hutual_header_price, "field 'tv_hutual_header_price'", TextView.class);
    viewHolder.tv_hutual_header_price_tip = Utils.findRequiredViewAsType(view, R.id.tv_hutual_header_price_tip, "field 'tv_hutual_header_price_tip'", TextView.class);
    viewHolder.tv_hutual_header_title_2 = Utils.findRequiredViewAsType(view, R.id.tv_hutual_header_title_2, "field 'tv_hutual_header_title_2'", TextView.class);
    viewHolder.iv_hutual_header_img = Utils.findRequiredViewAsType(view, R.id.iv_hutual_header_img, "field 'iv_hutual_header_img'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    MutualTipAdapter.MutualTipViewHolder viewHolder = this.viewHolder;
    if (viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields so that any later unbind call hits the guard above.
    this.viewHolder = null;

    viewHolder.rl_hutual_header = null;
    viewHolder.tv_hutual_header_title = null;
    viewHolder.tv_hutual_header_price = null;
    viewHolder.tv_hutual_header_price_tip = null;
    viewHolder.tv_hutual_header_title_2 = null;
    viewHolder.iv_hutual_header_img = null;
  }
}
