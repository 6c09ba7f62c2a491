/*
 * Plain data holder with public fields, no constructor logic and no validation.
 */
package com.zenvotia.webview.model;

import org.json.JSONObject;

/**
 * H5 setShareConfig 传来的分享配置
 */
public class ShareConfig {

    public String title;
    public String link;
    public String desc;
    public String imgUrl;

    /**
     * 附加数据，如 infoNum
     */
    public JSONObject custom;
}
