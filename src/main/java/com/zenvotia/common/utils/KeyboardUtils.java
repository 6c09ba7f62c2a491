/*
 * Hides the soft keyboard for an activity by closing input tied to its window, and does nothing
 * for a null or destroyed activity.
 */
package com.zenvotia.common.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.RequiresApi;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

	/**
	 * 隐藏键盘
	 */
	@RequiresApi(3)
	public static void hideKeyboard(Activity activity) {
		if (activity == null) {
			return;
		}
		if (activity.isDestroyed()) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The content view's window token stands for the whole activity window, whichever view has
		// focus.
		imm.hideSoftInputFromWindow(activity.findViewById(android.R.id.content).getWindowToken(), 0);
	}
}
