package com.zenvotia.webview.model;

import org.json.JSONObject;

/**
 * H5 通过 JSBridge.mutualMethod(json) 传来的调用，如
 * {"method":"login","common":{"cbFuncName":"xxx","needLogin":true},"custom":{...}}
 */
public class Mutual {

    /**
     * setShareConfig / login / transmit / refreshToken
     */
    public String method;

    public Common common;

    /**
     * Skipped by Gson; WebViewPresenter.parseCustomData fills it from the raw json.
     */
    public transient JSONObject custom;

    public static class Common {

        /**
         * 回调的 js 方法名
         */
        public String cbFuncName;

        public boolean needLogin;
    }
}
