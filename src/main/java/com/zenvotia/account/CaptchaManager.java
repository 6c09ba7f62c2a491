package com.zenvotia.account;

import android.app.Activity;
import android.text.TextUtils;

import com.geetest.sdk.Bind.CaptchaController;
import com.geetest.sdk.Bind.VerifyListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds one captcha instance per manager; init must run before verify, because verify dereferences
 * activity, callback and captcha without null checks.
 */
public class CaptchaManager {
    /**
     * Scheme and host of the start-captcha and verify-graphic URLs; read on every verify call.
     */
    public static String baseUrl = "https://passport.account.example";

    public CaptchaController captcha;
    public ResultCallback callback;
    public Activity activity;


    public void init(Activity activity, ResultCallback callback) {
        this.callback = callback;
        this.activity = activity;
        captcha = new CaptchaController(activity);
    }

    /**
     * The work is posted to the activity's UI thread, so verify may be called from any thread;
     * params is a raw map returned as Map<String, String> from both getQueryParams() and
     * getFormParams(), so its keys and values should be strings.
     */
    public void verify(final HashMap params) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VerifyListener listener = new VerifyListener() {
                    @Override
                    public void onReady() {

                    }

                    @Override
                    public void onSuccess(String result) {
                        // A null or empty response is reported as a failure without attempting to
                        // parse it, and captcha.showVerifyError() runs before the callback here.
                        if (TextUtils.isEmpty(result)) {
                            captcha.showVerifyError();
                            callback.onFailure("回调结果为空");
                            return;
                        }
                        try {
                            JSONObject reply = new JSONObject(result);
                            // getString throws if "code" or "msg" is missing, and the catch below
                            // turns that into onFailure with the exception message.
                            String code = reply.getString("code");
                            String msg = reply.getString("msg");
                            // Only the exact string "0" counts as success; a numeric 0 passes
                            // because getString coerces it, but "00" does not.
                            if (code.equals("0")) {
                                callback.onSuccess();
                                captcha.dismissDialog();
                                return;
                            }
                            callback.onFailure(msg);
                            captcha.showVerifyError();
                        } catch (Exception e) {
                            callback.onFailure(e.getMessage());
                            captcha.showVerifyError();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onApiResult(JSONObject jsonObject) {

                    }

                    @Override
                    public void onResult(boolean success, String json) {

                    }

                    @Override
                    public void onError(String message) {
                        // This path reports failure but, unlike onSuccess(String), makes no call on
                        // captcha.
                        callback.onFailure(message);
                    }

                    @Override
                    public void onResultData(JSONObject jsonObject) {

                    }

                    @Override
                    public void onStatus(int status) {

                    }

                    @Override
                    public void onValidate(String json) {

                    }

                    @Override
                    public Map<String, String> getQueryParams() {
                        return params;
                    }

                    @Override
                    public boolean isCustomHandler() {
                        return false;
                    }

                    @Override
                    public Map<String, String> getFormParams() {
                        return params;
                    }
                };
                captcha.startVerify(activity, baseUrl + "/api/useraccount/start-captcha", baseUrl + "/api/useraccount/verify-graphic", null, listener);
            }
        });

    }

    public interface ResultCallback {
        void onSuccess();
        void onFailure(String msg);
    }
}
