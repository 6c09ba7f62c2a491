/*
 * Checks that a phone number the server flags as risky only gets its login code after a captcha is
 * solved. The test types RISKY into the phone input of LoginActivity and taps the send-code
 * button. It then answers the CaptchaPage wrongly and then correctly, and each time checks whether
 * the captcha dialog is still showing and whether host.server.lastCode has a code for the number.
 */
package com.zenvotia.account;

import android.view.View;
import android.widget.EditText;

import com.health.safeguard.R;
import com.health.safeguard.host.AppHost;
import com.health.safeguard.host.CaptchaPage;
import com.health.safeguard.moudle.login.ui.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CaptchaManagerTest {
    private static final String RISKY = "13900000000";
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void riskyPhoneGetsItsCodeOnceTheCaptchaIsSolved() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View phone = login.findViewById(R.id.input_phone);
        ((EditText) phone.findViewById(R.id.input_editTxt)).setText(RISKY);
        phone.findViewById(R.id.input_txtview_verify).performClick();

        CaptchaPage.answer(false);
        assertTrue("a wrong sum gets a new puzzle", ShadowDialog.getLatestDialog().isShowing());
        // A wrong answer must not lead to a code being sent.
        assertNull(host.server.lastCode(RISKY));

        CaptchaPage.answer(true);
        // The code is sent asynchronously, so this waits for the server to record it; the toast
        // and the closed dialog follow.
        AppHost.waitFor("the code to be sent", () -> host.server.lastCode(RISKY) != null);
        AppHost.waitFor("the code-sent toast", () -> login.getString(R.string.login_code_sent).equals(AppHost.lastToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
