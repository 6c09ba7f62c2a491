package com.geetest.sdk.Bind;

/**
 * 加载验证页面所需的参数
 */
public class VerifyParams {
    final String gt;
    final String challenge;
    /**
     * host[:port] of the page, from get.php's api_server.
     */
    final String apiServer;
    /**
     * The puzzle type ajax.php answered.
     */
    final String type;
    final String theme;
    /**
     * gettype.php's entry for the type: the page's path.
     */
    final String typeInfo;
    /**
     * Page height in percent of its width.
     */
    final int aspect;

    public VerifyParams(String gt, String challenge, String apiServer, String type, String theme, String typeInfo, int aspect) {
        this.gt = gt;
        this.challenge = challenge;
        this.apiServer = apiServer;
        this.type = type;
        this.theme = theme;
        this.typeInfo = typeInfo;
        this.aspect = aspect;
    }
}
