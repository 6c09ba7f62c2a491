/*
 * Drives the bridge that a page's script uses to call into MutualWebViewActivity, and checks how
 * the activity answers. Each test calls the object registered as "JSBridge" directly with a JSON
 * string, then idles the main looper so that work posted by the bridge has run. Each test opens
 * the forum page through IntentNavigator and sends one or more methods: setShareConfig, transmit,
 * login or refreshToken. It then checks the presenter's share config, the WebView's last loaded
 * URL, the last evaluated callback script and the token cookie. The AppHost rule supplies the
 * server, logins and activity following, and the open and cookies helpers come from
 * MutualWebViewActivityTest.
 */
package com.health.safeguard.moudle.webview;

import com.alibaba.android.arouter.launcher.ARouter;
import com.health.safeguard.host.AppHost;
import com.health.safeguard.moudle.login.ui.LoginActivity;
import com.health.safeguard.util.IntentNavigator;
import com.zenvotia.account.presenter.TokenPresenter;
import com.zenvotia.common.manager.TokenManager;
import com.zenvotia.common.modular.provider.ProviderManager;
import com.zenvotia.common.modular.provider.ProviderPaths;
import com.zenvotia.common.modular.provider.iprovider.ITokenProvider;
import com.zenvotia.webview.presenter.WebViewPresenter;
import com.zenvotia.webview.view.BaseWebViewActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import static com.health.safeguard.moudle.webview.MutualWebViewActivityTest.MOBILE;
import static com.health.safeguard.moudle.webview.MutualWebViewActivityTest.cookies;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The page's script calls window.JSBridge.mutualMethod(json) and is answered through window.&lt;cbFuncName&gt;. */
@RunWith(RobolectricTestRunner.class)
public class JSBridgeTest {
    @Rule
    public final AppHost host = new AppHost();
    private String page;
    private MutualWebViewActivity web;

    @Before
    public void setUp() {
        // Built from host.server's base URL so that loads and cookies go to whatever address the
        // server got for this run.
        page = host.server.baseUrl() + "/h5/forum/1";
    }

    /**
     * Opens the page as the forum screen does, then makes one bridge call and returns the
     * WebView's shadow for URL and script checks; web is kept so that a test can reach the
     * presenter afterwards.
     */
    private ShadowWebView openAndCall(String json) {
        web = MutualWebViewActivityTest.open(from -> IntentNavigator.openWebView(from, page, "互助交流"));
        ShadowWebView shadow = shadowOf(web.webView);
        ((BaseWebViewActivity.MutualBridge) shadow.getJavascriptInterface("JSBridge")).mutualMethod(json);
        // Without this idle, anything the bridge posts to the main thread would not have run when
        // the caller asserts.
        ShadowLooper.idleMainLooper();
        return shadow;
    }

    /**
     * Builds the exact script the page is answered with; the window.name guard skips the call when
     * the page defines no such function. For example, callback("onLogin", 1) gives javascript:
     * window.onLogin && window.onLogin({"common":{"actionType":1}}). In these tests, 1 follows a
     * completed login or refresh and 2 follows a login screen left with back.
     */
    private static String callback(String name, int actionType) {
        return "javascript: window." + name + " && window." + name + "({\"common\":{\"actionType\":" + actionType + "}})";
    }

    @Test
    public void setShareConfigAndTransmitKeepThePagesShareData() {
        openAndCall("{\"method\":\"setShareConfig\",\"common\":{\"cbFuncName\":\"onShare\"},\"custom\":{\"title\":\"互助\","
                + "\"link\":\"https://healthsite.example/s\",\"desc\":\"一起互助\",\"imgUrl\":\"https://healthsite.example/i.png\",\"infoNum\":\"7\"}}");
        // The share data lands on the WebViewPresenter; infoNum is not one of title, link, desc or
        // imgUrl, so it is read back from the config's custom JSON.
        WebViewPresenter presenter = (WebViewPresenter) web.presenter;
        assertEquals("互助", presenter.shareConfig.title);
        assertEquals("https://healthsite.example/s", presenter.shareConfig.link);
        assertEquals("一起互助", presenter.shareConfig.desc);
        assertEquals("https://healthsite.example/i.png", presenter.shareConfig.imgUrl);
        assertEquals("7", presenter.shareConfig.custom.optString("infoNum"));

        ((BaseWebViewActivity.MutualBridge) shadowOf(web.webView).getJavascriptInterface("JSBridge"))
                .mutualMethod("{\"method\":\"transmit\",\"custom\":{\"title\":\"转发\",\"link\":\"https://healthsite.example/t\"}}");
        ShadowLooper.idleMainLooper();
        assertEquals("转发", presenter.shareConfig.title);
        assertEquals("https://healthsite.example/t", presenter.shareConfig.link);
    }

