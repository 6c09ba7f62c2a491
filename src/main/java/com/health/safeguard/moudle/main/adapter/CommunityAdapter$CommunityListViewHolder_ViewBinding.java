/*
 * Fills the four views of a community list row holder from the inflated row, by id and type, and
 * nulls them again on unbind. ButterKnife.bind in the holder's constructor reaches this class, so
 * bindItem can use the fields directly once the holder exists.
 */
package com.health.safeguard.moudle.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.health.safeguard.R;

public class CommunityAdapter$CommunityListViewHolder_ViewBinding implements Unbinder {
  private CommunityAdapter.CommunityListViewHolder target;

  @UiThread
  public CommunityAdapter$CommunityListViewHolder_ViewBinding(CommunityAdapter.CommunityListViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is absent or the view has
    // another type, so a layout change shows up as soon as a holder is created.
    target.iv_community_list_img = Utils.findRequiredViewAsType(source, R.id.iv_community_list_img, "field 'iv_community_list_img'", ImageView.class);
    target.tv_community_list_title = Utils.findRequiredViewAsType(source, R.id.tv_community_list_title, "field 'tv_community_list_title'", TextView.class);
    target.tv_community_list_describe = Utils.findRequiredViewAsType(source, R.id.tv_community_list_describe, "field 'tv_community_list_describe'", TextView.class);
    target.tv_community_list_comment = Utils.findRequiredViewAsType(source, R.id.tv_community_list_comment, "field 'tv_community_list_comment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityAdapter.CommunityListViewHolder target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_community_list_img = null;
    target.tv_community_list_title = null;
    target.tv_community_list_describe = null;
    target.tv_community_list_comment = null;
  }
}
