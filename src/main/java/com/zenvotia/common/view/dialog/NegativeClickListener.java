/*
 * Forwards a click on the standard layout's negative button to the builder's negative listener,
 * passing the built dialog and BUTTON_NEGATIVE. The listener is read at click time, so a later
 * setNegativeButton on the same builder takes effect.
 */
package com.zenvotia.common.view.dialog;

import android.content.DialogInterface;
import android.view.View;

final class NegativeClickListener implements View.OnClickListener {

    private final CommonDialog.Builder builder;
    private final CommonDialog dialog;

    private NegativeClickListener(CommonDialog.Builder builder, CommonDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    public static View.OnClickListener create(CommonDialog.Builder builder, CommonDialog dialog) {
        return new NegativeClickListener(builder, dialog);
    }

    @Override
    public void onClick(View v) {
        builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
