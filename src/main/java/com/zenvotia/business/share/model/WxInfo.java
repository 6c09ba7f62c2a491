package com.zenvotia.business.share.model;

/**
 * @describe 微信分享所需的应用信息
 */
public class WxInfo {

    /**
     * 微信开放平台的 appId
     */
    public String appID;

    /**
     * Handed to WechatShare as its second argument (appSecret).
     */
    public String reqState;

    public WxInfo(String appID, String reqState) {
        this.appID = appID;
        this.reqState = reqState;
    }
}
