/*
 * Hosts a WebView page with shared layout, login handling and a script bridge, and leaves the
 * cookie domains and user agent details to subclasses. Startup runs initBeforeLayout, which
 * injects this view into the token provider, then initData, which finds the views and installs the
 * clients, then onViewsReady, which either opens login or sets the token cookies and loads the
 * launch URL. Page script calls MutualBridge.mutualMethod with JSON. The parsed request is stored
 * on the presenter and drives login, token checks and replies, which go back to the page through
 * sendCallback. The presenter's mutual and urlHistory are the state these paths share.
 */
package com.zenvotia.webview.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.zenvotia.common.manager.TokenManager;
import com.zenvotia.common.base.BaseActivity;
import com.zenvotia.common.base.BasePresenter;
import com.zenvotia.common.utils.AppInfo;
import com.zenvotia.common.utils.CollectionUtils;
import com.zenvotia.common.utils.CookieUtils;
import com.zenvotia.common.utils.GsonUtils;
import com.zenvotia.common.utils.LogUtils;
import com.zenvotia.common.utils.StringUtils;
import com.zenvotia.common.modular.business.TokenContract;
import com.zenvotia.common.modular.launcher.LoginLauncher;
import com.zenvotia.common.modular.launcher.WebViewLauncher;
import com.zenvotia.common.modular.provider.ProviderManager;
import com.zenvotia.common.modular.provider.iprovider.ITokenProvider;
import com.zenvotia.webview.R;
import com.zenvotia.webview.model.CbFunc;
import com.zenvotia.webview.model.Mutual;
import com.zenvotia.webview.model.UserAgent;
import com.zenvotia.webview.model.UserAgentAll;
import com.zenvotia.webview.presenter.WebViewPresenter;
import com.zenvotia.webview.view.contract.WebViewContract;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method here casts presenter to WebViewPresenter, which holds because createPresenter
 * returns buildPresenter's result.
 */
public abstract class BaseWebViewActivity extends BaseActivity implements TokenContract.View, WebViewContract {

    /**
     * Both views are null until initData looks them up from the layout.
     */
    public SdWebView webView;
    public HProgressBarLoading progressBar;

    @Override
    protected void initBeforeLayout() {
        super.initBeforeLayout();
        // 设置透明展示区域透明
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // 登录信息注入
        final ITokenProvider tokenProvider = ProviderManager.getInstance().getTokenProvider();
        // With no token provider registered, injection is skipped and the activity still starts.
        if (tokenProvider != null) {
            tokenProvider.injectView(this);
        }
    }

    /**
     * Subclasses can override this to supply a WebViewPresenter subclass with its own behaviour.
     */
    public WebViewPresenter buildPresenter() {
        return new WebViewPresenter();
    }

    @Override
    public BasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    public abstract String[] getCookieDomains();

    /**
     * Uses the callback name from the last bridge request, so nothing is sent before a request
     * arrives or when its name is empty. With the name onDone it runs "javascript: window.onDone
     * && window.onDone({...})", so a page without that function gets no call and no script error.
     * The empty ValueCallback discards the result.
     */
    public void sendCallback(CbFunc data) {
        String cbFuncName = null;
        if (((WebViewPresenter) presenter).mutual != null && ((WebViewPresenter) presenter).mutual.common != null) {
            cbFuncName = ((WebViewPresenter) presenter).mutual.common.cbFuncName;
        }
        if (!TextUtils.isEmpty(cbFuncName)) {
            webView.evaluateJavascript("javascript: window." + cbFuncName
                    + " && window." + cbFuncName + "(" + GsonUtils.toJson(data) + ")", new ValueCallback() {
                @Override
                public void onReceiveValue(Object value) {
                }
            });
        }
    }

    @Override
    protected void initData() {
        super.initData();
        webView = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.schedule_progress);

        // Runs after progressBar is found, because both clients receive it in their constructors.
        setupWebClients();
        // Keeps the view system from saving and restoring this web view's state, so the page is
        // always loaded from the launch intent.
        webView.setSaveEnabled(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }

    public void addCookies(Map<String, String> cookies) {
    }

