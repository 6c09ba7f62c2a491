package com.geetest.sdk.Bind;

/**
 * 记录 get 请求返回的 logo 开关，CaptchaDialog 加载页面时带上
 */
public class ReadyNotifier {
    static volatile boolean logo = true;

    public void setLogo(boolean logo) {
        ReadyNotifier.logo = logo;
    }
}
