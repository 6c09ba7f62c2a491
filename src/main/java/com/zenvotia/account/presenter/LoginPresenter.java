/*
 * Runs mobile-and-code login. login sends the fields to registerWithMobile through RxTask with a
 * loading dialog, and the callback stores a returned user through UserInfoCache before telling the
 * view it succeeded. Each failure path shows a toast, calls onLoginFailed, or does both. The view
 * must be attached, since its context starts the request and every callback reaches it through
 * getView.
 */
package com.zenvotia.account.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zenvotia.account.AppResources;
import com.zenvotia.account.cache.UserInfoCache;
import com.zenvotia.account.contract.LoginContract;
import com.zenvotia.account.entity.UserInfo;
import com.zenvotia.account.net.AccountCallBack;
import com.zenvotia.account.net.AccountClient;
import com.zenvotia.common.base.BasePresenter;
import com.zenvotia.common.manager.ClassHolder;
import com.zenvotia.common.http.RxTask;
import com.zenvotia.common.http.httpmodel.ResEntity;
import com.zenvotia.common.utils.SpUtils;
import com.zenvotia.common.utils.StringUtils;
import com.zenvotia.common.utils.ToastUtils;

import java.util.HashMap;

public class LoginPresenter extends BasePresenter<LoginContract.LoginView> {


    public LoginPresenter() {
    }

    /**
     * 手机号验证码登录
     */
    public void login(String bizType, String phoneNum, String verifyCode) {
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", phoneNum);
        map.put("verifyCode", verifyCode);
        map.put("bizType", bizType);
        // The login type is written before the request, so it stays set whether or not the login
        // succeeds.
        SpUtils.getInstance().setSpName("cache_userinfo").putString("user_login_type", "2");
        new RxTask.Builder().setContext(getView().getContext())
                .setObservable(AccountClient.getAccountApi().registerWithMobile(map))
                .setLoadingDialog(ClassHolder.loadingDialogClass)
                .setRxCodeCallBack(new AccountCallBack<ResEntity<UserInfo>>() {
                    // A response counts as a login only when it has a non-null user with a
                    // non-empty sdToken; otherwise the view gets no callback, only a toast.
                    public void handleSuccess(ResEntity<UserInfo> resEntity) {
                        UserInfo mUserInfo = resEntity.data;
                        if (mUserInfo != null
                                && !TextUtils.isEmpty(mUserInfo.getSdToken())) {
                            UserInfoCache.saveUserInfo(mUserInfo);
                            getView().onLoginSucceed();
                        } else {
                            ToastUtils.showToast("登陆失败");
                        }
                    }

                    // A server message is shown as a toast and the view is not told of the
                    // failure; only a blank message leads to onLoginFailed. Both branches return
                    // true.
                    public boolean handleErrorCode(Context context, ResEntity<UserInfo> resEntity) {
                        String msg = resEntity.message;
                        if (resEntity == null || StringUtils.isBlank(msg)) {
                            getView().onLoginFailed();
                        }else {
                            ToastUtils.showToast(msg);
                        }
                        return true;
                    }

                    // Network and connection failures both show the net_bad string and then report
                    // onLoginFailed.
                    @Override
                    public boolean onErrorNetwork() {
                        ToastUtils.showToast(getView().getContext().getResources().getString(AppResources.StringResources.net_bad));
                        getView().onLoginFailed();
                        return true;
                    }

                    @Override
                    public boolean onErrorConnect(Throwable throwable) {
                        ToastUtils.showToast(getView().getContext().getResources().getString(AppResources.StringResources.net_bad));
                        getView().onLoginFailed();
                        return true;
                    }

                    @Override
                    public boolean onErrorCode(Context context, ResEntity<UserInfo> resEntity) {
                        return handleErrorCode(context, resEntity);
                    }

                    @Override
                    public void onSuccess(ResEntity<UserInfo> resEntity) {
                        handleSuccess(resEntity);
                    }
                }).create().excute();
    }

}