    @Test
    public void loginWhenLoggedInChecksTheTokenSetsCookiesLoadsTheUrlAndAnswers() {
        host.logIn(MOBILE);
        ShadowWebView shadow = openAndCall("{\"method\":\"login\",\"common\":{\"cbFuncName\":\"onLogin\",\"needLogin\":true},"
                + "\"custom\":{\"url\":\"" + page + "/mine\"}}");
        // The logged-in path checks the token before answering, so the callback script only
        // appears later; null means no answer yet.
        AppHost.waitFor("the page to answer", () -> shadow.getLastEvaluatedJavascript() != null);
        assertEquals(page + "/mine", shadow.getLastLoadedUrl());
        assertEquals(callback("onLogin", 1), shadow.getLastEvaluatedJavascript());
        assertTrue(cookies("https://healthsite.example/").contains("token=" + TokenManager.getInstance().getSdToken()));

        // a login call with no custom part answers and loads nothing new
        ((BaseWebViewActivity.MutualBridge) shadow.getJavascriptInterface("JSBridge"))
                .mutualMethod("{\"method\":\"login\",\"common\":{\"cbFuncName\":\"onLogin2\",\"needLogin\":true}}");
        // This waits for the onLogin2 script in particular, because the earlier onLogin script
        // already makes the last evaluated script non-null.
        AppHost.waitFor("the page to answer", () -> callback("onLogin2", 1).equals(shadow.getLastEvaluatedJavascript()));
        assertEquals(page + "/mine", shadow.getLastLoadedUrl());
    }

    @Test
    public void loginWhenLoggedOutOpensTheLoginScreenThenLoadsTheUrl() {
        String json = "{\"method\":\"login\",\"common\":{\"cbFuncName\":\"onLogin\",\"needLogin\":true},\"custom\":{\"url\":\"" + page + "/mine\"}}";
        ShadowWebView shadow = openAndCall(json);
        // Leaving the login screen with back and returning its result makes the page answer with
        // actionType 2, and the custom URL is never loaded.
        LoginActivity login = AppHost.follow(web, LoginActivity.class);
        login.onBackPressed();
        AppHost.returnResult(login, web);
        assertEquals(callback("onLogin", 2), shadow.getLastEvaluatedJavascript());
        assertEquals(page, shadow.getLastLoadedUrl());

        ((BaseWebViewActivity.MutualBridge) shadow.getJavascriptInterface("JSBridge")).mutualMethod(json);
        login = AppHost.follow(web, LoginActivity.class);
        host.logIn(login, MOBILE);
        AppHost.returnResult(login, web);
        assertEquals(page + "/mine", shadow.getLastLoadedUrl());
        assertEquals(callback("onLogin", 1), shadow.getLastEvaluatedJavascript());
        assertTrue(cookies("https://healthsite.example/").contains("token=" + TokenManager.getInstance().getSdToken()));
    }

    @Test
    public void refreshTokenRenewsAnExpiredTokenThroughTheArouterProvider() {
        // All three lookups must give one TokenPresenter instance, so that a refresh asked for by
        // the page goes through the provider registered with ARouter.
        ITokenProvider provider = ARouter.getInstance().navigation(ITokenProvider.class);
        assertTrue(provider instanceof TokenPresenter);
        assertSame(provider, ARouter.getInstance().build(ProviderPaths.TOKEN_PROVIDER).navigation());
        assertSame(provider, ProviderManager.getInstance().getTokenProvider());

        host.logIn(MOBILE);
        String expired = TokenManager.getInstance().getSdToken();
        // After this, the token held by TokenManager is one the server treats as expired, so a
        // changed sdToken proves that a renewal took place.
        host.server.expireTokens();
        ShadowWebView shadow = openAndCall("{\"method\":\"refreshToken\",\"common\":{\"cbFuncName\":\"onToken\"},\"custom\":{}}");
        AppHost.waitFor("the page to answer", () -> shadow.getLastEvaluatedJavascript() != null);
        assertEquals(callback("onToken", 1), shadow.getLastEvaluatedJavascript());
        String renewed = TokenManager.getInstance().getSdToken();
        assertNotEquals(expired, renewed);
        assertTrue(cookies("https://healthsite.example/").contains("token=" + renewed));
    }
}
