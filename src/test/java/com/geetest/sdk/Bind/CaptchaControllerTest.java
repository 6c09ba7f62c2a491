/*
 * Robolectric tests for CaptchaManager's verify flow against the server that AppHost starts, with
 * each success or failure message recorded in a list. Tests switch the server's captcha into
 * downtime, point a url at a missing path, or script the puzzle page's result. They then read the
 * next recorded result and the text of the latest dialog. The last test calls CaptchaApiClient's
 * HTTP helpers directly.
 */
package com.geetest.sdk.Bind;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.health.safeguard.R;
import com.health.safeguard.host.AppHost;
import com.health.safeguard.host.CaptchaPage;
import com.zenvotia.account.CaptchaManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CaptchaControllerTest {
    @Rule
    public final AppHost host = new AppHost();
    private Activity activity;
    /**
     * JUnit builds a new test instance per test, so each test gets a fresh manager and an empty
     * results list.
     */
    private final CaptchaManager captcha = new CaptchaManager();
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        captcha.init(activity, new CaptchaManager.ResultCallback() {
            @Override
            public void onSuccess() {
                results.add("passed");
            }

            @Override
            public void onFailure(String msg) {
                results.add(msg);
            }
        });
    }

    @Test
    public void downtimeModePassesWithoutPuzzle() {
        // In downtime the flow must report success without a puzzle, so the latest dialog must not
        // be showing.
        host.server.captcha.setDown(true);
        verify();
        assertEquals("passed", result());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void onlyCodeZeroFromVerifyPasses() {
        verify();
        CaptchaDialog.Page page = CaptchaPage.script();
        page.ready();
        // The page claims success with values the server never issued. The manager must still
        // fail, because only code 0 from the server's validation counts as passed.
        page.result(true, "{\"geetest_challenge\":\"c0ffee\",\"geetest_validate\":\"forged\",\"geetest_seccode\":\"forged|jordan\"}");
        assertEquals("安全验证未通过，请重试", result());
        assertEquals("验证有误", dialogText());
    }

    @Test
    public void failedStepsReportTheirCode() {
        // A wrong base url breaks the first request. It is reported as code 205, and the dialog
        // shows the timeout string with " (205)" appended.
        CaptchaManager.baseUrl = host.server.captcha.baseUrl() + "/gone";
        verify();
        assertEquals("205", result());
        assertEquals(activity.getString(R.string.gt3_geetest_http_timeout) + " (205)", dialogText());

        CaptchaManager.baseUrl = host.server.captcha.baseUrl();
        // Restores the base url so that only the api step fails, which is reported as 206.
        CaptchaApiClient.apiUrl = host.server.captcha.baseUrl() + "/gone";
        verify();
        assertEquals("206", result());

        CaptchaApiClient.apiUrl = host.server.captcha.baseUrl();
        verify();
        CaptchaDialog.Page page = CaptchaPage.script();
        page.ready();
        // A result holding only a challenge, without validate and seccode, is reported as 209.
        page.result(true, "{\"geetest_challenge\":\"c0ffee\"}");
        assertEquals("209", result());
    }

    @Test
    public void plainHttpPostsSendTheirBody() throws Exception {
        // This url points at the main server rather than the captcha server, so the form post can
        // be checked through the code that server records for the mobile.
        String sendCode = host.server.baseUrl() + "/api/useraccount/sendVerifyCode";
        CaptchaApiClient api = new CaptchaApiClient(host.server.captcha.baseUrl() + "/api/useraccount/start-captcha", sendCode, "zh");
        assertNotNull(api.register("?mobile=13800138000"));
        assertNotNull(api.fetchType());
        HashMap<String, String> form = new HashMap<>();
        form.put("mobile", "13800138000");
        assertNotNull(api.httpPostForm(form, "utf-8"));
        // A recorded code for the mobile shows that the form body reached the send-code endpoint.
        assertNotNull(host.server.lastCode("13800138000"));
        assertNotNull(api.httpPostJson(sendCode, new JSONObject(), "utf-8"));
    }

    private void verify() {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", "13911112222");
        captcha.verify(params);
    }

    private String result() {
        // Waits until a callback has recorded something, then removes the oldest entry so results
        // are read in order.
        AppHost.waitFor("the captcha's result", () -> !results.isEmpty());
        return results.remove(0);
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup root = (ViewGroup) dialog.findViewById(android.R.id.content);
        // Descends from the content root, always into the last child, until it reaches a TextView.
        // This requires that chain to end in a TextView.
        for (View view = root; ; view = ((ViewGroup) view).getChildAt(((ViewGroup) view).getChildCount() - 1)) {
            if (view instanceof TextView) {
                return ((TextView) view).getText().toString();
            }
        }
    }
}
