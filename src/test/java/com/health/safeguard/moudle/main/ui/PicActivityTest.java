/*
 * Checks PicActivity's three actions with native graphics, so bitmaps are really drawn and
 * decoded. The first test saves a 320 by 700 bitmap through DeviceUtils, opens PicActivity through
 * IntentNavigator, shares to a WeChat chat and to the timeline through the installed SDK object,
 * then saves to DCIM/Camera. The save must produce one file and a media-scan broadcast for that
 * file. The second test saves without storing a picture first and expects no folder.
 */
package com.health.safeguard.moudle.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;

import com.health.safeguard.R;
import com.health.safeguard.host.AppHost;
import com.health.safeguard.host.WeChatStandIn;
import com.health.safeguard.util.DeviceUtils;
import com.health.safeguard.util.IntentNavigator;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicActivityTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void sharesTheLongPictureToFriendAndMomentsAndSavesItToTheGallery() throws Exception {
        // The installed object is handed each share request. answer takes the reply code, ERR_OK
        // here, and returns the SendMessageToWX.Req that the activity sent.
        WeChatStandIn wechat = WeChatStandIn.install(Build.SDK_INT);
        // A 320 by 700 bitmap in one color, saved under "longPic" before PicActivity opens.
        Bitmap longPic = Bitmap.createBitmap(320, 700, Bitmap.Config.RGB_565);
        new Canvas(longPic).drawColor(0xff3366cc);
        DeviceUtils.saveBitmapToDcim(longPic, "longPic");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IntentNavigator.openPicActivity(from);
        PicActivity pic = AppHost.follow(from, PicActivity.class);

        pic.findViewById(R.id.rl_session).performClick();
        SendMessageToWX.Req req = wechat.answer(BaseResp.ErrCode.ERR_OK);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        byte[] image = ((WXImageObject) req.message.mediaObject).imageData;
        Bitmap sent = BitmapFactory.decodeByteArray(image, 0, image.length);
        // The shared image is 160 by 350, half of 320 by 700 on each side, and the thumbnail is
        // 150 wide.
        assertEquals(160, sent.getWidth());
        assertEquals(350, sent.getHeight());
        assertEquals(150, BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length).getWidth());

        pic.findViewById(R.id.rl_circle).performClick();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, wechat.answer(BaseResp.ErrCode.ERR_OK).scene);
        // The activity must still be running after the timeline share.
        assertFalse(pic.isFinishing());

        pic.findViewById(R.id.rl_pic).performClick();
        // The save is checked only after the main looper is idled.
        ShadowLooper.idleMainLooper();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles();
        // Exactly one file is written, at the full height of 700, so the saved copy keeps the
        // original size while the shared copy is halved.
        assertEquals(1, saved.length);
        assertEquals(700, BitmapFactory.decodeFile(saved[0].getPath()).getHeight());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        List<Intent> broadcasts = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The scan request is taken as the last broadcast, and its data must be the file URI of
        // the saved picture.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
    }

    @Test
    public void savingWithNoPictureLoadedWritesNoFile() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IntentNavigator.openPicActivity(from);
        PicActivity pic = AppHost.follow(from, PicActivity.class);
        pic.findViewById(R.id.rl_pic).performClick();
        // Not even the DCIM/Camera folder may exist after saving with no picture loaded.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").exists());
    }
}
