package com.health.safeguard.host;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.geetest.sdk.Bind.CaptchaDialog;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * The captcha page's part, which Robolectric's WebView does not run (the page and its script are
 * the stand-in CaptchaService's): loads the page the dialog shows, reads its sum as the user would,
 * sends the answer to the service as the script does, and reports through the dialog's "gt3" interface.
 */
public final class CaptchaPage {

    /** Waits for the captcha dialog to load its page and returns the page's script interface. */
    public static CaptchaDialog.Page script() {
        AppHost.waitFor("the captcha page", () -> page() != null && shadowOf(page()).getLastLoadedUrl() != null);
        return (CaptchaDialog.Page) shadowOf(page()).getJavascriptInterface("gt3");
    }

    /** Solves the page's sum, or gives a wrong one, as a user would. */
    public static void answer(boolean right) throws Exception {
        CaptchaDialog.Page script = script();
        Uri url = Uri.parse(shadowOf(page()).getLastLoadedUrl());
        Matcher sum = Pattern.compile("(\\d+) \\+ (\\d+)").matcher(http(url.toString(), null));
        if (!sum.find()) {
            throw new AssertionError("no sum on " + url);
        }
        script.ready();
        int answer = Integer.parseInt(sum.group(1)) + Integer.parseInt(sum.group(2)) + (right ? 0 : 1);
        JSONObject reply = new JSONObject(http("https://" + url.getAuthority() + "/answer.php?challenge="
                + url.getQueryParameter("challenge"), "answer=" + answer));
        script.result(reply.getInt("success") == 1, reply.has("data") ? reply.get("data").toString() : "{}");
        ShadowLooper.idleMainLooper();
    }

    private static WebView page() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof CaptchaDialog && dialog.isShowing() ? find(dialog.getWindow().getDecorView()) : null;
    }

    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String http(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
