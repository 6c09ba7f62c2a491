/*
 * Checks the mine tab of MainActivity: openMineTab builds the activity, waits for pending answers,
 * taps mine_layout and idles the main looper so the tab's views are bound. Logged in, the guard,
 * service and claim entries open server web pages with their titles and an is_can_finish flag.
 * Logged out, the two agreement rows open fixed pages, and the guard entry goes through
 * LoginActivity for a result before showing the no-policy toast and the new login state.
 */
package com.health.safeguard.moudle.main;

import android.content.Intent;
import android.widget.TextView;

import com.health.safeguard.R;
import com.health.safeguard.host.AppHost;
import com.health.safeguard.moudle.login.ui.LoginActivity;
import com.health.safeguard.moudle.main.ui.MainActivity;
import com.health.safeguard.moudle.webview.MutualWebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
    @Rule
    public final AppHost host = new AppHost();
    private MainActivity main;

    @Test
    public void loggedInGuardServiceAndClaimsOpenTheirPages() {
        host.logIn("13800138000");
        openMineTab();
        assertEquals("用户13800138000", ((TextView) main.findViewById(R.id.tv_mine_login_state)).getText().toString());

        main.findViewById(R.id.tv_mine_guard).performClick();
        // The guard link is read only after pending answers, since its path holds an order number
        // that the server supplies.
        AppHost.waitForAnswers();
        // Only the guard page is expected with is_can_finish false; service and claims expect
        // true.
        assertPage("/h5/guard/HZ20240001", "我的保障", false);
        main.findViewById(R.id.tv_mine_service).performClick();
        assertPage("/h5/me/order", "保险服务", true);
        main.findViewById(R.id.tv_mine_quary).performClick();
        assertPage("/h5/claim", "福利查询", true);
    }

    @Test
    public void loggedOutAgreementsOpenAndGuardAsksForLoginThenTellsOfNoPolicy() {
        openMineTab();
        main.findViewById(R.id.rl_mine_protocol).performClick();
        assertPage("https://docs.example/agreement/agreement.html", "用户协议");
        main.findViewById(R.id.rl_mine_conceal).performClick();
        assertPage("https://docs.example/agreement/privacy.html", "隐私政策");

        main.findViewById(R.id.tv_mine_guard).performClick();
        // peek keeps the for-result start queued, so AppHost.follow can still pick up the
        // LoginActivity that it names.
        assertEquals(10003, Shadows.shadowOf(main).peekNextStartedActivityForResult().requestCode);
        // Logs in inside that LoginActivity, then returns its result to main, which must refresh
        // the label and answer the guard tap with the toast.
        LoginActivity login = host.logIn(AppHost.follow(main, LoginActivity.class), "13700137000");
        AppHost.returnResult(login, main);
        AppHost.waitForAnswers();
        assertEquals("暂无保单", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString());
        assertEquals("用户13700137000", ((TextView) main.findViewById(R.id.tv_mine_login_state)).getText().toString());
    }

    private void openMineTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.waitForAnswers();
        main.findViewById(R.id.mine_layout).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Adds the server base URL to the path and also checks is_can_finish, which reads as false
     * when the extra is absent.
     */
    private void assertPage(String path, String title, boolean canFinish) {
        Intent page = assertPage(host.server.baseUrl() + path, title);
        assertEquals(canFinish, page.getBooleanExtra("is_can_finish", false));
    }

    /**
     * Reads the URL and title under their literal extra keys and consumes the next started intent.
     */
    private Intent assertPage(String url, String title) {
        Intent page = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(MutualWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(url, page.getStringExtra("key_web_view_url"));
        assertEquals(title, page.getStringExtra("key_web_view_title"));
        return page;
    }
}
