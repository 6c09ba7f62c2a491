/*
 * Shows the splash layout and asks for external storage read and write permissions on creation.
 * Whether they are granted or denied, a task runs one second later that opens the main screen and
 * finishes the splash. The task is posted on a main-looper handler and removed in onDestroy.
 */
package com.health.safeguard.moudle.splash;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.health.safeguard.R;
import com.health.safeguard.base.BaseActivity;
import com.health.safeguard.util.IntentNavigator;
import com.zenvotia.common.base.BasePresenter;
import com.zenvotia.common.utils.PermissionUtils;

public class SplashActivity extends BaseActivity {

    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Finishing after the main screen starts takes the splash off the back stack, so pressing back
     * there does not return here.
     */
    private Runnable navigateRunnable = () -> {
        IntentNavigator.openMainActivity(SplashActivity.this);
        finish();
    };

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both outcomes post the same task, so the answer never changes where the app goes. The
        // one-second delay counts from the callback, not from onCreate.
        PermissionUtils.requestPermissions(new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                mainHandler.postDelayed(navigateRunnable, 1000);
            }

            @Override
            public void onDenied() {
                mainHandler.postDelayed(navigateRunnable, 1000);
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recreated splash posts its own; this one's pending jump is dropped.
        mainHandler.removeCallbacks(navigateRunnable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key is consumed without the default handling, so back cannot close the splash
        // before the timed jump.
        return true;
    }
}
