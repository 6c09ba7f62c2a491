/*
 * Requests Android runtime permissions through the AndPermission library using the application
 * context, and reports the result to a two-method callback. A separate check tells whether one
 * permission is already granted. The request runs asynchronously, so the callback fires after
 * requestPermissions has returned.
 */
package com.zenvotia.common.utils;

import android.content.pm.PackageManager;
import android.os.Build;

import com.zenvotia.common.base.BaseApplication;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class PermissionUtils {
	public interface PermissionCallback {
		void onGranted();

		void onDenied();
	}

	public static void requestPermissions(final PermissionCallback callback, String... permissions){
		// Any exception while building or starting the request is only printed, and the callback
		// is then never called.
		try {
			AndPermission.with(BaseApplication.getInstance().getApplicationContext()).runtime()
					.permission(permissions)
					.onGranted(new Action<List<String>>() {
						@Override
						public void onAction(List<String> strings) {
							callback.onGranted();
						}
					}).onDenied(new Action<List<String>>() {
				@Override
				public void onAction(List<String> strings) {
					callback.onDenied();
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean hasPermission(String permission) {
		// Before Android 6.0 (API 23) permissions are granted at install time, so true is returned
		// without a check.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}
		return BaseApplication.getInstance().getApplicationContext().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
}
