/*
 * WebView subclass whose every constructor applies the same settings through init. These are
 * database storage under the app's files directory, narrow-column layout, default caching,
 * JavaScript and DOM storage turned on, and remote debugging turned off.
 */
package com.zenvotia.webview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class SdWebView extends WebView {

    public static final String WEBVIEW_CACHE_DIR = "/webviewCache";
    public static final String APP_CACHE_DIR = "/webcache";

    public static final String BRIDGE_NAME = "JSBridge";

    public SdWebView(Context context) {
        super(context);
        init(context);
    }

    public SdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SdWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The four-argument WebView constructor exists only from Lollipop, hence the API annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SdWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * 初始化
     */
    @SuppressLint("WrongConstant")
    private void init(Context context) {
        WebSettings webSettings = getSettings();
        // The path is the app's private files directory plus WEBVIEW_CACHE_DIR.
        webSettings.setDatabasePath(context.getFilesDir().getAbsolutePath() + WEBVIEW_CACHE_DIR);
        webSettings.setDatabaseEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//把html中的内容放大webview等宽的一列中
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Mixed content mode exists only from Lollipop (API 21); older versions keep their
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // This setting is static, so it turns off remote debugging for every WebView in the
        // process, not just this one.
        WebView.setWebContentsDebuggingEnabled(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
    }

}
