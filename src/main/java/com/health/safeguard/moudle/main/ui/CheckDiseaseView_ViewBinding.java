/*
 * Looks up every view field of CheckDiseaseView in its inflated layout and assigns it, then clears
 * them all again on unbind. CheckDiseaseView.init reaches it through ButterKnife.bind right after
 * inflating, so the fields are set before init registers its click listeners. No listeners are
 * attached here; the view sets its own in init, and unbind leaves them in place.
 */
package com.health.safeguard.moudle.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.health.safeguard.R;

public class CheckDiseaseView_ViewBinding implements Unbinder {
  private CheckDiseaseView target;

  @UiThread
  public CheckDiseaseView_ViewBinding(CheckDiseaseView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.tv_disease_plan = Utils.findRequiredViewAsType(source, R.id.tv_disease_plan, "field 'tv_disease_plan'", TextView.class);
    target.tv_disease_submit = Utils.findRequiredViewAsType(source, R.id.tv_disease_submit, "field 'tv_disease_submit'", TextView.class);
    target.tv_disease_name1 = Utils.findRequiredViewAsType(source, R.id.tv_disease_name1, "field 'tv_disease_name1'", TextView.class);
    target.tv_disease_name2 = Utils.findRequiredViewAsType(source, R.id.tv_disease_name2, "field 'tv_disease_name2'", TextView.class);
    target.tv_disease_name3 = Utils.findRequiredViewAsType(source, R.id.tv_disease_name3, "field 'tv_disease_name3'", TextView.class);
    target.tv_disease_name4 = Utils.findRequiredViewAsType(source, R.id.tv_disease_name4, "field 'tv_disease_name4'", TextView.class);
    target.tv_disease_result = Utils.findRequiredViewAsType(source, R.id.tv_disease_result, "field 'tv_disease_result'", TextView.class);
    target.tv_check_tel = Utils.findRequiredViewAsType(source, R.id.tv_check_tel, "field 'tv_check_tel'", TextView.class);
    target.et_insurance_plan = Utils.findRequiredViewAsType(source, R.id.et_insurance_plan, "field 'et_insurance_plan'", EditText.class);
    target.ll_insurance_plan = Utils.findRequiredViewAsType(source, R.id.ll_insurance_plan, "field 'll_insurance_plan'", LinearLayout.class);
    target.ll_surance_result = Utils.findRequiredViewAsType(source, R.id.ll_surance_result, "field 'll_surance_result'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckDiseaseView target = this.target;
    // Once target is cleared, a repeat unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields are nulled; any later use of them in CheckDiseaseView, such as in
    // setInsurancePlan or onClick, would then fail.
    target.tv_disease_plan = null;
    target.tv_disease_submit = null;
    target.tv_disease_name1 = null;
    target.tv_disease_name2 = null;
    target.tv_disease_name3 = null;
    target.tv_disease_name4 = null;
    target.tv_disease_result = null;
    target.tv_check_tel = null;
    target.et_insurance_plan = null;
    target.ll_insurance_plan = null;
    target.ll_surance_result = null;
  }
}
