/*
 * Builds a loading dialog of a class the caller gives, by reflection, through its (Context, int)
 * constructor with the DefaultLoadingDialog style. The window is sized to fill the screen. Only an
 * Activity context produces a dialog. Otherwise dialog stays null, show and dismiss do nothing,
 * and isShowing returns false. show registers the dialog with DialogManager under the Activity's
 * local class name, and the dismiss listener removes that tag again.
 */
package com.zenvotia.common.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zenvotia.common.utils.LogUtils;
import com.zenvotia.common.res.StyleRes;

import java.lang.reflect.Constructor;

public class LoadingDialogHelper {
    private Dialog dialog;
    /**
     * Same key that CommonDialog.Builder.getTag gives for an Activity. A loading dialog and
     * CommonDialogs from one screen therefore share one DialogManager entry, and dismissing either
     * removes the whole entry.
     */
    private String activityName;

    public LoadingDialogHelper(Context context, Class<Dialog> dialogClass) {
        initDialog(context, dialogClass);
    }

    private void initDialog(Context context, Class<Dialog> dialogClass) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        activityName = activity.getLocalClassName();
        // Null on any reflection failure, for example a class without a (Context, int)
        // constructor. The stack trace is printed and the helper stays inert.
        dialog = newDialogInstance(context, dialogClass);
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                DialogManager.getInstance().removeTag(activityName);
            }
        });
        // If the Activity is already destroyed, the dialog keeps its dismiss listener but is not
        // given the full-screen window layout.
        if (activity.isDestroyed()) {
            LogUtils.wtf(null, "loadingDialog准备show时activity不存在");
            return;
        }
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    private Dialog newDialogInstance(Context context, Class<Dialog> dialogClass) {
        try {
            Constructor<Dialog> constructor = dialogClass.getDeclaredConstructor(Context.class, int.class);
            // Lets a non-public constructor be called.
            constructor.setAccessible(true);
            return constructor.newInstance(context, StyleRes.DefaultLoadingDialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void show() {
        if (dialog == null) {
            return;
        }
        // A finishing Activity makes show return without showing or registering the dialog.
        if (dialog.getContext() instanceof Activity) {
            Activity activity = (Activity) dialog.getContext();
            //防止缓存的Activity已经死亡，触发dialog的Context异常
            if (activity.isFinishing()) {
                return;
            }
        }
        dialog.show();
        //在对话框管理器记录已经开启的对话框
        DialogManager.getInstance().addDialog(activityName, dialog);
    }

    public void dismiss() {
        if (dialog == null) {
            return;
        }
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
