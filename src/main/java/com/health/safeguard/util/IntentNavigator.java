/*
 * Builds and starts the intents for the app's screens, putting in each one the extra keys that
 * screen reads. Every web page route goes through webViewIntent, which targets
 * MutualWebViewActivity and sets the URL and title under WebViewLauncher's keys. The can-finish,
 * for-result and share variants then add their own extras or start mode to that same intent. Login
 * can start from any Context and adds FLAG_ACTIVITY_NEW_TASK when that context is not an Activity;
 * the other routes take an Activity, except openPicActivity.
 */
package com.health.safeguard.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.health.safeguard.moudle.login.ui.LoginActivity;
import com.health.safeguard.moudle.main.ui.HutualQuestionAcitivity;
import com.health.safeguard.moudle.main.ui.MainActivity;
import com.health.safeguard.moudle.main.ui.PicActivity;
import com.health.safeguard.moudle.webview.MutualWebViewActivity;
import com.zenvotia.common.modular.launcher.WebViewLauncher;

import java.util.ArrayList;

/**
 * Starts the app's screens with the extras each one reads.
 */
public class IntentNavigator {

    //首页
    public static void openMainActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    //网页
    public static void openWebView(Activity activity, String url, String title) {
        activity.startActivity(webViewIntent(activity, url, title));
    }

    /**
     * The back button finishes the page at once instead of walking the web history.
     */
    public static void openWebViewCanFinish(Activity activity, String url, String title) {
        Intent intent = webViewIntent(activity, url, title);
        intent.putExtra("is_can_finish", true);
        activity.startActivity(intent);
    }

    /**
     * The result comes back to activity's onActivityResult with requestCode; no extra flag is set,
     * so back behaves as it does in openWebView.
     */
    public static void openWebViewForResult(Activity activity, String url, String title, int requestCode) {
        activity.startActivityForResult(webViewIntent(activity, url, title), requestCode);
    }

    /**
     * Opens a page with the share button; title is also the share title.
     */
    public static void openShareWebView(Activity activity, String url, String title, String shareUrl,
                                        String description, String imgUrl) {
        Intent intent = webViewIntent(activity, url, title);
        intent.putExtra("is_share", true);
        // webUrl is the link that gets shared, which may differ from url, the page that is shown.
        intent.putExtra("webUrl", shareUrl);
        // The same title is stored twice: webViewIntent puts it under the page-title key, and here
        // it goes in as share_title.
        intent.putExtra("share_title", title);
        intent.putExtra("description", description);
        intent.putExtra("imgUrl", imgUrl);
        activity.startActivity(intent);
    }

    //登录
    public static void openLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Outside an Activity a new task is required to start a screen.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openLoginForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
    }

    //专题问答
    public static void openQuestionActivity(Activity activity, int position, ArrayList<String> titles,
                                            ArrayList<String> uuids) {
        // titles and uuids travel as two separate lists, so any pairing between them is by index
        // alone; callers keep them the same length and order.
        Intent intent = new Intent(activity, HutualQuestionAcitivity.class);
        intent.putExtra("position", position);
        intent.putStringArrayListExtra("title_list", titles);
        intent.putStringArrayListExtra("uuid_list", uuids);
        activity.startActivity(intent);
    }

    //长图分享
    public static void openPicActivity(Context context) {
        context.startActivity(new Intent(context, PicActivity.class));
    }

    /**
     * Shared base for every web route: callers add their extras after this, so the URL and title
     * keys are set on each web intent.
     */
    private static Intent webViewIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, MutualWebViewActivity.class);
        intent.putExtra(WebViewLauncher.KEY_URL, url);
        intent.putExtra(WebViewLauncher.KEY_TITLE, title);
        return intent;
    }
}