    @Override
    protected void onViewsReady() {
        super.onViewsReady();
        final String url = getIntent().getStringExtra(WebViewLauncher.KEY_URL);
        // A missing or empty URL leaves the web view blank.
        if (!TextUtils.isEmpty(url)) {
            // Login-only pages return here before any cookie is set. The page is loaded later from
            // onActivityResult.
            if (getIntent().getBooleanExtra(WebViewLauncher.KEY_LOGIN, false)
                    && !TokenManager.getInstance().isLoggedIn()) {
                LoginLauncher.launcherLogin(this, Intent.FLAG_ACTIVITY_CLEAR_TASK);
                return;
            }

            // Cookies are set before loading, so the first request already carries the token.
            CookieUtils.setAllCookies(((WebViewPresenter) presenter).buildTokenMap());
            loadUrl(url);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A mutual of null means the login came from onViewsReady, so the page is loaded now.
        // SUCCEED is dispatched in both cases. Cancel and result code 3 (treated as failed)
        // dispatch their action and may step the page back.
        if (requestCode == LoginLauncher.LOGIN_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (((WebViewPresenter) presenter).mutual == null) {
                    onViewsReady();
                }
                ((WebViewPresenter) presenter).dispatchMethod(CbFunc.Common.ActionType.SUCCEED);

            } else if (resultCode == Activity.RESULT_CANCELED) {
                ((WebViewPresenter) presenter).dispatchMethod(CbFunc.Common.ActionType.CANCEL);
                handleHistoryBack();

            } else if (resultCode == 3) {
                ((WebViewPresenter) presenter).dispatchMethod(CbFunc.Common.ActionType.FAILED);
                handleHistoryBack();
            }
        }
    }

