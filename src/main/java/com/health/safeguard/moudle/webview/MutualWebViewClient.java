/*
 * Web client that passes the progress bar to BaseWebViewClient, reports false from
 * shouldInterceptUrl and adds nothing to onPageFinished beyond the base behaviour.
 */
package com.health.safeguard.moudle.webview;

import android.webkit.WebView;

import com.zenvotia.webview.view.BaseWebViewClient;
import com.zenvotia.webview.view.HProgressBarLoading;

public class MutualWebViewClient extends BaseWebViewClient {
    public MutualWebViewClient(HProgressBarLoading progressBar) {
        super(progressBar);
    }

    @Override
    protected boolean shouldInterceptUrl() {
        return false;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
    }

}
