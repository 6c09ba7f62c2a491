/*
 * Mediates between a web page and its hosting BaseWebViewActivity. It holds the latest bridge
 * message in mutual, and dispatchMethod routes that message by method name, on the main thread, to
 * share setup, login handling, a token check or a network retry. On a successful login,
 * handleAction writes token cookies for the view's domains, loads the URL carried in the message's
 * custom data and then reports the outcome to the page through sendCallback. Callers must set
 * mutual (and its custom part through parseCustomData) before dispatching, because the handlers
 * return early or do nothing without it. finishLoading drives the progress bar to full and fades
 * it out.
 */
package com.zenvotia.webview.presenter;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.zenvotia.common.manager.TokenManager;
import com.zenvotia.common.base.BasePresenter;
import com.zenvotia.common.utils.CollectionUtils;
import com.zenvotia.common.utils.CookieUtils;
import com.zenvotia.common.utils.StringUtils;
import com.zenvotia.common.utils.UrlParamUtils;
import com.zenvotia.common.modular.provider.ProviderManager;
import com.zenvotia.common.modular.provider.iprovider.ITokenProvider;
import com.zenvotia.webview.model.CbFunc;
import com.zenvotia.webview.model.Mutual;
import com.zenvotia.webview.model.ShareConfig;
import com.zenvotia.webview.view.BaseWebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewPresenter<P extends BaseWebViewActivity> extends BasePresenter<P> {

    private static final String TAG = "WebViewPresenter";

    public List<String> urlHistory;
    public ShareConfig shareConfig;

    /**
     * Latest message from the page; while null, dispatchMethod, sendCallback, getCustomUrl,
     * parseCustomData and applyShareConfig return without effect.
     */
    public Mutual mutual;

    public WebViewPresenter() {
        urlHistory = new ArrayList<>();
        shareConfig = new ShareConfig();
    }

    /**
     * 隐藏进度条
     */
    private void hideProgressBar() {
        AnimationSet animation = createFadeAnimation();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The bar becomes invisible only after the fade ends; INVISIBLE keeps its layout
                // space, and ProgressWebChromeClient makes it visible again on the next progress
                // event.
                getView().progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        getView().progressBar.startAnimation(animation);
    }

    /**
     * 创建渐隐动画
     */
    private AnimationSet createFadeAnimation() {
        AnimationSet animationSet = new AnimationSet(getView(), null);
        // Opacity goes from full to zero over 1000 ms, and the set wraps only this single alpha
        // step.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
        alphaAnimation.setDuration(1000);
        animationSet.addAnimation(alphaAnimation);
        return animationSet;
    }

    public String appendChannelParams(String url, Map<String, String> params) {
        if (!CollectionUtils.isEmpty(params)) {
            // The test is a substring match on the whole URL: if "channel" appears anywhere, only
            // the channel value from params is replaced and the other entries are not appended;
            // otherwise every entry is appended. Null or empty params leave the URL unchanged.
            if (url.contains("channel")) {
                url = UrlParamUtils.replaceUrlParam(url, "channel", params.get("channel"));
            } else {
                url = StringUtils.appendParams(url, params);
            }
        }
        return url;
    }

    public Map<String, Map<String, String>> buildTokenMap() {
        String[] domains = getView().getCookieDomains();
        // With no domains the method returns null before building cookies, so addCookies is never
        // reached.
        if (domains == null || domains.length <= 0) {
            return null;
        }
        Map<String, String> cookies = new HashMap<>();
        cookies.put("token", TokenManager.getInstance().getSdToken());
        cookies.put("refreshToken", TokenManager.getInstance().getRefreshToken());
        cookies.put("timeStamp", String.valueOf(System.currentTimeMillis()));

        getView().addCookies(cookies);

        // The same cookies map instance is stored under each domain, so all domains share
        // identical token, refreshToken and timeStamp values.
        Map<String, Map<String, String>> result = new HashMap<>();
        for (String domain : domains) {
            result.put(domain, cookies);
        }
        return result;
    }

    public void sendCallback(CbFunc.Common.ActionType actionType) {
        if (mutual == null || mutual.common == null) {
            return;
        }

        // Without a callback function name the page has nothing to receive the result, so no
        // CbFunc is built; when one is sent, only the action code is filled in.
        if (TextUtils.isEmpty(mutual.common.cbFuncName)) {
            return;
        }

        CbFunc cbFunc = new CbFunc();
        cbFunc.common = new CbFunc.Common();
        cbFunc.common.actionType = actionType.code;
        getView().sendCallback(cbFunc);
    }

    public void loadPage(String h5Url) {
        // An empty URL reloads the current page instead of navigating.
        if (TextUtils.isEmpty(h5Url)) {
            getView().webView.reload();
        } else {
            getView().webView.loadUrl(h5Url);
        }
    }

    public String getCustomUrl() {
        if (mutual == null || mutual.custom == null) {
            return "";
        }
        // optString returns an empty string when custom has no url key, so callers only need an
        // emptiness check.
        return mutual.custom.optString("url");
    }

    /**
     * 根据method分发处理
     */
    public void dispatchMethod(final CbFunc.Common.ActionType actionType) {
        if (mutual == null) {
            return;
        }
        // Runs on the main thread because it touches the view; mutual is checked before scheduling
        // but read again when the task runs.
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                // "transmit" applies the share config and then falls into default, which also
                // catches any unknown method and calls onNetworkRetry. "refreshToken" still
                // matches its own case even though it is placed after default. onPageReady runs
                // after every branch.
                switch (mutual.method) {
                    case "setShareConfig":
                        applyShareConfig();
                        break;
                    case "login":
                        handleAction(actionType);
                        break;
                    case "transmit":
                        applyShareConfig();
                        // 继续执行default分支
                    default:
                        getView().onNetworkRetry();
                        break;
                    case "refreshToken":
                        refreshTokenIfExpired();
                        break;
                }
                getView().onPageReady();
            }
        });
    }

    /**
     * 解析custom数据
     */
    public void parseCustomData(String data) {
        if (TextUtils.isEmpty(data) || mutual == null) {
            return;
        }

        try {
            // Replaces custom with the nested "custom" object, or with null when that key is
            // absent; malformed JSON throws before the assignment, which leaves the previous
            // custom in place.
            mutual.custom = new JSONObject(data).optJSONObject("custom");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断Token是否过期
     */
    public void refreshTokenIfExpired() {
        ITokenProvider provider = ProviderManager.getInstance().getTokenProvider();
        // If no token provider is registered, nothing is checked.
        if (provider != null) {
            provider.isTokenExpired();
        }
    }

    public void handleAction(CbFunc.Common.ActionType actionType) {
        if (actionType == CbFunc.Common.ActionType.SUCCEED) {
            // The cookies are written before the page loads, so the new request can carry the
            // tokens.
            CookieUtils.setAllCookies(buildTokenMap());
            String url = getCustomUrl();
            if (!TextUtils.isEmpty(url)) {
                loadPage(appendChannelParams(url
                        , getView().getUrlParams()));
                if (mutual != null) {
                    // Removing url makes later getCustomUrl calls return empty, so a repeated
                    // success does not load the page again.
                    mutual.custom.remove("url");
                }
            }
        }
        // Sent for every action type, not only SUCCEED.
        sendCallback(actionType);
    }

    protected void applyShareConfig() {
        if (mutual == null || mutual.custom == null) {
            return;
        }
        try {
            shareConfig.title = mutual.custom.optString("title");
            shareConfig.link = mutual.custom.optString("link");
            shareConfig.desc = mutual.custom.optString("desc");
            shareConfig.imgUrl = mutual.custom.optString("imgUrl");
            // Only infoNum is carried into the share custom object; source keys that are missing
            // become empty strings through optString.
            JSONObject custom = new JSONObject();
            custom.put("infoNum", mutual.custom.optString("infoNum"));
            shareConfig.custom = custom;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 页面加载完毕
     */
    public void finishLoading() {
        if (getView().progressBar == null) {
            return;
        }
        // Forces 100% before fading, so the bar never fades out partway.
        getView().progressBar.setNormalProgress(100);
        hideProgressBar();
    }

}
