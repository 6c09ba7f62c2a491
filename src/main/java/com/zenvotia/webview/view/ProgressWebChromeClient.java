/*
 * Mirrors WebView loading progress onto an HProgressBarLoading and copies each page title to the
 * hosting BaseWebViewActivity. Progress events are ignored while offline. Below 80 they set the
 * bar directly; from 80 to 99 a single two-second animation starts; at 100 the bar completes and
 * the presenter's finishLoading fades it out.
 */
package com.zenvotia.webview.view;

import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zenvotia.common.utils.NetworkUtils;
import com.zenvotia.webview.presenter.WebViewPresenter;

/**
 * chrome client
 */
public class ProgressWebChromeClient extends WebChromeClient {

    private HProgressBarLoading progressBar;
    /**
     * Stops a second animation from starting while one from the 80–99 range is running; it is
     * cleared in onFinish after finishLoading.
     */
    private boolean progressPending = false;

    public ProgressWebChromeClient(HProgressBarLoading progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(final WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        if (!NetworkUtils.isConnected()) {
            return;
        }

        // finishLoading leaves the bar INVISIBLE after a page loads, so a new load shows it again
        // here.
        if (View.INVISIBLE == progressBar.getVisibility()) {
            progressBar.setVisibility(View.VISIBLE);
        }

        if (newProgress == 100) {
            progressBar.complete();
            BaseWebViewActivity activity = (BaseWebViewActivity) view.getContext();
            if (activity != null && activity.presenter != null) {
                ((WebViewPresenter) activity.presenter).finishLoading();
            }
        } else if (newProgress >= 80) {
            if (progressPending) {
                return;
            }
            progressPending = true;
            // Animates from the current value over 2000 ms; when it finishes, the presenter
            // completes and fades the bar just as it does at 100.
            progressBar.animateProgress(newProgress, 2000, new HProgressBarLoading.ProgressCallback() {
                @Override
                public void onFinish() {
                    if (view.getContext() != null && ((BaseWebViewActivity) view.getContext()).presenter != null) {
                        ((WebViewPresenter) ((BaseWebViewActivity) view.getContext()).presenter).finishLoading();
                        progressPending = false;
                    }
                }
            });
        } else {
            progressBar.setNormalProgress(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        Context context = view.getContext();
        if (context instanceof BaseWebViewActivity) {
            BaseWebViewActivity activity = (BaseWebViewActivity) context;
            if (activity != null) {
                activity.setTitle(title);
            }
        }
    }
}
