/*
 * Fills and clears the three view fields that LoginProtocalView declares with BindView. The
 * constructor looks up each id in the source view and casts it, and unbind nulls the fields so the
 * view tree is no longer referenced.
 */
package com.health.safeguard.moudle.login.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.health.safeguard.R;

public class LoginProtocalView_ViewBinding implements Unbinder {
  private LoginProtocalView target;

  @UiThread
  public LoginProtocalView_ViewBinding(LoginProtocalView target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type fails here, and the error names the field.
    target.mImgView = Utils.findRequiredViewAsType(source, R.id.protocal_img, "field 'mImgView'", ImageView.class);
    target.mTxtProtocalVip = Utils.findRequiredViewAsType(source, R.id.protocal_vip, "field 'mTxtProtocalVip'", TextView.class);
    target.mTxtPrivate = Utils.findRequiredViewAsType(source, R.id.protocal_private, "field 'mTxtPrivate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginProtocalView target = this.target;
    // A second unbind throws, since target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgView = null;
    target.mTxtProtocalVip = null;
    target.mTxtPrivate = null;
  }
}
