/*
 * Forwards a click on the standard layout's positive button to the builder's positive listener,
 * passing the built dialog and BUTTON_POSITIVE. The listener is read at click time, so a later
 * setPositiveButton on the same builder takes effect.
 */
package com.zenvotia.common.view.dialog;

import android.content.DialogInterface;
import android.view.View;

final class PositiveClickListener implements View.OnClickListener {

    private final CommonDialog.Builder builder;
    private final CommonDialog dialog;

    private PositiveClickListener(CommonDialog.Builder builder, CommonDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    public static View.OnClickListener create(CommonDialog.Builder builder, CommonDialog dialog) {
        return new PositiveClickListener(builder, dialog);
    }

    @Override
    public void onClick(View v) {
        builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
