/*
 * Looks up the five share buttons in the dialog's view and sends each click to
 * ShareDialog.onItemClick. Each view is kept so that unbind can remove its listener. The
 * constructor must run on the UI thread, and unbind may run only once.
 */
package com.health.safeguard.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.health.safeguard.R;

public class ShareDialog_ViewBinding implements Unbinder {
  private ShareDialog target;

  private View sessionView;

  private View circleView;

  private View pasteView;

  private View picView;

  private View cancelView;

  @UiThread
  public ShareDialog_ViewBinding(ShareDialog target, View source) {
    this.target = target;

    View view;
    // A missing id throws with the quoted text in the message; the same wiring repeats for each
    // button, in the order session, circle, paste, pic, cancel.
    view = Utils.findRequiredView(source, R.id.rl_session, "method 'onItemClick'");
    sessionView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click has
    // re-enabled clicks on the main thread, so a quick double tap calls onItemClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onItemClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_circle, "method 'onItemClick'");
    circleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onItemClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_paste, "method 'onItemClick'");
    pasteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onItemClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_pic, "method 'onItemClick'");
    picView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onItemClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'onItemClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onItemClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call fails here; target is cleared first, then each listener is removed so the
    // buttons keep no reference to the binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    sessionView.setOnClickListener(null);
    sessionView = null;
    circleView.setOnClickListener(null);
    circleView = null;
    pasteView.setOnClickListener(null);
    pasteView = null;
    picView.setOnClickListener(null);
    picView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
