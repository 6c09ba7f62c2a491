/*
 * Fills the single image view of an image row holder, by id and type, and nulls it on unbind. The
 * bind fails, naming the field, if the id is missing or is not an ImageView.
 */
package com.health.safeguard.moudle.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.health.safeguard.R;

public class MutualListAdapter$MutualListViewImageHolder_ViewBinding implements Unbinder {
  private MutualListAdapter.MutualListViewImageHolder target;

  @UiThread
  public MutualListAdapter$MutualListViewImageHolder_ViewBinding(
      MutualListAdapter.MutualListViewImageHolder target, View source) {
    this.target = target;

    target.iv_hutual_list_img = Utils.findRequiredViewAsType(source, R.id.iv_hutual_list_img, "field 'iv_hutual_list_img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MutualListAdapter.MutualListViewImageHolder target = this.target;
    // A second unbind throws, since target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_hutual_list_img = null;
  }
}
