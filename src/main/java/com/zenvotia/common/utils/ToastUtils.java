/*
 * Shows a centered custom toast from any thread for a chosen number of milliseconds. showToastFor
 * calls showToastNow directly on the main thread or posts it there. showToastNow replaces the
 * shared currentToast and starts a ToastTimer, which shows the toast again in steps of up to 3.5
 * seconds and cancels it once the time is used up.
 */
package com.zenvotia.common.utils;

import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvotia.common.R;
import com.zenvotia.common.base.BaseApplication;

import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ToastUtils {
	private static Toast currentToast;

	public static void showToast(String message) {
		// Default duration is 1000 ms.
		showToastFor(message, TimeUnit.SECONDS.toMillis(1));
	}

	public static void showToastFor(String message, long duration) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			showToastNow(message, duration);
		} else {
			// 切换到主线程
			AndroidSchedulers.mainThread().scheduleDirect(ToastTask.create(message, duration));
		}
	}

	static void showToastNow(String message, long duration) {
		Context appContext = BaseApplication.getInstance().getApplicationContext();
		// Each call cancels and replaces the shared toast; an earlier toast's timer then stops.
		if (currentToast != null) {
			currentToast.cancel();
		}
		currentToast = new Toast(appContext);
		currentToast.setGravity(Gravity.CENTER, 0, 0);
		// Always LENGTH_LONG; how long the toast really stays is set by ToastTimer.
		currentToast.setDuration(Toast.LENGTH_LONG);
		LayoutInflater layoutInflater = LayoutInflater.from(appContext);
		View toastView = layoutInflater.inflate(R.layout.view_toast, null);
		toastView.setBackgroundResource(R.drawable.bg_toast_black);
		TextView tvToast = toastView.findViewById(R.id.tv_toast);
		tvToast.setText(message);
		currentToast.setView(toastView);
		AndroidSchedulers.mainThread().scheduleDirect(new ToastTimer(duration));
	}

	private static class ToastTimer implements Runnable {
		/**
		 * Captures the toast that showToastNow has just assigned, since the timer is built right
		 * after that assignment.
		 */
		private final Toast toast = currentToast;
		private boolean shownOnce = false;
		private long remainingMillis;

		public ToastTimer(long remainingMillis) {
			this.remainingMillis = remainingMillis;
		}

		@Override
		public void run() {
			final long PER_DURATION = 3500;

			// A newer toast has replaced this timer's own, which showToastNow already cancelled.
			if (toast != currentToast) {
				return;
			}

			// A duration of 0 cancels the toast without ever showing it.
			if (remainingMillis == 0) {
				currentToast.cancel();
				return;
			}

			// a long toast lasts about 3.5s, so show it again until the requested time is used up
			if (PER_DURATION <= remainingMillis) {
				remainingMillis -= PER_DURATION;
				currentToast.show();
				// For 8000 ms: shown at 0 with 4500 left, again at about 3.51 s with 1000 left,
				// then handled by the branch below.
				AndroidSchedulers.mainThread().scheduleDirect(this, PER_DURATION + 10, TimeUnit.MILLISECONDS);
				return;
			}

			// The remainder under 3500 gets one more show, then a cancel when it ends; for 1000 ms
			// the toast shows once and is cancelled after 1 s.
			if (!shownOnce) {
				shownOnce = true;
				currentToast.show();
				AndroidSchedulers.mainThread().scheduleDirect(this, remainingMillis, TimeUnit.MILLISECONDS);
			} else {
				currentToast.cancel();
			}
		}
	}
}
