/*
 * Callbacks through which SendCodePresenter reports the outcome of a verification code request to
 * its view.
 */
package com.zenvotia.account.contract;

import com.zenvotia.common.base.ContextProvider;

public interface SendCodeContract {

    interface SendCodeView extends ContextProvider {

        void onSendFailed();

        void onSendSucceed();

        void showCryptoMobile(String cryptoMobile);

    }
}
