/*
 * Binds GuardOrderView's three entry text fields to their views under source, raising a lookup
 * failure when any is missing, and nulls them in unbind.
 */
package com.health.safeguard.moudle.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.health.safeguard.R;

public class GuardOrderView_ViewBinding implements Unbinder {
  private GuardOrderView target;

  @UiThread
  public GuardOrderView_ViewBinding(GuardOrderView target, View source) {
    this.target = target;

    // These ids match the ones GuardOrderView's onClick switches on, so these are the views its
    // listener is set on.
    target.tv_mine_guard = Utils.findRequiredViewAsType(source, R.id.tv_mine_guard, "field 'tv_mine_guard'", TextView.class);
    target.tv_mine_service = Utils.findRequiredViewAsType(source, R.id.tv_mine_service, "field 'tv_mine_service'", TextView.class);
    target.tv_mine_quary = Utils.findRequiredViewAsType(source, R.id.tv_mine_quary, "field 'tv_mine_quary'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuardOrderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw.
    this.target = null;

    target.tv_mine_guard = null;
    target.tv_mine_service = null;
    target.tv_mine_quary = null;
  }
}
