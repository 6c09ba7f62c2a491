package com.zenvotia.webview.model;

/**
 * 拼接到 User-Agent 的完整数据，序列化为
 * {"type":"native","platform":"android","appName":"xxx"}，再由调用者加上 version
 */
public class UserAgentAll {

    public String type;
    public String platform;
    public String appName;
}
