package com.zenvotia.common.modular;

/**************************************************************************************************
 * <p>Description:各个模块的界面路径 </p>
 *************************************************************************************************/
public interface LauncherPaths {
    /**登录界面*/
    String LOGIN_ACT = "/loginModule/act/login";
    /**webView界面*/
    String WEB_ACT = "/webViewModule/act/start";
}
