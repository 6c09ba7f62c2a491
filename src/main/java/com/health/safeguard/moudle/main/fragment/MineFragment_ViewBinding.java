/*
 * Connects MineFragment's six view fields to the inflated layout's views by id. On unbind it nulls
 * them all, so the fragment keeps no references to a discarded view tree.
 */
package com.health.safeguard.moudle.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.health.safeguard.R;
import com.health.safeguard.moudle.main.ui.GuardOrderView;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view is not of the requested
    // type. A renamed or retyped view therefore fails during binding rather than when the field is
    // first used.
    target.iv_mine_avatar = Utils.findRequiredViewAsType(source, R.id.iv_mine_avatar, "field 'iv_mine_avatar'", ImageView.class);
    target.tv_mine_to_login = Utils.findRequiredViewAsType(source, R.id.tv_mine_to_login, "field 'tv_mine_to_login'", TextView.class);
    target.tv_mine_login_state = Utils.findRequiredViewAsType(source, R.id.tv_mine_login_state, "field 'tv_mine_login_state'", TextView.class);
    target.tv_mine_login_state_tip = Utils.findRequiredViewAsType(source, R.id.tv_mine_login_state_tip, "field 'tv_mine_login_state_tip'", TextView.class);
    target.tv_exit_guard = Utils.findRequiredViewAsType(source, R.id.tv_exit_guard, "field 'tv_exit_guard'", TextView.class);
    target.ll_guard_order = Utils.findRequiredViewAsType(source, R.id.ll_guard_order, "field 'll_guard_order'", GuardOrderView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // Unbinding twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_mine_avatar = null;
    target.tv_mine_to_login = null;
    target.tv_mine_login_state = null;
    target.tv_mine_login_state_tip = null;
    target.tv_exit_guard = null;
    target.ll_guard_order = null;
  }
}
