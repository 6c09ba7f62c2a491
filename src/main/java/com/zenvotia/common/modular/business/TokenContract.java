/*
 * Pairs a token presenter with a view. The presenter is asked to refresh the token or to check its
 * expiry, and its methods return nothing. The view receives the refresh outcome and the expiry
 * flag through its callbacks, and supplies a context through ContextProvider.
 */
package com.zenvotia.common.modular.business;

import com.zenvotia.common.base.ContextProvider;

/**************************************************************************************************
 * <p>Description:Token管理</p>
 *************************************************************************************************/
public interface TokenContract {
    interface Presenter {
        //刷新token
        void refreshToken();

        //Token是否过期
        void isTokenExpired();
    }

    interface View extends ContextProvider {
        //刷新成功
        void refreshSucceed();

        //刷新失败
        void refreshFailed();

        //判断token是否过期
        void isTokenExpired(boolean isExpired);
    }
}
