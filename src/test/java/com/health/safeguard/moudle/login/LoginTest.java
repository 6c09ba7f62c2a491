package com.health.safeguard.moudle.login;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.health.safeguard.R;
import com.health.safeguard.host.AppHost;
import com.health.safeguard.moudle.login.data.UserSession;
import com.health.safeguard.moudle.login.ui.LoginActivity;
import com.health.safeguard.moudle.main.bean.DayNewsBean;
import com.health.safeguard.moudle.main.ui.MainActivity;
import com.health.safeguard.moudle.webview.MutualWebViewActivity;
import com.health.safeguard.net.ApiServiceProvider;
import com.health.safeguard.view.InputItemView;
import com.zenvotia.account.cache.UserInfoCache;
import com.zenvotia.common.manager.TokenManager;
import com.zenvotia.common.modular.launcher.LoginLauncher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * An eleven-digit mobile that the app accepts; the ten-digit "1380013800" typed in the first
     * test is rejected before any request is made.
     */
    private static final String MOBILE = "13800138000";
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void sendingACodeChecksThePhoneThenCountsDown() {
        LoginActivity login = openLoginFromMine(Robolectric.buildActivity(MainActivity.class).setup().get());
        TextView send = login.findViewById(R.id.input_phone).findViewById(R.id.input_txtview_verify);
        send.performClick();
        assertEquals("请输入手机号", AppHost.lastToast());
        type(login, R.id.input_phone, "1380013800");
        send.performClick();
        assertEquals("请输入正确的手机号", AppHost.lastToast());
        type(login, R.id.input_phone, MOBILE);
        send.performClick();
        // The send answers asynchronously, so the success toast is awaited rather than asserted
        // right away.
        AppHost.waitFor("the code to be sent", () -> "验证码已发送".equals(AppHost.lastToast()));
        assertNotNull(host.server.lastCode(MOBILE));
        assertTrue(send.getText().toString().endsWith("秒"));
    }

    @Test
    public void loggingInShowsTheUserOnMineAndTheirVoteOnHome() {
        // The user voted in an earlier session, so the logged-in vote topic differs from the guest one.
        host.logIn(MOBILE);
        // While logged in as MOBILE, fetches today's news and votes for its first option through
        // the same API service the app uses.
        DayNewsBean news = ApiServiceProvider.getApiService().getDayNews().blockingFirst().data;
        HashMap<String, String> vote = new HashMap<>();
        vote.put("thirdType", "1");
        vote.put("uuid", news.getBallot().getUuid());
        vote.put("optionUuid", news.getOptionList().get(0).getOption().getUuid());
        ApiServiceProvider.getApiService().submitOption(vote).blockingFirst();
        // Logging out before MainActivity is built makes home open as a guest, so ll_vote is shown
        // instead of the result.
        UserSession.getInstance().logout();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.waitFor("the guest vote topic", () -> main.findViewById(R.id.ll_vote).isShown());
        main.findViewById(R.id.mine_layout).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.tv_mine_guard).performClick(); // logged out: login for result 10003
        LoginActivity login = AppHost.follow(main, LoginActivity.class);
        type(login, R.id.input_phone, MOBILE);
        login.findViewById(R.id.input_phone).findViewById(R.id.input_txtview_verify).performClick();
        AppHost.waitFor("the code", () -> "验证码已发送".equals(AppHost.lastToast()));
        String code = host.server.lastCode(MOBILE);
        login.findViewById(R.id.protocal_img).performClick();
        // Picks a code that cannot match the real one: if the server sent "0000", "1111" is typed,
        // otherwise "0000".
        type(login, R.id.input_code, code.equals("0000") ? "1111" : "0000");
        login.findViewById(R.id.tv_login).performClick();
        AppHost.waitFor("the server's message", () -> "验证码错误".equals(AppHost.lastToast()));
        // A wrong code only toasts the server's message and leaves the login screen open for
        // another try.
        assertFalse(login.isFinishing());

        type(login, R.id.input_code, code);
        login.findViewById(R.id.tv_login).performClick();
        AppHost.waitFor("the login screen to close", login::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(login).getResultCode());
        // Once login finishes, the mine tab shows "用户" followed by the mobile, and the exit entry
        // is visible.
        assertEquals("用户" + MOBILE, ((TextView) main.findViewById(R.id.tv_mine_login_state)).getText().toString());
        assertTrue(main.findViewById(R.id.tv_exit_guard).isShown());
        // Robolectric does not pass the result back by itself, so it is handed to main here; main
        // then starts MutualWebViewActivity because the login was asked for from the guard entry.
        Shadows.shadowOf(main).receiveResult(login.getIntent(), Activity.RESULT_OK, null);
        AppHost.waitFor("the guard page", () -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(MutualWebViewActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Waits until the avatar no longer comes from the default R.mipmap.avatar resource, which
        // means the user's own picture was set.
        AppHost.waitFor("the avatar", () -> Shadows.shadowOf(((android.widget.ImageView) main.findViewById(R.id.iv_mine_avatar))
                .getDrawable()).getCreatedFromResId() != R.mipmap.avatar);
        main.findViewById(R.id.hutual_layout).performClick();
        // Home now shows the vote result, because the server remembers the vote this user cast
        // before logging out.
        AppHost.waitFor("the user's vote on home", () -> main.findViewById(R.id.ll_vote_result).isShown());
    }

    @Test
    public void loggingOutFromMineEndsTheSessionForEveryReader() {
        host.logIn(MOBILE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mine_layout).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.tv_exit_guard).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_exit_yes).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.findViewById(R.id.tv_mine_to_login).isShown());
        assertFalse(main.findViewById(R.id.tv_exit_guard).isShown());
        // Logout clears the cached sdToken as well as TokenManager's state.
        assertEquals("", UserInfoCache.getCachedString("sdToken"));
        // Request headers and the web view's login check read TokenManager.
        assertFalse(TokenManager.getInstance().isLoggedIn());
        assertEquals("", TokenManager.getInstance().getRefreshToken());
    }

    @Test
    public void theCountdownIgnoresClicksAndAFailedSendEndsIt() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView send = login.findViewById(R.id.input_phone).findViewById(R.id.input_txtview_verify);
        type(login, R.id.input_phone, MOBILE);
        send.performClick();
        AppHost.waitFor("the code", () -> host.server.lastCode(MOBILE) != null);
        type(login, R.id.input_phone, "13700137000");
        // This click comes during the countdown, so the new number must never reach the server.
        send.performClick();
        // 59 seconds in, the second number is still unsent; one more second (60 in all) ends the
        // countdown and restores the send text.
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertNull(host.server.lastCode("13700137000"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(login.getString(R.string.login_phone_send), send.getText().toString());

        // The next request fails with status 500, so the send toasts a failure and the button goes
        // back to its send text without counting down.
        host.server.failNext(500);
        send.performClick();
        AppHost.waitFor("the send to fail", () -> "验证码发送失败，请重试".equals(AppHost.lastToast()));
        assertEquals(login.getString(R.string.login_phone_send), send.getText().toString());
    }

    @Test
    public void aDetachedSendRowResetsAndLeavesTheWindowsOtherWorkAlone() {
        // Detaches the phone row while a task is pending on another view of the same window.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        InputItemView phone = login.findViewById(R.id.input_phone);
        boolean[] ran = {false};
        // Posted on tv_login, which stays attached, so it must still run after the phone row is
        // removed.
        login.findViewById(R.id.tv_login).postDelayed(() -> ran[0] = true, 1000);
        ((ViewGroup) phone.getParent()).removeView(phone);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(ran[0]);
        // resetVerifyCode on the detached row must still restore the send text.
        phone.resetVerifyCode();
        assertEquals(login.getString(R.string.login_phone_send), ((TextView) phone.findViewById(R.id.input_txtview_verify)).getText().toString());
    }

    @Test
    public void resultsForCallers() {
        // The web view opens the login screen through LoginLauncher (ARouter route) and reads OK, CANCELED and 3.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opens the login screen through LoginLauncher with request code 0, the way the web view
        // does.
        LoginLauncher.launcherLogin(main, 0);
        LoginActivity login = AppHost.follow(main, LoginActivity.class);
        // The back layout finishes the screen with RESULT_CANCELED.
        login.findViewById(R.id.left_layout).performClick();
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(login).getResultCode());
        // A fresh login screen, so the failure result is not mixed with the cancelled one.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        host.server.failNext(503); // the login request fails
        type(login, R.id.input_phone, MOBILE);
        type(login, R.id.input_code, "1234");
        login.findViewById(R.id.protocal_img).performClick();
        login.findViewById(R.id.tv_login).performClick();
        // login was reassigned above, so the lambda needs this effectively final copy.
        LoginActivity failed = login;
        AppHost.waitFor("the failure", () -> Shadows.shadowOf(failed).getResultCode() == LoginActivity.RESULT_FAILED);
    }

    /**
     * Goes to the mine tab, clicks its login entry, and returns the LoginActivity that main
     * started.
     */
    private static LoginActivity openLoginFromMine(MainActivity main) {
        main.findViewById(R.id.mine_layout).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.tv_mine_to_login).performClick();
        return AppHost.follow(main, LoginActivity.class);
    }

    /**
     * Each row is an InputItemView; its EditText has the same id, input_editTxt, in every row, so
     * it is looked up inside the given row.
     */
    private static void type(Activity activity, int row, String text) {
        ((EditText) activity.findViewById(row).findViewById(R.id.input_editTxt)).setText(text);
    }
}
