/*
 * Butter Knife binding that fills ProtocolView's two row fields from the given root view and
 * clears them on unbind; it sets no listeners, because ProtocolView attaches its own in initView.
 */
package com.health.safeguard.moudle.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.health.safeguard.R;

import butterknife.internal.Utils;

public class ProtocolView_ViewBinding implements Unbinder {
  private ProtocolView target;

  @UiThread
  public ProtocolView_ViewBinding(ProtocolView target, View view) {
    this.target = target;

    target.rl_mine_protocol = Utils.findRequiredViewAsType(view, R.id.rl_mine_protocol, "field 'rl_mine_protocol'", RelativeLayout.class);
    target.rl_mine_conceal = Utils.findRequiredViewAsType(view, R.id.rl_mine_conceal, "field 'rl_mine_conceal'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProtocolView target = this.target;
    // A second unbind finds target null and throws, so each binding can be released only once.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.rl_mine_protocol = null;
    target.rl_mine_conceal = null;
  }
}
