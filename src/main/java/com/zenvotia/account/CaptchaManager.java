package com.zenvotia.account;

import android.app.Activity;
import android.text.TextUtils;

import com.geetest.sdk.Bind.b_2;
import com.geetest.sdk.Bind.c;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds one captcha instance per manager; init must run before verify, because verify dereferences
 * activity, callback and captcha without null checks.
 */
public class CaptchaManager {
    public c captcha;
    public ResultCallback callback;
    public Activity activity;


    public void init(Activity activity, ResultCallback callback) {
        this.callback = callback;
        this.activity = activity;
        captcha = new c(activity);
    }

    /**
     * The work is posted to the activity's UI thread, so verify may be called from any thread;
     * params is a raw map returned as Map<String, String> from both b() and d(), so its keys and
     * values should be strings.
     */
    public void verify(final HashMap params) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                b_2 listener = new b_2() {
                    @Override
                    public void a() {

                    }

                    @Override
                    public void b(String s) {
                        // A null or empty response is reported as a failure without attempting to
                        // parse it, and captcha.d() runs before the callback here.
                        if (TextUtils.isEmpty(s)) {
                            captcha.d();
                            callback.onFailure("回调结果为空");
                            return;
                        }
                        try {
                            JSONObject obj = new JSONObject(s);
                            // getString throws if "code" or "msg" is missing, and the catch below
                            // turns that into onFailure with the exception message.
                            String id = obj.getString("code");
                            String result = obj.getString("msg");
                            // Only the exact string "0" counts as success; a numeric 0 passes
                            // because getString coerces it, but "00" does not.
                            if (id.equals("0")) {
                                callback.onSuccess();
                                captcha.c();
                                return;
                            }
                            callback.onFailure(result);
                            captcha.d();
                        } catch (Exception e) {
                            callback.onFailure(e.getMessage());
                            captcha.d();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void b(JSONObject jsonObject) {

                    }

                    @Override
                    public void a(boolean b, String s) {

                    }

                    @Override
                    public void c(String s) {
                        // This path reports failure but, unlike b(String), makes no call on
                        // captcha.
                        callback.onFailure(s);
                    }

                    @Override
                    public void a(JSONObject jsonObject) {

                    }

                    @Override
                    public void a(int i) {

                    }

                    @Override
                    public void a(String s) {

                    }

                    @Override
                    public Map<String, String> b() {
                        return params;
                    }

                    @Override
                    public boolean c() {
                        return false;
                    }

                    @Override
                    public Map<String, String> d() {
                        return params;
                    }
                };
                captcha.a(activity, "https://passport.account.example/api/useraccount/start-captcha", "https://passport.account.example/api/useraccount/verify-graphic", null, listener);
            }
        });

    }

    public interface ResultCallback {
        void onSuccess();
        void onFailure(String msg);
    }
}
