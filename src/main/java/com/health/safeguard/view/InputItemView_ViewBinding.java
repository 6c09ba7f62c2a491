/*
 * Fills InputItemView's EditText and verify-button fields from its inflated layout and clears them
 * on unbind.
 */
package com.health.safeguard.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.health.safeguard.R;

public class InputItemView_ViewBinding implements Unbinder {
  private InputItemView target;

  @UiThread
  public InputItemView_ViewBinding(InputItemView target, View source) {
    this.target = target;

    // Throws if either id is missing or the view has another type, naming the field in the
    // message.
    target.mEditTxt = Utils.findRequiredViewAsType(source, R.id.input_editTxt, "field 'mEditTxt'", EditText.class);
    target.mTxtVerifyCode = Utils.findRequiredViewAsType(source, R.id.input_txtview_verify, "field 'mTxtVerifyCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputItemView target = this.target;
    // Only the first unbind() succeeds; after it, the view's two fields are null again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditTxt = null;
    target.mTxtVerifyCode = null;
  }
}
