/*
 * Builds an ARouter Postcard for one path when created, then lets callers chain flags and extras
 * onto it before navigating. Each method forwards directly to that same Postcard, so settings made
 * before navigation are carried into it.
 */
package com.zenvotia.common.modular;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 模块间界面跳转，对 ARouter 的 Postcard 做一层包装
 */
public class SdRouter {

    private final Postcard postcard;

    private SdRouter(String path) {
        postcard = ARouter.getInstance().build(path);
    }

    /**
     * @param path 界面路径 {@link LauncherPaths}
     */
    public static SdRouter newInstance(String path) {
        return new SdRouter(path);
    }

    /**
     * 追加 Intent 的 flags
     */
    public SdRouter addFlag(int flag) {
        postcard.addFlags(flag);
        return this;
    }

    public SdRouter withBundle(SdBundle bundle) {
        // A null bundle is skipped and leaves the extras unchanged.
        if (bundle != null) {
            postcard.with(bundle.getBundle());
        }
        return this;
    }

    /**
     * 以 startActivityForResult 方式跳转
     */
    public void navigation(Activity activity, int requestCode) {
        postcard.navigation(activity, requestCode);
    }

    /**
     * Returns whatever Postcard.navigation yields; this form requests no result, unlike
     * navigation(Activity, int).
     */
    public Object navigation(Context context) {
        return postcard.navigation(context);
    }
}
