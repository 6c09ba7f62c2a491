/*
 * Sets up app-wide state at startup: it registers the login and web modules, picks ProgressDialog
 * as the loading dialog class and the launcher icon as the default share thumbnail.
 */
package com.health.safeguard;

import android.app.ProgressDialog;

import com.zenvotia.business.defaults.ShareDefaults;
import com.zenvotia.common.base.BaseApplication;
import com.zenvotia.common.manager.ClassHolder;
import com.zenvotia.common.modular.ModuleManager;

/**
 * 应用入口：登录、网页模块，加载框，分享默认缩略图
 */
public class HealthApplication extends BaseApplication {

    @Override
    public void onCreate() {
        // super.onCreate() runs first, so the library base setup is done before these modules and
        // defaults are set.
        super.onCreate();
        ModuleManager.getInstance().addModule(ModuleManager.LoginModule);
        ModuleManager.getInstance().addModule(ModuleManager.WebModule);
        ClassHolder.loadingDialogClass = ProgressDialog.class;
        ShareDefaults.defaultImageRes = R.mipmap.ic_launcher;
    }

    @Override
    protected String getBuglyAppId() {
        return "";
    }
}
