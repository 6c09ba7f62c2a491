/*
 * Holds the values the captcha requests return for one verification: the success flag, the
 * challenge and gt ids, the ajax answer, the type info, the validate text and the page settings
 * (api server, theme, logo, static servers). Each field is a plain setter and getter pair with no
 * checks.
 */
package com.geetest.sdk.Bind;

/**
 * CaptchaApiClient 各请求返回的数据
 */
public class ChallengeState {
    /**
     * An int, 0 until set; the String fields start as null and logo as false.
     */
    private int success;
    private String challenge;
    private String gt;
    private String ajaxResult;
    private String typeInfo;
    private String validate;
    private String apiServer;
    private String theme;
    private boolean logo;
    private String staticServers;

    public void setSuccess(int success) {
        this.success = success;
    }

    public int getSuccess() {
        return success;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    public String getChallenge() {
        return challenge;
    }

    public void setGt(String gt) {
        this.gt = gt;
    }

    public String getGt() {
        return gt;
    }

    public void setAjaxResult(String ajaxResult) {
        this.ajaxResult = ajaxResult;
    }

    public String getAjaxResult() {
        return ajaxResult;
    }

    public void setTypeInfo(String typeInfo) {
        this.typeInfo = typeInfo;
    }

    public String getTypeInfo() {
        return typeInfo;
    }

    public void setValidate(String validate) {
        this.validate = validate;
    }

    public String getValidate() {
        return validate;
    }

    public void setApiServer(String apiServer) {
        this.apiServer = apiServer;
    }

    public String getApiServer() {
        return apiServer;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getTheme() {
        return theme;
    }

    public void setLogo(boolean logo) {
        this.logo = logo;
    }

    public boolean isLogo() {
        return logo;
    }

    public void setStaticServers(String staticServers) {
        this.staticServers = staticServers;
    }
}