    /**
     * Pins fontScale to 1 so the system font size does not enlarge text. On API 17 and above it
     * returns resources from a new configuration context and sets scaledDensity to density times
     * 1, for example 2.0 becomes 2.0. Older versions update the existing resources in place. A
     * fontScale already at 1 returns res unchanged.
     */
    @Override
    public Resources getResources() {
        final Resources res = super.getResources();
        final Configuration configuration = res.getConfiguration();
        final DisplayMetrics displayMetrics = res.getDisplayMetrics();
        if (res != null && configuration.fontScale != 1.0f) {
            configuration.fontScale = 1.0f;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                final Context configurationContext = createConfigurationContext(configuration);
                Resources ctxResources = configurationContext.getResources();
                displayMetrics.scaledDensity = displayMetrics.density * configuration.fontScale;
                return ctxResources;
            }
            res.updateConfiguration(configuration, displayMetrics);
        }
        return res;
    }

    /**
     * Extends the current user agent, or an empty one if it is blank, with "zenvotia-", then a
     * JSON object with type, platform, appName and version, then "-#". The version is added after
     * the Gson output. A null UserAgent or a JSON error leaves the string untouched.
     */
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    @Override
    protected void hideKeyboardOnTouch() {
        super.hideKeyboardOnTouch();
        final UserAgent userAgent = getUserAgent();
        if (userAgent == null) {
            return;
        }
        String ua = StringUtils.isBlank(webView.getSettings().getUserAgentString())
                ? "" : webView.getSettings().getUserAgentString();
        StringBuilder userAgentBuilder = new StringBuilder(ua).append("zenvotia-");
        UserAgentAll userAgentAll = new UserAgentAll();
        userAgentAll.type = "native";
        userAgentAll.platform = "android";
        userAgentAll.appName = userAgent.appName;
        JSONObject uaJSONObject;
        try {
            uaJSONObject = new JSONObject(GsonUtils.toJson(userAgentAll));
            uaJSONObject.put("version", AppInfo.getVersionName());
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        userAgentBuilder.append(uaJSONObject.toString()).append("-#");
        webView.getSettings().setUserAgentString(userAgentBuilder.toString());
    }

    /**
     * 返回userAgent实例 调用者可自定义返回 如果有特殊要求可添加字段<p>
     * 拼接到 User-Agent 的格式如
     * {"type":"native","version":"xxx","platform":"android","appName":"xxx"}
     * 返回 null 时不修改 User-Agent
     */
    protected abstract UserAgent getUserAgent();


    protected void setupWebClients() {
        webView.setWebChromeClient(new ProgressWebChromeClient(progressBar));
        webView.setWebViewClient(new BaseWebViewClient(progressBar));
    }

    /**
     * Overridable step through which every load from loadUrl passes. By default the presenter
     * loads the page.
     */
    protected void forwardUrl(String url) {
        ((WebViewPresenter) presenter).loadPage(url);
    }

    /**
     * The view is added to the titlebar_container frame in the activity layout.
     */
    protected void addTitleBarView(View titleBarView) {
        FrameLayout titlebarContainer = findViewById(R.id.titlebar_container);
        titlebarContainer.addView(titleBarView);
    }

    public void onPageReady() {

    }

    /**
     * The default null is handed to appendChannelParams in loadUrl. Subclasses return extra query
     * parameters.
     */
    public Map<String, String> getUrlParams() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Detaches the web view from its parent before tearing it down.
            final ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
        }
        // Stops loading, removes the script bridge under BRIDGE_NAME and disables JavaScript
        // before destroying, so the page cannot call back into a destroyed activity.
        webView.stopLoading();
        webView.removeJavascriptInterface(SdWebView.BRIDGE_NAME);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearHistory();
        webView.clearView();
        webView.removeAllViews();
        webView.destroy();
        // Clears all cookies, including the token cookies set in onViewsReady.
        CookieUtils.clearCookies();
    }

    protected void goBackOrFinish() {
        if (webView.canGoBack()) {
            // Pops the newest entry of urlHistory so the presenter's history stays in step with
            // the web view's back stack.
            if (!CollectionUtils.isEmpty(((WebViewPresenter) presenter).urlHistory)) {
                ((WebViewPresenter) presenter).urlHistory.remove(((WebViewPresenter) presenter).urlHistory.size() - 1);
            }
            webView.goBack();
        } else {
            // At the first page the activity finishes with RESULT_OK.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Holds the activity only weakly, so the web view that keeps this bridge does not keep a
     * finished activity alive.
     */
    public static class MutualBridge {
        protected WeakReference<BaseWebViewActivity> activityRef;

        public MutualBridge(BaseWebViewActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @JavascriptInterface
        public final void mutualMethod(String json) {
            LogUtils.error("mutualMethod", json);
            if (activityRef == null) {
                return;
            }

            final BaseWebViewActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            ((WebViewPresenter) activity.presenter).mutual = GsonUtils.fromJson(json, Mutual.class);
            // Stops before any presenter work if the JSON did not yield a Mutual.
            if (((WebViewPresenter) activity.presenter).mutual == null) {
                return;
            }

            ((WebViewPresenter) activity.presenter).parseCustomData(json);

            // A request that needs login refreshes the token when a user is logged in. Otherwise
            // it opens login, and onActivityResult finishes the request. Other requests succeed at
            // once.
            if (((WebViewPresenter) activity.presenter).mutual.common != null && ((WebViewPresenter) activity.presenter).mutual.common.needLogin) {
                if (TokenManager.getInstance().isLoggedIn()) {
                    ((WebViewPresenter) activity.presenter).refreshTokenIfExpired();
                } else {
                    LoginLauncher.launcherLogin(activity, Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
            } else {
                ((WebViewPresenter) activity.presenter).dispatchMethod(CbFunc.Common.ActionType.SUCCEED);
            }
        }
    }

    @Override
    public void isTokenExpired(boolean isExpired) {
        // An expired token with no user logged in goes to login. With a user logged in, the token
        // provider is asked to refresh.
        if (isExpired) {
            if (!TokenManager.getInstance().isLoggedIn()) {
                LoginLauncher.launcherLogin(this, Intent.FLAG_ACTIVITY_CLEAR_TASK);
                return;
            }
            final ITokenProvider tokenProvider = ProviderManager.getInstance().getTokenProvider();
            if (tokenProvider != null) {
                tokenProvider.refreshToken();
            }
        } else {
            refreshSucceed();
        }
    }

    /**
     * Completes the pending bridge request with SUCCEED after a valid or refreshed token.
     */
    @Override
    public void refreshSucceed() {
        ((WebViewPresenter) presenter).handleAction(CbFunc.Common.ActionType.SUCCEED);
    }

    @Override
    public void refreshFailed() {
        // A failed refresh sends the user to log in again, clearing the task.
        LoginLauncher.launcherLogin(this, Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    public void onNetworkRetry() {

    }

    private void loadUrl(String url) {
        // Adds the subclass's getUrlParams to the URL before it passes through forwardUrl.
        forwardUrl(((WebViewPresenter) presenter).appendChannelParams(url, getUrlParams()));
    }

    private void handleHistoryBack() {
        // Steps back only when the presenter's custom URL was recorded in urlHistory. Otherwise
        // the current page stays.
        if (!CollectionUtils.isEmpty(((WebViewPresenter) presenter).urlHistory)
                && ((WebViewPresenter) presenter).urlHistory.contains(((WebViewPresenter) presenter).getCustomUrl())) {
            goBackOrFinish();
        }
    }
}
