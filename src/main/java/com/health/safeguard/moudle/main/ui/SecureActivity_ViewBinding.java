/*
 * Butter Knife binding that assigns SecureActivity's title bar from the root view, failing at bind
 * time if the id is absent or has another type, and nulls the field on unbind.
 */
package com.health.safeguard.moudle.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.health.safeguard.R;
import com.health.safeguard.view.TitleView;

import butterknife.internal.Utils;

public class SecureActivity_ViewBinding implements Unbinder {
  private SecureActivity target;

  @UiThread
  public SecureActivity_ViewBinding(SecureActivity target, View view) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(view, R.id.title_view, "field 'mTitleView'", TitleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecureActivity target = this.target;
    // Clearing target first makes any repeat unbind throw rather than touch the activity again.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mTitleView = null;
  }
}
