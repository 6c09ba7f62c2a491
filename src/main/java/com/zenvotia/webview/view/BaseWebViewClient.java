/*
 * Drives an HProgressBarLoading from WebView page callbacks. onPageStarted shows the bar at a
 * starting value and onPageFinished calls complete. A null bar turns both into no-ops. URL
 * interception is a hook that a subclass switches on by overriding shouldInterceptUrl.
 */
package com.zenvotia.webview.view;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 带进度条的 WebViewClient：页面开始时显示进度条，加载完成时走满并渐隐。
 */
public class BaseWebViewClient extends WebViewClient {

    /**
     * 页面开始加载时的起始进度
     */
    private static final int START_PROGRESS = 10;

    protected HProgressBarLoading progressBar;

    public BaseWebViewClient(HProgressBarLoading progressBar) {
        this.progressBar = progressBar;
    }

    /**
     * 是否拦截 url 的加载，返回 true 时 WebView 不再加载该 url，子类可重写
     */
    protected boolean shouldInterceptUrl() {
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The hook receives no url, so an override blocks either every load or none.
        if (shouldInterceptUrl()) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (progressBar == null) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // setNormalProgress cancels any animation left over from the previous page before jumping
        // to 10.
        progressBar.setNormalProgress(START_PROGRESS);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (progressBar == null) {
            return;
        }
        progressBar.complete();
    }
}
