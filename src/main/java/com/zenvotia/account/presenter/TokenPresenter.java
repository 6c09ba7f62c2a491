/*
 * Validates or renews the stored tokens and reports the outcome to an attached TokenContract.View;
 * it is registered as a route so other modules can reach it as an ITokenProvider. isTokenExpired
 * sends the current token and refresh token to validToken, and refreshToken sends the refresh
 * token alone. Both save a returned user through UserInfoCache. The volatile isLocked flag is
 * shared by the two methods, so while either request is in flight a call to either one returns at
 * once. Every callback clears the flag, either directly or in the retry actions passed to
 * reTryConnect. Every view call checks getView for null.
 */
package com.zenvotia.account.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvotia.account.cache.UserInfoCache;
import com.zenvotia.account.entity.UserInfo;
import com.zenvotia.account.net.AccountCallBack;
import com.zenvotia.account.net.AccountClient;
import com.zenvotia.common.base.BasePresenter;
import com.zenvotia.common.base.ReconnectHelper;
import com.zenvotia.common.manager.ClassHolder;
import com.zenvotia.common.manager.TokenManager;
import com.zenvotia.common.http.RxTask;
import com.zenvotia.common.http.httpmodel.ResEntity;
import com.zenvotia.common.modular.business.TokenContract;
import com.zenvotia.common.modular.provider.ProviderPaths;
import com.zenvotia.common.modular.provider.iprovider.ITokenProvider;

@Route(path = ProviderPaths.TOKEN_PROVIDER)
public class TokenPresenter<P extends TokenContract.View> extends BasePresenter<P>
        implements TokenContract.Presenter, ITokenProvider {


    /**
     * Set when a token request starts and cleared on each outcome; a path that left it set would
     * make both public methods return immediately from then on.
     */
    private volatile boolean isLocked;

    public TokenPresenter() {
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void injectView(TokenContract.View view) {
        // The cast to P is unchecked, so any TokenContract.View is attached as given.
        super.attachView((P) view);
    }

    @Override
    public void isTokenExpired() {
        // Returning early drops the call entirely; the caller gets no callback for it.
        if (isLocked) return;
        isLocked = true;
        new RxTask.Builder().setObservable(AccountClient.getAccountApi().validToken(TokenManager.getInstance().getSdToken(), TokenManager.getInstance().getRefreshToken()))
                .setLoadingDialog(ClassHolder.loadingDialogClass)
                .setRxCodeCallBack(new AccountCallBack<ResEntity<UserInfo>>() {
                    // A valid token must come back with a user and a non-empty sdToken; the new
                    // user and tokens are saved before the view hears isTokenExpired(false).
                    public void handleSuccess(ResEntity<UserInfo> resEntity) {
                        UserInfo mUserInfo = resEntity.data;
                        if (mUserInfo != null
                                && !TextUtils.isEmpty(mUserInfo.getSdToken())) {
                            UserInfoCache.saveUserInfo(mUserInfo);
                            if (getView() != null) {
                                getView().isTokenExpired(false);
                            }
                        } else {
                            handleRefreshFailed();
                        }
                        // The lock is released only after the view callback, so a refreshToken
                        // call made synchronously inside that callback still finds it set and
                        // returns.
                        isLocked = false;
                    }

                    public boolean handleErrorCode(Context context, ResEntity resEntity) {
                        // 10301 reports refreshFailed, and 20203 and 10001 report
                        // isTokenExpired(true). Any other code only releases the lock. The lock is
                        // released first, so a view that refreshes from isTokenExpired(true) gets in.
                        isLocked = false;
                        if (resEntity.code == 10301) {
                            handleRefreshFailed();
                        } else if (resEntity.code == 20203 || resEntity.code == 10001) {
                            handleTokenExpired(true);
                        }
                        return true;
                    }

                    // Other failures and network errors release the lock without telling the view.
                    @Override
                    public boolean onErrorOther(Throwable throwable) {
                        isLocked = false;
                        return true;
                    }

                    @Override
                    public boolean onErrorNetwork() {
                        isLocked = false;
                        return true;
                    }

                    @Override
                    public boolean onErrorConnect(Throwable throwable) {
                        // A connection failure goes to reTryConnect with two actions, and its
                        // result becomes this method's result. The retry clears the lock first,
                        // since isTokenExpired would otherwise stop at its own lock check. The
                        // give-up callback reports refreshFailed and releases the lock.
                        return reTryConnect(new Runnable() {
                            @Override
                            public void run() {
                                isLocked = false;
                                isTokenExpired();
                            }
                        }, new ReconnectHelper.RetryCallback() {
                            @Override
                            public boolean callback() {
                                handleRefreshFailed();
                                isLocked = false;
                                return true;
                            }
                        });
                    }
                    // Only notifies the view; refreshToken's failure handler of the same name also
                    // clears the cached user and tokens.
                    private void handleRefreshFailed() {
                        if (getView() != null) {
                            getView().refreshFailed();
                        }
                    }

                    private void handleTokenExpired(boolean show) {
                        if (getView() != null) {
                            getView().isTokenExpired(show);
                        }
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

    @Override
    public void refreshToken() {
        // Shares isLocked with isTokenExpired, so a renewal is refused while a validation is
        // running, and the reverse.
        if (isLocked) return;
        isLocked = true;
        new RxTask.Builder().setObservable(AccountClient.getAccountApi().refreshToken(TokenManager.getInstance().getRefreshToken()))
                .setLoadingDialog(ClassHolder.loadingDialogClass)
                .setRxCodeCallBack(new AccountCallBack<ResEntity<UserInfo>>() {
                    // Success needs a user with a non-empty sdToken; the renewed user and tokens
                    // are saved before refreshSucceed.
                    public void handleSuccess(ResEntity<UserInfo> resEntity) {
                        UserInfo mUserInfo = resEntity.data;
                        if (mUserInfo != null
                                && !TextUtils.isEmpty(mUserInfo.getSdToken())) {
                            UserInfoCache.saveUserInfo(mUserInfo);
                            if (getView() != null) {
                                getView().refreshSucceed();
                            }
                        } else {
                            handleRefreshFailed();
                        }
                        isLocked = false;
                    }

                    // Every server error code counts as a failed renewal, whichever code came
                    // back.
                    public boolean handleErrorCode(Context context, ResEntity resEntity) {
                        handleRefreshFailed();
                        isLocked = false;
                        return true;
                    }

                    @Override
                    public boolean onErrorOther(Throwable throwable) {
                        isLocked = false;
                        return true;
                    }

                    @Override
                    public boolean onErrorNetwork() {
                        isLocked = false;
                        return true;
                    }

                    @Override
                    public boolean onErrorConnect(Throwable throwable) {
                        // Same retry pattern as in isTokenExpired: the lock is cleared before
                        // refreshToken runs again, or the retry would stop at the lock check.
                        return reTryConnect(new Runnable() {
                            @Override
                            public void run() {
                                isLocked = false;
                                refreshToken();
                            }
                        }, new ReconnectHelper.RetryCallback() {
                            @Override
                            public boolean callback() {
                                handleRefreshFailed();
                                isLocked = false;
                                return true;
                            }
                        });
                    }

                    // A failed renewal clears the cached profile and TokenManager before the view
                    // hears refreshFailed, so the view finds an emptied cache when the callback
                    // arrives.
                    private void handleRefreshFailed() {
                        UserInfoCache.clearUserInfo();
                        if (getView() != null) {
                            getView().refreshFailed();
                        }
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
