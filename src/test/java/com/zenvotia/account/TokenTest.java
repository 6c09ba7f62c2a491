/*
 * Checks what MainActivity does when its sdToken is rejected. It should refresh the tokens and go
 * on to show the vote topic, clear the session when the refresh itself is refused, and give up
 * after a bounded number of retries when the account server cannot be reached. Each test logs in,
 * then overwrites tokens through TokenManager before building the activity, and watches
 * isLoggedIn, sdToken and the ll_vote view. Pointing AccountClient.baseUrl elsewhere, followed by
 * BaseRetro.clear, sends account calls to a server that refuses connections.
 */
package com.zenvotia.account;

import android.os.SystemClock;

import com.health.safeguard.R;
import com.health.safeguard.host.AppHost;
import com.health.safeguard.moudle.main.ui.MainActivity;
import com.zenvotia.account.cache.UserInfoCache;
import com.zenvotia.account.net.AccountClient;
import com.zenvotia.common.http.base.BaseRetro;
import com.zenvotia.common.manager.TokenManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class TokenTest {
    private static final String MOBILE = "13800138000";
    /** A token the server does not know: its APIs answer 20102 (token missing). */
    private static final String STALE = "0badc0de0badc0de";
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void aTokenMissOrExpiryOnHomeRefreshesTheTokens() {
        host.logIn(MOBILE);
        TokenManager.getInstance().setSdToken(STALE);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // The vote view is only shown once the forum call has gone through with a renewed token,
        // so it marks the end of the refresh.
        AppHost.waitFor("the vote topic after the refresh", () -> home.get().findViewById(R.id.ll_vote).isShown());
        String sdToken = TokenManager.getInstance().getSdToken();
        assertNotEquals(STALE, sdToken);
        // Asking the server to validate the renewed pair returns the same sdToken, showing that
        // the server accepts the new token.
        assertEquals(sdToken, AccountClient.getAccountApi().validToken(sdToken, TokenManager.getInstance().getRefreshToken())
                .blockingFirst().data.getSdToken());

        // The first home screen is destroyed so that the second one starts its own loading, this
        // time meeting the expired-token answer instead of the missing-token one.
        home.destroy();
        host.server.expireTokens(); // the forum APIs answer 20205
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.waitFor("the vote topic after the refresh", () -> again.findViewById(R.id.ll_vote).isShown());
        assertNotEquals(sdToken, TokenManager.getInstance().getSdToken());
    }

    @Test
    public void aRefusedRefreshClearsTheSession() {
        host.logIn(MOBILE);
        TokenManager.getInstance().setSdToken(STALE);
        TokenManager.getInstance().setRefreshToken("revoked"); // /refreshToken answers 10301
        Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.waitFor("the session to be cleared", () -> !TokenManager.getInstance().isLoggedIn());
        // A cleared session also empties the cached mobile number and the refresh token.
        assertEquals("", UserInfoCache.getCachedString("user_mobile"));
        assertEquals("", TokenManager.getInstance().getRefreshToken());
    }

    @Test
    public void aDroppedConnectionRetriesThenGivesUpAndUnlocks() {
        host.logIn(MOBILE);
        TokenManager.getInstance().setSdToken(STALE);
        // Starting and then stopping a server gives an address where nothing listens.
        StandInServer down = StandInServer.start();
        down.stop(); // the account server refuses every connection
        AccountClient.baseUrl = down.baseUrl();
        BaseRetro.clear();
        long start = SystemClock.uptimeMillis();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This waits for one second of uptime, which covers the immediate first attempt and retry
        // before the delayed retry.
        AppHost.waitFor("the first two tries", () -> SystemClock.uptimeMillis() - start >= 1000);
        System.gc(); // a collection while the last retry waits, as on a device
        AppHost.waitFor("the refresh to give up", () -> !TokenManager.getInstance().isLoggedIn());
        // Tried at once, retried at once, then again after retryDelayTime (2 s), then gave up.
        assertTrue(SystemClock.uptimeMillis() - start >= 2000);

        // This restores the real account server, logs in again and sets the stale token, then taps
        // the net-error image; the refresh that follows must succeed, showing that giving up
        // earlier did not block later refreshes.
        AccountClient.baseUrl = host.server.baseUrl();
        BaseRetro.clear();
        host.logIn(MOBILE);
        TokenManager.getInstance().setSdToken(STALE);
        main.findViewById(R.id.neterror_img).performClick();
        AppHost.waitFor("a refresh after the retry", () -> main.findViewById(R.id.ll_vote).isShown());
        assertNotEquals(STALE, TokenManager.getInstance().getSdToken());
    }
}
