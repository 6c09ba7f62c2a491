package com.zenvotia.webview.model;

/**
 * 由页面提供，appName 拼接到 WebView 的 User-Agent 中
 */
public class UserAgent {

    public String appName;
}
