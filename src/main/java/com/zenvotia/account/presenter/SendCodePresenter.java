/*
 * Requests a verification code: sendVerifyCode posts the mobile number and bizType through RxTask
 * with a loading dialog, and the callback maps each outcome to one view method. Success calls
 * onSendSucceed without reading the returned data. Server code 200001 passes the response's
 * cryptoMobile to showCryptoMobile. Any other code, and any network or connection failure, calls
 * onSendFailed.
 */
package com.zenvotia.account.presenter;

import android.content.Context;

import com.zenvotia.account.contract.SendCodeContract;
import com.zenvotia.account.entity.SendCodeInfo;
import com.zenvotia.account.net.AccountCallBack;
import com.zenvotia.account.net.AccountClient;
import com.zenvotia.common.base.BasePresenter;
import com.zenvotia.common.manager.ClassHolder;
import com.zenvotia.common.http.RxTask;
import com.zenvotia.common.http.httpmodel.ResEntity;

import java.util.HashMap;

public class SendCodePresenter extends BasePresenter<SendCodeContract.SendCodeView> {


    public SendCodePresenter() {
    }

    /**
     * 发送验证码
     */
    public void sendVerifyCode(String bizType, String phoneNum) {
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", phoneNum);
        map.put("bizType", bizType);
        // The view must be attached here, because its context starts the request and the callbacks
        // call it through getView.
        new RxTask.Builder().setContext(getView().getContext())
                .setObservable(AccountClient.getAccountApi().sendVerifyCode(map))
                .setLoadingDialog(ClassHolder.loadingDialogClass)
                .setRxCodeCallBack(new AccountCallBack<ResEntity<SendCodeInfo>>() {
                    public void handleSuccess(ResEntity<SendCodeInfo> resEntity) {
                        getView().onSendSucceed();
                    }

                    public boolean handleErrorCode(Context context, ResEntity<SendCodeInfo> resEntity) {
                        // Code 200001 arrives as an error code that still carries a SendCodeInfo,
                        // so its data is read here and not in handleSuccess.
                        if (resEntity.code == 200001) {
                            SendCodeInfo sendCodeInfo = resEntity.data;
                            getView().showCryptoMobile(sendCodeInfo.getCryptoMobile());
                        }else{
                            getView().onSendFailed();
                        }
                        return true;
                    }

                    // Network and connection failures report onSendFailed with no toast, unlike in
                    // LoginPresenter.
                    @Override
                    public boolean onErrorNetwork() {
                        getView().onSendFailed();
                        return true;
                    }

                    @Override
                    public boolean onErrorConnect(Throwable throwable) {
                        getView().onSendFailed();
                        return true;
                    }

                    @Override
                    public boolean onErrorCode(Context context, ResEntity<SendCodeInfo> resEntity) {
                        return handleErrorCode(context, resEntity);
                    }

                    @Override
                    public void onSuccess(ResEntity<SendCodeInfo> resEntity) {
                        handleSuccess(resEntity);
                    }
                }).create().excute();
    }

}
