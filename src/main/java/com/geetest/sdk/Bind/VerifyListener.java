package com.geetest.sdk.Bind;

import org.json.JSONObject;

import java.util.Map;

/**
 * CaptchaController 的回调
 */
public interface VerifyListener {
    /**
     * The puzzle page is ready.
     */
    void onReady();

    /**
     * 1 refresh, 2 cancel, 3 back key.
     */
    void onStatus(int status);

    /**
     * Only when isCustomHandler(): the validate json, for the app to post itself.
     */
    void onResult(boolean success, String json);

    boolean isCustomHandler();

    /**
     * The body of the verify-graphic reply.
     */
    void onSuccess(String result);

    void onError(String code);

    /**
     * The validate json, just before it is posted to verify-graphic.
     */
    void onValidate(String json);

    void onResultData(JSONObject data);

    /**
     * The start-captcha reply, null if it failed.
     */
    void onApiResult(JSONObject json);

    /**
     * Query of the start-captcha request.
     */
    Map<String, String> getQueryParams();

    /**
     * Extra form fields of the verify-graphic request.
     */
    Map<String, String> getFormParams();
}
