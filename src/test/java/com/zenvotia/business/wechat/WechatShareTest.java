/*
 * Covers the WeChat outcomes of a page share, opening the article and tapping the sheet with
 * SharePageTest's helpers. It tests a share the user cancels, Moments on a WeChat below
 * TIMELINE_SUPPORTED_SDK_INT, and no WeChat at all. Both failed shares close the page with result
 * code 2 and show a toast. Without WeChat, the page stays open and no activity is started.
 */
package com.zenvotia.business.wechat;

import android.app.Activity;

import com.health.safeguard.R;
import com.health.safeguard.host.AppHost;
import com.health.safeguard.host.WeChatStandIn;
import com.health.safeguard.moudle.webview.MutualWebViewActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import static com.health.safeguard.moudle.webview.SharePageTest.openSharePage;
import static com.health.safeguard.moudle.webview.SharePageTest.tapShare;
import static org.junit.Assert.*;

/** What a page share rests on: WeChat installed and new enough for Moments, and its answer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WechatShareTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void aCancelledShareReportsFailure() throws Exception {
        WeChatStandIn wechat = WeChatStandIn.install(Build.SDK_INT);
        MutualWebViewActivity page = openSharePage(host);
        tapShare(page, R.id.rl_session);
        wechat.answer(BaseResp.ErrCode.ERR_USER_CANCEL);
        AppHost.waitFor("the page to close", page::isFinishing);
        // Result code 2 marks a failed share, where a successful one closes with RESULT_OK.
        assertEquals(2, Shadows.shadowOf(page).getResultCode());
        assertEquals("分享失败", AppHost.lastToast());
    }

    @Test
    public void momentsNeedsANewEnoughWeChat() throws Exception {
        // One below the level needed for Moments, so the app refuses before sending anything, and
        // hasRequest stays false.
        WeChatStandIn wechat = WeChatStandIn.install(Build.TIMELINE_SUPPORTED_SDK_INT - 1);
        MutualWebViewActivity page = openSharePage(host);
        tapShare(page, R.id.rl_circle);
        AppHost.waitFor("the page to close", page::isFinishing);
        assertEquals("微信版本过低，请升级后再分享", AppHost.lastToast());
        assertEquals(2, Shadows.shadowOf(page).getResultCode());
        assertFalse(wechat.hasRequest());
    }

    @Test
    public void withoutWeChatNothingIsSent() {
        // WeChatStandIn is not installed here, so WeChat counts as absent.
        MutualWebViewActivity page = openSharePage(host);
        tapShare(page, R.id.rl_session);
        assertEquals("您还没有安装微信", AppHost.lastToast());
        assertFalse(page.isFinishing());
        assertNull(Shadows.shadowOf(page).peekNextStartedActivity());
    }
}
