/*
 * Carries a share result code; WechatShare treats 1 as success and 2 as failure.
 */
package com.zenvotia.business.share.event;

public class ShareEvent {
    public int resultCode;
}
