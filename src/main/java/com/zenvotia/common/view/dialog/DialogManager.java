/*
 * Keeps a set of weak references to dialogs for each tag string, so that all dialogs opened for
 * one tag can be dismissed together. CommonDialog and LoadingDialogHelper add entries under a
 * context class name, and remove the whole tag when their dialogs are dismissed. dismissDialogs
 * walks one tag's set and skips dialogs already garbage-collected.
 */
package com.zenvotia.common.view.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.os.Build;
import android.util.ArrayMap;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**************************************************************************************************
 * <p>Description: 对话框管理</p>
 *************************************************************************************************/
public class DialogManager {

    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile DialogManager instance;
    private Map<String, Set<Reference<Dialog>>> dialogMap;

    public static DialogManager getInstance() {
        if (instance == null) {
            synchronized (DialogManager.class) {
                if (instance == null) {
                    instance = new DialogManager();
                }
            }
        }
        return instance;
    }

    /**
     * android.util.ArrayMap is available from API 19, hence the KITKAT target.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private DialogManager() {
        dialogMap = new ArrayMap<>();
    }


    /**
     * Drops the whole set for the key. An empty map returns early.
     */
    public void removeTag(String key) {
        if (dialogMap == null) {
            return;
        }
        if (dialogMap.isEmpty()) {
            return;
        }
        dialogMap.remove(key);
    }

    public void addDialog(String key, Dialog dialog) {
        if (dialogMap == null) {
            return;
        }
        // A missing key gets a new set, which is stored by the put below.
        Set<Reference<Dialog>> set = dialogMap.get(key);
        if (set == null) {
            set = new HashSet<>();
        }
        //使用弱引用，防止内存泄露
        set.add(new WeakReference<>(dialog));
        dialogMap.put(key, set);
    }

    public void dismissDialogs(String key) {
        if (dialogMap == null) {
            return;
        }
        if (dialogMap.isEmpty()) {
            return;
        }
        Set<Reference<Dialog>> set = dialogMap.get(key);
        if (set == null) {
            return;
        }
        for (Reference<Dialog> reference : set) {
            Dialog dialog = reference.get();
            if (dialog == null) {
                continue;
            }
            // A custom-style CommonDialog has its holder unbound here, before dismiss runs.
            if (dialog instanceof CommonDialog) {
                CommonDialog commonDialog = (CommonDialog) dialog;
                if (commonDialog.isCustomStyle() && commonDialog.getHolder() != null) {
                    commonDialog.getHolder().unbind();
                }
            }
            dialog.dismiss();
        }
        // Clears the key after the loop, so a repeated call finds nothing to dismiss.
        removeTag(key);
    }
}
