package com.health.safeguard.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Stands in for WeChat (package com.tencent.mm), a host program that can't be had here. It does only
 * WeChat's part: it is installed with the certificate and the open-SDK version that the app's WeChat
 * OpenSDK checks, takes the request the SDK starts at WeChat's entry activity, and answers it the way
 * WeChat calls an app back, by opening the app's &lt;package&gt;.wxapi.WXEntryActivity.
 */
public final class WeChatStandIn {
    private final int version;
    /** The app's WXEntryActivity that the last answer opened. */
    public Activity entry;

    private WeChatStandIn(int version) {
        this.version = version;
    }

    /** Installs WeChat with the given open-SDK version (what getWXAppSupportAPI reads from its meta-data). */
    public static WeChatStandIn install(int version) throws ReflectiveOperationException {
        // The certificate WeChat is signed with, as the SDK itself holds it.
        java.lang.reflect.Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;
        info.signatures = new Signature[]{new Signature((String) certificate.get(null))};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", version);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return new WeChatStandIn(version);
    }

    /** True when the app has started WeChat's entry activity and it waits to be taken. */
    public boolean hasRequest() {
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return next != null && next.getComponent() != null
                && ConstantsAPI.WXApp.WXAPP_MSG_ENTRY_CLASSNAME.equals(next.getComponent().getClassName());
    }

    /**
     * Waits for the app's request, takes it, answers it with errCode (BaseResp.ErrCode) through the app's
     * WXEntryActivity and returns the request as WeChat read it.
     */
    public SendMessageToWX.Req answer(int errCode) throws ReflectiveOperationException {
        AppHost.waitFor("WeChat to be asked", this::hasRequest);
        Application app = RuntimeEnvironment.getApplication();
        Intent request = Shadows.shadowOf(app).getNextStartedActivity();
        if (request == null || !ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME.equals(request.getComponent().getPackageName())) {
            throw new AssertionError("WeChat was not started: " + request);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req(request.getExtras());
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        resp.transaction = req.transaction;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);

        String appPackage = request.getStringExtra(ConstantsAPI.APP_PACKAGE);
        String content = "weixin://sendresp";
        Intent back = new Intent().setClassName(appPackage, appPackage + MMessageActV2.DEFAULT_ENTRY_CLASS_NAME).putExtras(bundle)
                .putExtra(ConstantsAPI.SDK_VERSION, version)
                .putExtra(ConstantsAPI.APP_PACKAGE, ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME)
                .putExtra(ConstantsAPI.CONTENT, content)
                .putExtra(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.a.a(content, version, ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME))
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(back.getComponent().getClassName());
        entry = Robolectric.buildActivity(type, back).setup().get();
        return req;
    }
}
