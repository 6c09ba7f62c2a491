package com.geetest.sdk.Bind;

/**
 * CaptchaApiClient 各请求返回的数据
 */
public class h {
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

    public void a(int success) {
        this.success = success;
    }

    public int g() {
        return success;
    }

    public void e(String challenge) {
        this.challenge = challenge;
    }

    public String f() {
        return challenge;
    }

    public void d(String gt) {
        this.gt = gt;
    }

    public String e() {
        return gt;
    }

    public void g(String ajaxResult) {
        this.ajaxResult = ajaxResult;
    }

    public String i() {
        return ajaxResult;
    }

    public void a(String typeInfo) {
        this.typeInfo = typeInfo;
    }

    public String a() {
        return typeInfo;
    }

    public void b(String validate) {
        this.validate = validate;
    }

    public String b() {
        return validate;
    }

    public void f(String apiServer) {
        this.apiServer = apiServer;
    }

    public String h() {
        return apiServer;
    }

    public void h(String theme) {
        this.theme = theme;
    }

    public String d() {
        return theme;
    }

    public void a(boolean logo) {
        this.logo = logo;
    }

    public boolean c() {
        return logo;
    }

    public void c(String staticServers) {
        this.staticServers = staticServers;
    }
}
