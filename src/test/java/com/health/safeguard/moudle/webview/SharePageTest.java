/*
 * Drives the share sheet of a MutualWebViewActivity opened for sharing, and checks what each item
 * produces. openSharePage opens an article the way the article list does, and tapShare presses the
 * share button and then one item of the latest dialog. The tests check the request that the
 * installed WeChatStandIn receives, the clipboard, and the long picture that PicActivity shows.
 * assertColour compares pixels with a tolerance for lossy bitmaps. WechatShareTest reuses
 * openSharePage and tapShare, and native graphics mode is used so that decoded and drawn bitmaps
 * have real pixels.
 */
package com.health.safeguard.moudle.webview;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.health.safeguard.R;
import com.health.safeguard.host.AppHost;
import com.health.safeguard.host.WeChatStandIn;
import com.health.safeguard.moudle.main.ui.PicActivity;
import com.health.safeguard.util.AppCache;
import com.health.safeguard.util.DeviceUtils;
import com.health.safeguard.util.IntentNavigator;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.zenvotia.common.modular.launcher.WebViewLauncher;
import com.zenvotia.webview.view.BaseWebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

/** The share sheet of a page opened for sharing (an article row): WeChat friend, Moments, copy link, long picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharePageTest {
    @Rule
    public final AppHost host = new AppHost();

    /** Opens an article page for sharing as the article list does. */
    public static MutualWebViewActivity openSharePage(AppHost host) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The same link is given both as the page to load and as the link to share; the title,
        // description and image URL become the WeChat message's fields and thumbnail.
        String link = host.server.baseUrl() + "/h5/article/a101?channel=DDB";
        IntentNavigator.openShareWebView(from, link, "谁可以加入互助？", link, "年龄与健康告知的基本要求", host.server.baseUrl() + "/img/article_a.png");
        return AppHost.follow(from, MutualWebViewActivity.class);
    }

    /** Taps the title bar's share button, then, once the sheet is on screen, one of its items. */
    public static void tapShare(Activity page, int item) {
        page.findViewById(R.id.iv_share).performClick();
        // The first idle lets the dialog appear before getLatestDialog is called, and the second
        // lets work posted by the item's click run before the caller asserts.
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Colours equal but for lossy encoding (JPEG, RGB_565). */
    public static void assertColour(int expected, int actual) {
        // Shifts 0, 8 and 16 pick the blue, green and red bytes, and each must differ by less than
        // 8; alpha is ignored. For example, 0xff222222 against 0xff262020 gives differences of 2,
        // 2 and 4, so it passes.
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 255) - (actual >> shift & 255)) < 8);
        }
    }

    @Test
    public void friendGetsThePageAndItsSuccessClosesThePage() throws Exception {
        // Installed with the current SDK level, so both friend and Moments sharing are supported.
        WeChatStandIn wechat = WeChatStandIn.install(Build.SDK_INT);
        MutualWebViewActivity page = openSharePage(host);
        tapShare(page, R.id.rl_session);
        // Returns the request the app sent and answers it with ERR_OK, which is what lets the page
        // close below.
        SendMessageToWX.Req req = wechat.answer(BaseResp.ErrCode.ERR_OK);

        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("谁可以加入互助？", req.message.title);
        assertEquals("年龄与健康告知的基本要求", req.message.description);
        assertEquals(host.server.baseUrl() + "/h5/article/a101?channel=DDB", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // The page's image as the thumbnail, compressed: JPEG, longer side 150, within WeChat's limit.
        Bitmap thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
        // A JPEG starts with the bytes 0xFF then 0xD8; taking the first byte as the low byte gives
        // 0xd8ff.
        assertEquals(0xd8ff, (req.message.thumbData[0] & 255) | (req.message.thumbData[1] & 255) << 8);
        assertEquals(150, thumb.getWidth());
        assertTrue(req.message.thumbData.length <= WXMediaMessage.THUMB_LENGTH_LIMIT);
        Bitmap image = BitmapFactory.decodeStream(new java.net.URL(host.server.baseUrl() + "/img/article_a.png").openStream());
        // The thumbnail's centre at (75, 75) is compared with the source image's corner pixel,
        // within assertColour's tolerance for the JPEG loss.
        assertColour(image.getPixel(0, 0), thumb.getPixel(75, 75));

        // After the successful answer, WeChat's entry activity closes first, then the page
        // finishes with RESULT_OK.
        assertTrue(wechat.entry.isFinishing());
        AppHost.waitFor("the page to close", page::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(page).getResultCode());
    }

    @Test
    public void momentsGoesToTheTimeline() throws Exception {
        WeChatStandIn wechat = WeChatStandIn.install(Build.SDK_INT);
        MutualWebViewActivity page = openSharePage(host);
        tapShare(page, R.id.rl_circle);
        SendMessageToWX.Req req = wechat.answer(BaseResp.ErrCode.ERR_OK);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("谁可以加入互助？", req.message.title);
        AppHost.waitFor("the page to close", page::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(page).getResultCode());
    }

    @Test
    public void copyLinkPutsTheLinkOnTheClipboard() {
        MutualWebViewActivity page = openSharePage(host);
        tapShare(page, R.id.rl_paste);
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(host.server.baseUrl() + "/h5/article/a101?channel=DDB", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // Copying the link is not a share result, so the page stays open.
        assertFalse(page.isFinishing());
    }

    @Test
    public void longPictureSavesThePageWithTheQrCodeAndShowsIt() {
        // The QR image URL must be saved before the page opens, because the long picture draws
        // that image under the page.
        AppCache.savePicUrl(host.server.baseUrl() + "/img/qrcode.png");
        MutualWebViewActivity page = openSharePage(host);
        tapShare(page, R.id.rl_pic);
        // The picture is built in the background, so this waits until PicActivity has been
        // started.
        AppHost.waitFor("the picture screen", () -> Shadows.shadowOf(page).peekNextStartedActivity() != null);
        PicActivity pic = AppHost.follow(page, PicActivity.class);

        Bitmap shown = ((BitmapDrawable) ((ImageView) pic.findViewById(R.id.iv_share_pic)).getDrawable()).getBitmap();
        int pageHeight = page.findViewById(com.zenvotia.webview.R.id.web_view).getHeight();
        assertEquals(page.findViewById(com.zenvotia.webview.R.id.web_view).getWidth(), shown.getWidth());
        // The picture is as wide as the web view and 279 dp taller, the extra band holding the QR
        // code; the checks below read the row 75 dp into that band, with dark at the centre and
        // white 2 px from the left edge.
        assertEquals(pageHeight + DeviceUtils.dpToPx(pic, 279), shown.getHeight());
        // The QR code (#222222) centred under the page, white beside it.
        assertColour(0xff222222, shown.getPixel(shown.getWidth() / 2, pageHeight + DeviceUtils.dpToPx(pic, 75)));
        assertColour(0xffffffff, shown.getPixel(2, pageHeight + DeviceUtils.dpToPx(pic, 75)));
    }

    @Test
    public void aLauncherPageWithShareSharesItsOwnAddressAndTitle() throws Exception {
        WeChatStandIn wechat = WeChatStandIn.install(Build.SDK_INT);
        String link = host.server.baseUrl() + "/h5/forum/1";
        // The final true turns on sharing for a launcher page, which then shares the link and
        // title it was opened with.
        MutualWebViewActivity page = MutualWebViewActivityTest.open(from -> WebViewLauncher.launcherWebView(from, 0, false, link, "互助交流", true));
        tapShare(page, R.id.rl_session);
        SendMessageToWX.Req req = wechat.answer(BaseResp.ErrCode.ERR_OK);
        assertEquals("互助交流", req.message.title);
        assertEquals(link, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }

    @Test
    public void thePagesShareConfigGoesToTheClipboardAndWeChat() throws Exception {
        WeChatStandIn wechat = WeChatStandIn.install(Build.SDK_INT);
        MutualWebViewActivity page = openSharePage(host);
        String link = host.server.baseUrl() + "/h5/article/a101?from=page";
        ((BaseWebViewActivity.MutualBridge) Shadows.shadowOf(page.webView).getJavascriptInterface("JSBridge"))
                .mutualMethod("{\"method\":\"setShareConfig\",\"custom\":{\"title\":\"一起加入互助\",\"link\":\"" + link + "\",\"desc\":\"\"}}");
        ShadowLooper.idleMainLooper();
        tapShare(page, R.id.rl_paste);
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        tapShare(page, R.id.rl_session);
        SendMessageToWX.Req req = wechat.answer(BaseResp.ErrCode.ERR_OK);
        assertEquals("一起加入互助", req.message.title);
        assertEquals("年龄与健康告知的基本要求", req.message.description); // left empty by the page
        assertEquals(link, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }
}
