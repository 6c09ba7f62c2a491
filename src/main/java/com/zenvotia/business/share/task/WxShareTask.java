/*
 * Shares a ShareBean's web page to a WeChat chat or the timeline, then closes the hosting activity
 * with a result. prepare runs share, which creates the helper if needed, stops with a toast if
 * WeChat is missing, and otherwise loads the thumbnail. onImageReady passes the bytes to shareWeb,
 * which builds a ShareEntity, sends it, and handles the outcome on the view activity. detachView
 * releases the helper.
 */
package com.zenvotia.business.share.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.zenvotia.business.BusinessResources;
import com.zenvotia.business.defaults.ShareDefaults;
import com.zenvotia.business.share.callback.ShareCallback;
import com.zenvotia.business.share.model.ShareEntity;
import com.zenvotia.business.share.model.WxInfo;
import com.zenvotia.business.wechat.WechatShare;
import com.zenvotia.common.base.BaseActivity;
import com.zenvotia.common.base.BaseApplication;
import com.zenvotia.common.user.UserManager;
import com.zenvotia.common.utils.ToastUtils;
import com.zenvotia.common.modular.provider.ProviderManager;

public class WxShareTask extends ShareImageTask {
    private WxInfo wxInfo;
    private WechatShare wechatHelper;

    public WxShareTask(WxInfo wxInfo) {
        this.wxInfo = wxInfo;
    }

    /**
     * A non-zero resId wins over the bytes. Example: resId 0 with a 3000-byte array adds
     * KEY_WX_IMG_BYTE_ARRAY. A non-zero resId adds KEY_WX_IMG_RES and ignores the bytes. resId 0
     * with null or empty bytes adds no image key.
     */
    public static ShareEntity buildEntity(boolean isZone, String url, byte[] compressed, int resId, String title, String description) {
        ShareEntity entity = new ShareEntity(isZone ? ShareEntity.TYPE_CIRCLE : ShareEntity.TYPE_SESSION);
        ShareEntity.addParams(entity.getParams(), ShareEntity.KEY_WX_TYPE, ShareEntity.TYPE_WEB);
        ShareEntity.addParams(entity.getParams(), ShareEntity.KEY_WX_WEB_URL, url);
        ShareEntity.addParams(entity.getParams(), ShareEntity.KEY_WX_TITLE, title);
        ShareEntity.addParams(entity.getParams(), ShareEntity.KEY_WX_SUMMARY, description);
        if (resId != 0)
            ShareEntity.addParams(entity.getParams(), ShareEntity.KEY_WX_IMG_RES, resId);
        else if (compressed != null && compressed.length != 0)
            ShareEntity.addParams(entity.getParams(), ShareEntity.KEY_WX_IMG_BYTE_ARRAY, compressed);
        return entity;
    }

    private void shareWeb(byte[] imgData) {
        boolean isShareToFriendZone = shareBean.isZone;
        String description = shareBean.getDescription();

        if (TextUtils.isEmpty(description)) {
            description = BaseApplication.getInstance().getResources().getString(BusinessResources.ResourceIds.share_description);
        }

        ShareEntity entity = null;
        if (imgData != null && imgData.length > 0) { // 如果加载的图片不为空的话需要传给微信
            entity = buildEntity(isShareToFriendZone, shareBean.getWebUrl(), imgData, 0, shareBean.getTitle(), description);
        } else {
            // Without thumbnail bytes, ShareDefaults.defaultImageRes is passed as resId. While it
            // is still 0, buildEntity adds no image key and the message is sent without a
            // thumbnail.
            entity = buildEntity(isShareToFriendZone, shareBean.getWebUrl(), null, ShareDefaults.defaultImageRes, shareBean.getTitle(), description);
        }
        // The helper stores this callback, and it fires later when a ShareEvent with code 1 or 2
        // arrives on the main thread.
        wechatHelper.share(new ShareCallback() {
            @Override
            public void onSuccess() {
                BaseActivity activity = (BaseActivity) getView();
                if (activity != null) {
                    if (activity.isFinishing())
                        return;
                    // With a case id and a logged-in user, success goes to the provider and the
                    // activity stays open. Otherwise the activity finishes with RESULT_OK.
                    if (!TextUtils.isEmpty(shareBean.getCaseID()) && UserManager.getInstance().isLoggedIn()) {
                        ProviderManager.getInstance().getWXShareProvider().shareSucceed(activity, shareBean.getCaseID());
                    } else {
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showToast(msg);
                BaseActivity activity = (BaseActivity) getView();
                if (activity != null && !activity.isFinishing()) {
                    // Result code 2 tells the starting activity that the share failed.
                    activity.setResult(2);
                    activity.finish();
                }
            }
        }, entity);
    }


    public void shareBitmap(Bitmap bitmap, boolean isShareToFriendZone) {

        // The helper is created on first use and kept. After detachView clears it, the next call
        // builds a new one, which registers on EventBus again.
        if (wechatHelper == null) {
            wechatHelper = new WechatShare(wxInfo.appID, wxInfo.reqState);
        }

        if (!wechatHelper.checkInstalled()) {
            ToastUtils.showToast(BaseApplication.getInstance().getString(BusinessResources.ResourceIds.social_wx_uninstall));
            return;
        }

        wechatHelper.shareImage(bitmap, isShareToFriendZone);
    }

    @Override
    protected void onImageReady(byte[] imageData) {
        shareWeb(imageData);
    }

    @Override
    protected void share() {

        if (wechatHelper == null) {
            wechatHelper = new WechatShare(wxInfo.appID, wxInfo.reqState);
        }

        if (!wechatHelper.checkInstalled()) {
            ToastUtils.showToast(BaseApplication.getInstance().getString(BusinessResources.ResourceIds.social_wx_uninstall));
            return;
        }

        loadImage();
    }

    @Override
    public void detachView() {
        super.detachView();
        if (wechatHelper != null) {
            // release unregisters the helper from EventBus and drops its callback, and must run
            // before the reference is cleared.
            wechatHelper.release();
            wechatHelper = null;
        }
    }

}
