/*
 * Tests how MutualWebViewActivity opens and behaves when started through IntentNavigator or
 * WebViewLauncher. It checks the loaded URL, the title bar, the user agent suffix, the token
 * cookies on both sites, the progress bar, back navigation, login gating and the camera path of
 * the file chooser. Each page is opened from a plain set-up Activity, and AppHost.follow builds
 * the web activity from the intent that the opener started. The open and cookies helpers and
 * MOBILE are package-visible, and JSBridgeTest and SharePageTest reuse them.
 */
package com.health.safeguard.moudle.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.health.safeguard.R;
import com.health.safeguard.host.AppHost;
import com.health.safeguard.host.Camera;
import com.health.safeguard.moudle.login.ui.LoginActivity;
import com.health.safeguard.util.IntentNavigator;
import com.zenvotia.common.manager.TokenManager;
import com.zenvotia.common.modular.launcher.WebViewLauncher;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MutualWebViewActivityTest {
    /**
     * The phone number that host.logIn signs in with, here and in JSBridgeTest.
     */
    static final String MOBILE = "13800138000";
    @Rule
    public final AppHost host = new AppHost();
    private String page;

    @Before
    public void setUp() {
        page = host.server.baseUrl() + "/h5/forum/1";
    }

    /** Opens the web page the way a screen of the app does. */
    static MutualWebViewActivity open(Consumer<Activity> opener) {
        // A real, set-up activity is needed because the openers start the web screen from it;
        // follow then turns that started intent into the MutualWebViewActivity.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        opener.accept(from);
        return AppHost.follow(from, MutualWebViewActivity.class);
    }

    static String cookies(String site) {
        // CookieManager gives null when a site has no cookies; mapping that to "" lets callers use
        // contains directly, so a logged-out check simply gets false for "token=".
        String cookies = CookieManager.getInstance().getCookie(site);
        return cookies == null ? "" : cookies;
    }

    @Test
    public void linkOpensPageWithTitleProgressUserAgentAndTokenCookies() {
        host.logIn(MOBILE);
        MutualWebViewActivity web = open(from -> IntentNavigator.openWebView(from, page, "互助交流"));
        ShadowWebView shadow = shadowOf(web.webView);
        assertEquals(page, shadow.getLastLoadedUrl());
        assertEquals("互助交流", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, web.findViewById(R.id.iv_back).getVisibility());
        assertEquals(View.GONE, web.findViewById(R.id.iv_share).getVisibility());
        assertTrue(web.webView.getSettings().getUserAgentString().endsWith(
                "zenvotia-{\"type\":\"native\",\"platform\":\"android\",\"appName\":\"demo-app\",\"version\":\"1.0.0\"}-#"));
        // The login cookies must be written for both sites, not only for the host of the loaded
        // page.
        for (String site : new String[]{"https://healthsite.example/", "https://insuresite.example/"}) {
            String cookies = cookies(site);
            assertTrue(cookies, cookies.contains("token=" + TokenManager.getInstance().getSdToken()));
            assertTrue(cookies, cookies.contains("refreshToken=" + TokenManager.getInstance().getRefreshToken()));
            assertTrue(cookies, cookies.contains("isBindMobile=true"));
        }

        // The shadow does not really load pages, so the client's start and finish callbacks are
        // driven by hand to check the progress bar's visibility.
        shadow.getWebViewClient().onPageStarted(web.webView, page, null);
        assertEquals(View.VISIBLE, web.progressBar.getVisibility());
        shadow.getWebViewClient().onPageFinished(web.webView, page);
        // Advancing the main looper by a second lets any delayed work queued on it run before the
        // bar is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, web.progressBar.getVisibility());
    }

    @Test
    public void sharedArticleShowsShareAndKeepsItsOneChannelWithoutTokenCookies() {
        // The channel query is part of the link and must reach the WebView unchanged.
        String article = page + "?channel=DDB";
        MutualWebViewActivity web = open(from -> IntentNavigator.openShareWebView(from, article, "文章", article, "摘要", ""));
        assertEquals(View.VISIBLE, web.findViewById(R.id.iv_share).getVisibility());
        assertEquals(article, shadowOf(web.webView).getLastLoadedUrl());
        // No one is logged in here, so a share page must carry no token cookie.
        assertFalse(cookies("https://healthsite.example/").contains("token="));
    }

    @Test
    public void backWalksThePageHistoryThenClosesWithOk() {
        MutualWebViewActivity web = open(from -> IntentNavigator.openWebView(from, page, "互助交流"));
        // With two history entries, the first back click calls goBack once and the page stays
        // open; the second click, with no earlier entry left, finishes with RESULT_OK.
        shadowOf(web.webView).pushEntryToHistory(page);
        shadowOf(web.webView).pushEntryToHistory(page + "/comments");
        web.findViewById(R.id.iv_back).performClick();
        assertEquals(1, shadowOf(web.webView).getGoBackInvocations());
        assertFalse(web.isFinishing());
        web.findViewById(R.id.iv_back).performClick();
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());

        // A page opened with openWebViewCanFinish ignores its history: back closes it at once, and
        // goBack is never called.
        MutualWebViewActivity card = open(from -> IntentNavigator.openWebViewCanFinish(from, page, "加入互助"));
        shadowOf(card.webView).pushEntryToHistory(page);
        shadowOf(card.webView).pushEntryToHistory(page + "/comments");
        card.findViewById(R.id.iv_back).performClick();
        assertEquals(0, shadowOf(card.webView).getGoBackInvocations());
        assertTrue(card.isFinishing());
    }

    @Test
    public void launcherOpensLoginGatedPageOnlyAfterLogin() {
        // The true argument gates the page behind login, so while logged out nothing is loaded and
        // the login screen is started for result with request code 1; the page loads only after
        // that result comes back.
        MutualWebViewActivity web = open(from -> WebViewLauncher.launcherWebView(from, 0, true, page, "我的保障", false));
        assertNull(shadowOf(web.webView).getLastLoadedUrl());
        assertEquals(1, shadowOf(web).getNextStartedActivityForResult().requestCode);
        LoginActivity login = AppHost.follow(web, LoginActivity.class);
        host.logIn(login, MOBILE);
        AppHost.returnResult(login, web);
        assertEquals(page, shadowOf(web.webView).getLastLoadedUrl());
        assertTrue(cookies("https://healthsite.example/").contains("token=" + TokenManager.getInstance().getSdToken()));
    }

    @Test
    public void fileChooserGetsNothingWhenDeniedAndThePictureTheCameraTook() throws Exception {
        MutualWebViewActivity web = open(from -> IntentNavigator.openWebView(from, page, "上传"));
        WebView view = web.webView;
        // A one-slot array lets the lambda store the chooser's answer; it starts as an empty array
        // so that the null answer after a refusal can be told apart.
        Uri[][] chosen = {new Uri[0]};
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, uris -> chosen[0] = uris, null);
        // Refusing the permission answers the chooser with null and shows the camera-permission
        // toast.
        AppHost.answerPermissions(web, false);
        AppHost.waitFor("the page to get no file", () -> chosen[0] == null);
        assertEquals(web.getString(R.string.dialog_camera_premission), ShadowToast.getTextOfLatestToast());

        shadowOf(view).getWebChromeClient().onShowFileChooser(view, uris -> chosen[0] = uris, null);
        AppHost.answerPermissions(web, true);
        // The returned picture URI uses the app's file provider authority and must decode to a
        // bitmap, proving that the file was written.
        Uri picture = Camera.takePicture(web);
        assertEquals("com.health.safeguard.fileProvider", picture.getAuthority());
        assertArrayEquals(new Uri[]{picture}, chosen[0]);
        assertNotNull(BitmapFactory.decodeStream(web.getContentResolver().openInputStream(picture)));

        // A camera app that answers with an empty intent instead of none.
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, uris -> chosen[0] = uris, null);
        AppHost.waitFor("the camera to be asked", () -> shadowOf(web).peekNextStartedActivityForResult() != null);
        Intent camera = shadowOf(web).getNextStartedActivityForResult().intent;
        // With an empty result intent, the chooser still gets the output URI that was put in the
        // camera intent as EXTRA_OUTPUT.
        shadowOf(web).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertArrayEquals(new Uri[]{camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)}, chosen[0]);
    }
}
