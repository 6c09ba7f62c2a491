package com.zenvotia.common.modular.launcher;

import android.app.Activity;
import android.content.Intent;

import com.zenvotia.common.modular.LauncherPaths;
import com.zenvotia.common.modular.ModuleManager;
import com.zenvotia.common.modular.SdRouter;

public class LoginLauncher implements LauncherPaths {
    /**
     * 登录界面的请求码，结果在 onActivityResult 中按此值处理
     */
    public static final int LOGIN_REQUEST_CODE = 1;

    /**
     * @param activity 发起登录的界面，以 startActivityForResult 方式打开登录界面
     * @param flags    设置 Intent 的 flags 属性 {@link Intent#setFlags(int)}，0 表示不设置
     */
    public static void launcherLogin(Activity activity, int flags) {
        // If the login module was never added, hasModule shows a toast and nothing is launched.
        if (!hasLoginModule()) {
            return;
        }
        SdRouter sdRouter = SdRouter.newInstance(LOGIN_ACT);
        if (flags != 0) {
            sdRouter = sdRouter.addFlag(flags);
        }
        sdRouter.navigation(activity, LOGIN_REQUEST_CODE);
    }

    private static boolean hasLoginModule() {
        return ModuleManager.getInstance().hasModule(ModuleManager.LoginModule);
    }
}
