/*
 * Receives WeChat's answers through the SDK's IWXAPI. onCreate and onNewIntent both pass the
 * incoming intent to handleIntent, which calls back onReq or onResp on this object. A response
 * becomes a ShareEvent with resultCode 1 for ERR_OK and 2 for any other errCode; it is posted on
 * the default EventBus and the screen finishes. Requests, and intents the API does not handle,
 * also close the screen.
 */
package com.health.safeguard.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenvotia.business.share.event.ShareEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信回调：WeChat opens &lt;package&gt;.wxapi.WXEntryActivity with its answer. The answer is posted
 * as a ShareEvent (1 = ERR_OK, 2 otherwise) for WechatShare, then the screen closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent; the api built in onCreate is
        // reused.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        ShareEvent event = new ShareEvent();
        // For example, ERR_USER_CANCEL also maps to 2.
        event.resultCode = baseResp.errCode == BaseResp.ErrCode.ERR_OK ? 1 : 2;
        EventBus.getDefault().post(event);
        finish();
    }
}
