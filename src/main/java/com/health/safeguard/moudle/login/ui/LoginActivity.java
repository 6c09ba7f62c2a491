/*
 * Logs a user in with a phone number and an SMS code, using two presenters. SendCodePresenter asks
 * for a code when the phone field's action fires, and LoginPresenter logs in once the phone, code
 * and agreement checks pass. When the send step calls showCryptoMobile, the screen runs a
 * CaptchaManager check for that phone and asks for the code again once it passes. A successful
 * login posts the cached user info and finishes with RESULT_OK; a failed one sets RESULT_FAILED
 * and keeps the screen open.
 */
package com.health.safeguard.moudle.login.ui;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.health.safeguard.R;
import com.health.safeguard.base.BaseActivity;
import com.health.safeguard.util.IntentNavigator;
import com.health.safeguard.util.PhoneValidator;
import com.health.safeguard.view.InputItemView;
import com.health.safeguard.view.TitleView;
import com.zenvotia.account.CaptchaManager;
import com.zenvotia.account.cache.UserInfoCache;
import com.zenvotia.account.contract.LoginContract;
import com.zenvotia.account.contract.SendCodeContract;
import com.zenvotia.account.event.UserInfoEvent;
import com.zenvotia.account.presenter.LoginPresenter;
import com.zenvotia.account.presenter.SendCodePresenter;
import com.zenvotia.common.base.BasePresenter;
import com.zenvotia.common.modular.LauncherPaths;

import java.util.HashMap;

/**
 * 手机号验证码登录；成功返回 RESULT_OK，登录失败返回 RESULT_FAILED，返回键为 RESULT_CANCELED
 */
@Route(path = LauncherPaths.LOGIN_ACT)
public class LoginActivity extends BaseActivity implements LoginContract.LoginView, SendCodeContract.SendCodeView {

    /**
     * Value 3 differs from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can tell a failed
     * login from leaving without one.
     */
    public static final int RESULT_FAILED = 3;
    /**
     * The same type goes with the code request and the login.
     */
    private static final String BIZ_TYPE = "login";

    private final LoginPresenter loginPresenter = new LoginPresenter();
    private final SendCodePresenter sendCodePresenter = new SendCodePresenter();

    private InputItemView phoneInput;
    private InputItemView codeInput;
    private LoginProtocalView protocalView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public BasePresenter createPresenter() {
        // Null because this screen has two presenters, which getPresenters() hands over instead.
        return null;
    }

    @Override
    public BasePresenter[] getPresenters() {
        return new BasePresenter[]{loginPresenter, sendCodePresenter};
    }

    @Override
    protected void initData() {
        TitleView titleView = findViewById(R.id.title_view);
        titleView.setLayoutFlag(TitleView.FLAG_BACK_TITLE);
        titleView.setTitle(getString(R.string.login_title));
        titleView.setLeftIcon(R.mipmap.back);
        // Finishing here returns RESULT_CANCELED unless an earlier failed login already set
        // RESULT_FAILED, which stays.
        titleView.setLeftClickListener(v -> finish());

        phoneInput = findViewById(R.id.input_phone);
        phoneInput.setItemType(1);
        // Asks for a code for whatever the field holds; the number is only validated on login.
        phoneInput.setItemListener((item, action) -> sendCodePresenter.sendVerifyCode(BIZ_TYPE, phoneInput.getTextStr()));
        codeInput = findViewById(R.id.input_code);
        codeInput.setItemType(2);

        protocalView = findViewById(R.id.login_protocal);
        protocalView.setItemListener((item, action) -> {
            // Action 1 opens the user agreement; any other action opens the privacy policy.
            if (action == 1) {
                IntentNavigator.openWebView(this, "https://docs.example/agreement/agreement.html", getString(R.string.login_proto_vip));
            } else {
                IntentNavigator.openWebView(this, "https://docs.example/agreement/privacy.html", getString(R.string.login_proto_private));
            }
        });
        findViewById(R.id.tv_login).setOnClickListener(this::onLoginClick);
    }

    private void onLoginClick(View view) {
        String phone = phoneInput.getTextStr();
        // Checks run in order and stop at the first failure: an empty phone gets the empty
        // message, any other invalid one the format message, then the code, then the agreement
        // box.
        if (!PhoneValidator.isValidPhone(phone)) {
            showToast(getString(phone.isEmpty() ? R.string.login_phone_empty : R.string.login_phone_legel));
        } else if (codeInput.getTextStr().isEmpty()) {
            showToast(getString(R.string.login_phone_code));
        } else if (!protocalView.isChecked()) {
            showToast(getString(R.string.login_proto_unchecked));
        } else {
            loginPresenter.login(BIZ_TYPE, phone, codeInput.getTextStr());
        }
    }

    @Override
    public void onLoginSucceed() {
        // Publishes the cached user info before the screen returns.
        UserInfoEvent.post(UserInfoCache.getCachedUserInfo(), 0);
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onLoginFailed() {
        // The screen stays open for another try; a later successful login overwrites this with
        // RESULT_OK.
        setResult(RESULT_FAILED);
        showToast(getString(R.string.login_failed));
    }

    @Override
    public void onSendSucceed() {
        showToast(getString(R.string.login_code_sent));
    }

    @Override
    public void onSendFailed() {
        phoneInput.resetVerifyCode();
        showToast(getString(R.string.login_code_failed));
    }

    @Override
    public void showCryptoMobile(String cryptoMobile) {
        // 200001: the server sends the code once this phone has passed the captcha.
        String phone = phoneInput.getTextStr();
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        // A new manager for each check: on success it requests the code again, on failure it
        // resets the code control and shows the message.
        CaptchaManager captchaManager = new CaptchaManager();
        captchaManager.init(this, new CaptchaManager.ResultCallback() {
            @Override
            public void onSuccess() {
                sendCodePresenter.sendVerifyCode(BIZ_TYPE, phone);
            }

            @Override
            public void onFailure(String msg) {
                phoneInput.resetVerifyCode();
                showToast(msg);
            }
        });
        // verify() runs after init() has registered this screen and the callback.
        captchaManager.verify(params);
    }
}
