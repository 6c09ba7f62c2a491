/*
 * Callbacks through which LoginPresenter reports a login result to its view.
 */
package com.zenvotia.account.contract;

import com.zenvotia.common.base.ContextProvider;

public interface LoginContract {

    interface LoginView extends ContextProvider {

        void onLoginFailed();

        void onLoginSucceed();

    }
}
