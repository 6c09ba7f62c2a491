package com.zenvotia.common.modular.provider.iprovider;

import com.zenvotia.common.modular.business.TokenContract;

/**
 * token管理提供的方法，路径 {@link com.zenvotia.common.modular.provider.ProviderPaths#TOKEN_PROVIDER}。
 * 结果通过注入的 TokenContract.View 回调。
 */
public interface ITokenProvider extends IBaseProvider {
    //注入接收结果的界面
    void injectView(TokenContract.View view);

    //Token是否过期
    void isTokenExpired();

    //刷新token
    void refreshToken();
}
