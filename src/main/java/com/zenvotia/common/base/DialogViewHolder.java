/*
 * A ViewHolder that also keeps a Dialog, supplied through setDialog.
 */
package com.zenvotia.common.base;

import android.app.Dialog;

public class DialogViewHolder extends ViewHolder {
	protected Dialog dialog;

	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}
}
