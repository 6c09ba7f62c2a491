/*
 * Connects the four views of BlankEmptyView's inflated layout to its annotated fields and clears
 * them again on unbind.
 */
package com.health.safeguard.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.health.safeguard.R;

public class BlankEmptyView_ViewBinding implements Unbinder {
  private BlankEmptyView target;

  @UiThread
  public BlankEmptyView_ViewBinding(BlankEmptyView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type; the quoted
    // text names the field in that error.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.img_progress, "field 'mProgressBar'", ImageView.class);
    target.netErrorImg = Utils.findRequiredViewAsType(source, R.id.neterror_img, "field 'netErrorImg'", ImageView.class);
    target.netErrorTxt = Utils.findRequiredViewAsType(source, R.id.neterror_text, "field 'netErrorTxt'", TextView.class);
    target.mLoadingTips = Utils.findRequiredViewAsType(source, R.id.loading_tips, "field 'mLoadingTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlankEmptyView target = this.target;
    // A second unbind() fails here; target is nulled before the fields are, so the binding holds
    // no reference afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.netErrorImg = null;
    target.netErrorTxt = null;
    target.mLoadingTips = null;
  }
}
