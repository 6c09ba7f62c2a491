/*
 * Attaches CheckDiseaseDialog to its inflated layout. The constructor looks up the plan list into
 * the dialog's field and hooks both buttons to onItemClick. It keeps the two button views so that
 * unbind can detach their listeners. CheckDiseaseDialog.onCreate reaches it through
 * ButterKnife.bind.
 */
package com.health.safeguard.moudle.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.health.safeguard.R;

public class CheckDiseaseDialog_ViewBinding implements Unbinder {
  private CheckDiseaseDialog target;

  private View exitView;

  private View finishView;

  @UiThread
  public CheckDiseaseDialog_ViewBinding(CheckDiseaseDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if an id is absent from the layout; the quoted text names the field
    // or method in that error.
    target.lv_insurance_plan = Utils.findRequiredViewAsType(source, R.id.lv_insurance_plan, "field 'lv_insurance_plan'", ListView.class);
    view = Utils.findRequiredView(source, R.id.tv_insurance_plan_exit, "method 'onItemClick'");
    exitView = view;
    // The debouncing listener drops a rapid second tap; both buttons share one target method,
    // which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onItemClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_insurance_plan_finish, "method 'onItemClick'");
    finishView = view;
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
    CheckDiseaseDialog target = this.target;
    // The first unbind clears target, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_insurance_plan = null;

    exitView.setOnClickListener(null);
    exitView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
