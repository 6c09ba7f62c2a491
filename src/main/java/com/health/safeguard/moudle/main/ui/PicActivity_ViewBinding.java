/*
 * Butter Knife binding for PicActivity: the constructor looks up the title bar, image view and
 * three rows in the given root view, assigns them to the activity's fields, and routes clicks on
 * every row to onItemClick. unbind reverses this by clearing the fields and listeners, and it can
 * run only once.
 */
package com.health.safeguard.moudle.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.health.safeguard.R;
import com.health.safeguard.view.TitleView;

import butterknife.internal.Utils;

public class PicActivity_ViewBinding implements Unbinder {
  private PicActivity target;

  /**
   * Views kept so unbind can remove their click listeners after the activity's fields are cleared.
   */
  private View sessionView;

  private View circleView;

  private View picView;

  @UiThread
  public PicActivity_ViewBinding(final PicActivity target, View view) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so a layout change fails at bind time rather than on use.
    target.mTitleView = Utils.findRequiredViewAsType(view, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.iv_share_pic = Utils.findRequiredViewAsType(view, R.id.iv_share_pic, "field 'iv_share_pic'", ImageView.class);
    View view1 = Utils.findRequiredView(view, R.id.rl_session, "field 'rl_session' and method 'onItemClick'");
    target.rl_session = Utils.castView(view1, R.id.rl_session, "field 'rl_session'", RelativeLayout.class);
    sessionView = view1;
    // The debouncing listener filters out rapid repeat clicks, so a quick double tap on a row does
    // not share or save twice.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onItemClick(clickedView);
      }
    });
    View view2 = Utils.findRequiredView(view, R.id.rl_circle, "field 'rl_circle' and method 'onItemClick'");
    target.rl_circle = Utils.castView(view2, R.id.rl_circle, "field 'rl_circle'", RelativeLayout.class);
    circleView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onItemClick(clickedView);
      }
    });
    View view3 = Utils.findRequiredView(view, R.id.rl_pic, "field 'rl_pic' and method 'onItemClick'");
    target.rl_pic = Utils.castView(view3, R.id.rl_pic, "field 'rl_pic'", RelativeLayout.class);
    picView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onItemClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PicActivity target = this.target;
    // Nulling target before clearing anything makes a second unbind throw instead of running
    // against fields that are already cleared.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mTitleView = null;
    target.iv_share_pic = null;
    target.rl_session = null;
    target.rl_circle = null;
    target.rl_pic = null;
    sessionView.setOnClickListener(null);
    sessionView = null;
    circleView.setOnClickListener(null);
    circleView = null;
    picView.setOnClickListener(null);
    picView = null;
  }
}
