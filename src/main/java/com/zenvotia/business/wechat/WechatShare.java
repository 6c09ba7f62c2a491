/*
 * Wraps the WeChat OpenSDK API. The constructor creates and registers the API for an app id and
 * registers the instance on the default EventBus, so release must be called later to unregister
 * it. share stores the callback and reports a missing app or too-old timeline support through
 * onFailure. Otherwise it builds a webpage message from the entity's Bundle and sends it. The
 * outcome arrives later as a ShareEvent, which is dispatched on the main thread to the stored
 * callback.
 */
package com.zenvotia.business.wechat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenvotia.business.defaults.ShareDefaults;
import com.zenvotia.business.share.callback.ShareCallback;
import com.zenvotia.business.share.event.ShareEvent;
import com.zenvotia.business.share.model.ShareEntity;
import com.zenvotia.common.base.BaseApplication;
import com.zenvotia.common.utils.BitmapUtils;
import com.zenvotia.common.utils.ToastUtils;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.zenvotia.business.BusinessResources;

public class WechatShare {
    private IWXAPI wxApi;
    private int scene = SendMessageToWX.Req.WXSceneSession;
    private String appSecret;

    private ShareCallback callback;


    public WechatShare(String appId, String appSecret) {
        this.appSecret = appSecret;
        // An empty or null appId throws here before anything is registered, and the exception
        // surfaces from WxShareTask.share or shareBitmap.
        if (!TextUtils.isEmpty(appId))
            wxApi = WXAPIFactory.createWXAPI(BaseApplication.getInstance(), appId, true);
        else
            throw new RuntimeException("Wechat's appId or appSecret is empty!");
        // registerApp binds the API object to the app id before any sendReq. The EventBus
        // registration that follows must be undone by release, or the default bus keeps this
        // object reachable.
        wxApi.registerApp(appId);
        // EventBus
        EventBus.getDefault().register(this);
    }


    private WXMediaMessage buildMessage(SendMessageToWX.Req req, Bundle args) {
        WXMediaMessage msg = new WXMediaMessage();
        if (!fillWebpage(req, msg, args))
            return null;
        return msg;
    }

    /**
     * Returns the prefix followed by the current time in milliseconds, so "img" gives "img" plus
     * the clock digits and a null prefix gives the digits alone. Two calls in the same millisecond
     * produce equal ids.
     */
    private String makeTransactionId(String prefix) {
        return prefix == null ? String.valueOf(System.currentTimeMillis()) : prefix + System.currentTimeMillis();
    }


    /**
     * The URL comes from KEY_WX_WEB_URL, as buildEntity writes it. The request's transaction id is
     * also set here, so buildMessage must run before sendReq.
     */
    private boolean fillWebpage(SendMessageToWX.Req req, WXMediaMessage msg, Bundle args) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = args.getString(ShareEntity.KEY_WX_WEB_URL);
        msg.mediaObject = page;
        if (fillCommonFields(msg, args))
            return false;
        req.transaction = makeTransactionId("webpage");
        return true;
    }

    private boolean fillCommonFields(WXMediaMessage msg, Bundle args) {

        if (args.containsKey(ShareEntity.KEY_WX_TITLE))
            msg.title = args.getString(ShareEntity.KEY_WX_TITLE);

        if (args.containsKey(ShareEntity.KEY_WX_SUMMARY))
            msg.description = args.getString(ShareEntity.KEY_WX_SUMMARY);

        // A local file path takes precedence over a resource id, and a byte array checked
        // afterwards overwrites either thumbnail. buildEntity adds at most one image key, so only
        // one branch applies to its entities.
        if (args.containsKey(ShareEntity.KEY_WX_IMG_LOCAL) || args.containsKey(ShareEntity.KEY_WX_IMG_RES)) {
            Bitmap image = args.containsKey(ShareEntity.KEY_WX_IMG_LOCAL) ?
                    BitmapFactory.decodeFile(args.getString(ShareEntity.KEY_WX_IMG_LOCAL)) :
                    BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), args.getInt(ShareEntity.KEY_WX_IMG_RES));
            msg.thumbData = BitmapUtils.compressBitmap(image, true, ShareDefaults.defaultImageRes);
        }

        if (args.containsKey(ShareEntity.KEY_WX_IMG_BYTE_ARRAY)) {//自定义图片
            msg.thumbData = args.getByteArray(ShareEntity.KEY_WX_IMG_BYTE_ARRAY);
        }

        return false;
    }

    /**
     * PNG is lossless, so the quality argument 1 does not change the output. With the flag set,
     * the bitmap is recycled and must not be used afterwards.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, boolean isNeedToReleaseMemory) {

        ByteArrayOutputStream os = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.PNG, 1, os);
        if (isNeedToReleaseMemory) bitmap.recycle();

        byte[] bytes = os.toByteArray();
        try {
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bytes;
    }

    public void release() {
        callback = null;
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareEvent(ShareEvent shareEvent) {
        // Events that arrive after release, or before any share, find no callback and are dropped.
        // Result codes other than 1 and 2 are ignored.
        if (callback == null || shareEvent == null) return;
        if (shareEvent.resultCode == 1)
            callback.onSuccess();
        else if (shareEvent.resultCode == 2)
            callback.onFailure("分享失败");
    }

    public void shareImage(Bitmap bitmap, boolean shareToMoment) {
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        // The 150x150 thumbnail ignores the source aspect ratio and is recycled by bitmapToBytes.
        // The full bitmap passed in is not recycled here.
        Bitmap thumBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        msg.thumbData = bitmapToBytes(thumBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = makeTransactionId("img");
        req.message = msg;
        req.scene = scene;
        req.scene = shareToMoment ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    public void share(ShareCallback callback, ShareEntity entity) {
        // Each call replaces the stored callback, so a later share takes over any pending result
        // from an earlier one.
        this.callback = callback;
        if (!wxApi.isWXAppInstalled()) {
            if (this.callback != null)
                this.callback.onFailure(BaseApplication.getInstance().getString(BusinessResources.ResourceIds.social_wx_uninstall));
            return;
        }
        int scene = entity.getType() == ShareEntity.TYPE_CIRCLE ?
                SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        // sharing to the timeline needs a sufficiently recent WeChat version
        if (scene == SendMessageToWX.Req.WXSceneTimeline && wxApi.getWXAppSupportAPI() < Build.TIMELINE_SUPPORTED_SDK_INT) {
            if (this.callback != null)
                this.callback.onFailure(BaseApplication.getInstance().getString(BusinessResources.ResourceIds.social_wx_version_low_error));
            return;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = buildMessage(req, entity.getParams());
        // A null message ends the call without sending anything and without notifying the
        // callback.
        if (req.message == null)
            return;
        req.scene = scene;

        wxApi.sendReq(req);
    }

    /**
     * Returns false and shows the wx_no_install toast when WeChat is not installed. Unlike share,
     * this involves no callback.
     */
    public boolean checkInstalled() {
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.showToast(
                    BaseApplication.getInstance().getResources().getString(BusinessResources.ResourceIds.wx_no_install));
            return false;
        }
        return true;
    }
}
