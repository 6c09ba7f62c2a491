package com.zenvotia.common.modular.provider;

/**************************************************************************************************
 * <p>Description:各个模块提供的方法的路径 </p>
 *************************************************************************************************/
public interface ProviderPaths {
    /**分享SDK提供的方法*/
    String SHARE_PROVIDER = "/share/provider/main";
    /**上报SDK提供的方法*/
    String REPORT_PROVIDER = "/report/provider/main";
    /**token管理的方法*/
    String TOKEN_PROVIDER = "/token/provider/main";
}
