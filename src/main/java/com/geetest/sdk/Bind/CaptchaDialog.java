/*
 * Shows the captcha puzzle page in a WebView inside a dialog and turns the page's script calls and
 * load errors into DialogCallback events. A caller sets the language and callback, then submit()
 * stores the cookies, sizes the WebView, builds the page URL, loads it and posts a timeout.
 * Page.ready() cancels the timeout and swaps the wait text for the page, while a main-frame load
 * error or the timeout reports onResult(msg, false). The timeout lives on one main-thread Handler
 * that reset(), showError(), dismissal and release() clear; release() destroys the WebView, so it
 * comes last.
 */
package com.geetest.sdk.Bind;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.health.safeguard.R;

/**
 * 验证码对话框：WebView 显示验证服务的页面，页面脚本通过 JS 接口 "gt3"（Page）回报结果
 */
public class CaptchaDialog extends Dialog {
    /**
     * Main-looper handler: it runs the timeout and moves every bridge call from the JS thread onto
     * the UI thread, where views may be touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final WebView webView;
    private final TextView messageView;
    private final int width;
    private DialogCallback callback;
    private String language;
    /**
     * Kept so refresh() can reload the same puzzle URL; null until submit() runs.
     */
    private String pageUrl;
    /**
     * Fires timeoutMs after submit() unless ready(), reset(), showError() or dismissal removed it
     * first.
     */
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            fail(getContext().getString(R.string.gt3_geetest_http_timeout));
        }
    };

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "ClickableViewAccessibility"})
    public CaptchaDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The WebView and wait text take 4/5 of the screen width: a 1080 px screen gives 864 px.
        width = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.WHITE);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes Page to the page's script as gt3; only its @JavascriptInterface methods can be
        // called from the page.
        webView.addJavascriptInterface(new Page(), "gt3");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a failure of the main document counts; a failed image or script inside the
                // page leaves the puzzle to load or time out.
                if (request.isForMainFrame()) {
                    fail(getContext().getString(R.string.gt3_geetest_http_timeout));
                }
            }
        });
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && callback != null) {
                    callback.onTouch();
                }
                // Returning false lets the WebView still handle the touch; the callback only
                // observes each first finger down.
                return false;
            }
        });
        // Hidden until ready() so a half-drawn page is not shown; INVISIBLE still keeps it laid
        // out while it loads.
        webView.setVisibility(View.INVISIBLE);
        root.addView(webView, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setPadding(0, width / 10, 0, width / 10);
        messageView.setText(R.string.gt3_geetest_wait);
        root.addView(messageView, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        // Outside taps don't close the puzzle; the page's close() or the back key does.
        setCanceledOnTouchOutside(false);
        setOnShowListener(d -> {
            if (callback != null) {
                callback.onShow();
            }
        });
        setOnDismissListener(d -> {
            // Removing the timeout here keeps it from reporting a failure after the dialog is
            // gone.
            handler.removeCallbacks(timeoutTask);
            if (callback != null) {
                callback.onHide();
            }
        });
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    /**
     * Loads the puzzle page of params' type from the service, with the gettype cookies; reports a
     * failure if the page has not said it is ready within timeoutMs.
     */
    public void submit(VerifyParams params, int timeoutMs, String cookieHeader) {
        String origin = "https://" + params.apiServer;
        if (!TextUtils.isEmpty(cookieHeader)) {
            // Each ';'-separated piece is set as its own cookie on the https origin, so the page
            // request carries them.
            for (String cookie : cookieHeader.split(";")) {
                CookieManager.getInstance().setCookie(origin, cookie);
            }
        }
        // aspect is height in percent of width: 864 px wide with aspect 50 gives 432 px; 0 or less
        // leaves wrap_content.
        webView.getLayoutParams().height = params.aspect > 0 ? width * params.aspect / 100 : ViewGroup.LayoutParams.WRAP_CONTENT;
        pageUrl = origin + params.typeInfo + "?gt=" + params.gt + "&challenge=" + params.challenge + "&type=" + params.type
                + "&lang=" + language + "&theme=" + params.theme + "&logo=" + ReadyNotifier.logo;
        refresh();
        // One timeout is posted per submit(); refresh() reloads without posting another.
        handler.postDelayed(timeoutTask, timeoutMs);
    }

    /**
     * Loads the page again: a new puzzle for the same challenge.
     */
    public void refresh() {
        messageView.setText(R.string.gt3_geetest_wait);
        messageView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.INVISIBLE);
        webView.loadUrl(pageUrl);
    }

    /**
     * Back to the state before submit: no page, the wait text.
     */
    public void reset() {
        handler.removeCallbacks(timeoutTask);
        // about:blank drops the current puzzle so a later submit() starts from an empty page.
        webView.loadUrl("about:blank");
        webView.setVisibility(View.INVISIBLE);
        messageView.setText(R.string.gt3_geetest_wait);
        messageView.setVisibility(View.VISIBLE);
    }

    public void showError(String text, String code) {
        handler.removeCallbacks(timeoutTask);
        webView.setVisibility(View.INVISIBLE);
        // Example: text "Timeout" with code "12" shows "Timeout (12)"; an empty code shows the
        // text alone.
        messageView.setText(TextUtils.isEmpty(code) ? text : text + " (" + code + ")");
        messageView.setVisibility(View.VISIBLE);
    }

    public void release() {
        // A null token removes every pending callback and message, including queued bridge calls,
        // so none run against the destroyed WebView.
        handler.removeCallbacksAndMessages(null);
        webView.destroy();
    }

    private void fail(String message) {
        showError(message, "");
        if (callback != null) {
            callback.onResult(message, false);
        }
    }

    /**
     * The page's script calls these (on the WebView's bridge thread); each is handed to the main
     * thread.
     */
    public class Page {
        /**
         * The puzzle is drawn.
         */
        @JavascriptInterface
        public void ready() {
            handler.post(() -> {
                // Cancels the pending timeout so a page that became ready is not later reported as
                // failed.
                handler.removeCallbacks(timeoutTask);
                messageView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                if (callback != null) {
                    callback.onResult("", true);
                }
            });
        }

        /**
         * The service's answer to the user's try: solved with the validate json
         * {geetest_challenge, geetest_validate, geetest_seccode}, or not solved.
         */
        @JavascriptInterface
        public void result(boolean solved, String json) {
            handler.post(() -> {
                if (callback != null) {
                    callback.onValidated(solved, json);
                }
            });
        }

        /**
         * The page's refresh button.
         */
        @JavascriptInterface
        public void refresh() {
            handler.post(() -> {
                if (callback != null) {
                    callback.onRefresh();
                }
                // The callback hears of the refresh before the page reloads with the stored URL.
                CaptchaDialog.this.refresh();
            });
        }

        /**
         * The page's close button.
         */
        @JavascriptInterface
        public void close() {
            handler.post(() -> {
                if (callback != null) {
                    callback.onClose();
                }
                // cancel() also dismisses, so the dismiss listener removes the timeout and calls
                // onHide after onClose.
                cancel();
            });
        }
    }

    public interface DialogCallback {
        void onShow();

        void onClose();

        void onTouch();

        void onHide();

        void onRefresh();

        /**
         * The page is ready (true), or it failed to load (false, with the message).
         */
        void onResult(String msg, boolean success);

        void onValidated(boolean solved, String json);
    }
}
