/*
 * Opens the web view screen through SdRouter at the WEB_ACT path. It packs the login flag, URL,
 * title and share flag into an SdBundle under the KEY_ constants. When the web module has not been
 * registered, the call returns after ModuleManager's toast and nothing is opened. An Activity
 * context navigates with WEBVIEW_REQUEST_CODE. Any other context, or null, navigates with
 * FLAG_ACTIVITY_NEW_TASK added.
 */
package com.zenvotia.common.modular.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenvotia.common.base.BaseApplication;
import com.zenvotia.common.modular.LauncherPaths;
import com.zenvotia.common.modular.ModuleManager;
import com.zenvotia.common.modular.SdBundle;
import com.zenvotia.common.modular.SdRouter;

public class WebViewLauncher implements LauncherPaths {
    public static final String KEY_TITLE = "key_web_view_title";
    public static final String KEY_URL = "key_web_view_url";
    public static final String KEY_LOGIN = "key_web_view_login";
    public static final String KEY_SHARE = "key_web_view_isShare";
    /**
     * Passed as the request code only on the Activity branch of launcherWebView.
     */
    public static final int WEBVIEW_REQUEST_CODE = 2;

    /**
     * @param context
     * @param flags    设置 Intent 的 flags 属性 {@link Intent#setFlags(int)}
     * @param isNeedLogin webview显时是否需要登录
     * @param title    标题, 可传null(表示不设置)
     * @param urlString  要显示的页面地址
     * @param isShare 标题是否分享
     */
    public static void launcherWebView(Context context, int flags,
                                       boolean isNeedLogin,
                                       String urlString,
                                       String title,
                                       boolean isShare) {
        if (!hasWebModule()) {
            return;
        }
        SdRouter sdRouter = SdRouter.newInstance(WEB_ACT);
        if (context instanceof Activity) {
            // Zero means no extra flags, so addFlag is skipped.
            if (flags != 0) {
                sdRouter = sdRouter.addFlag(flags);
            }
            sdRouter
                    .withBundle(new SdBundle().put(KEY_LOGIN, isNeedLogin)
                            .put(KEY_URL, urlString)
                            .put(KEY_TITLE, title)
                            .put(KEY_SHARE, isShare))
                    .navigation((Activity) context, WEBVIEW_REQUEST_CODE);
        } else {
            // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
            // context, so it is always set here and any caller flags are ORed in. For example,
            // flags 0 gives just NEW_TASK. A null context falls back to the application context.
            sdRouter
                    .addFlag(flags != 0 ? Intent.FLAG_ACTIVITY_NEW_TASK | flags
                            : Intent.FLAG_ACTIVITY_NEW_TASK)
                    .withBundle(new SdBundle().put(KEY_LOGIN, isNeedLogin)
                            .put(KEY_URL, urlString)
                            .put(KEY_TITLE, title)
                            .put(KEY_SHARE, isShare))
                    .navigation(context == null ? BaseApplication.getInstance().getApplicationContext() : context);
        }
    }

    private static boolean hasWebModule() {
        return ModuleManager.getInstance().hasModule(ModuleManager.WebModule);
    }
}
