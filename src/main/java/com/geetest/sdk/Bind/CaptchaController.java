/*
 * Drives one captcha verification on Android, from the init request through to the server-side
 * validation post, and reports progress and device data to a VerifyListener. startVerify resets
 * state, shows a CaptchaDialog, and starts a chain of AsyncTasks: RegisterTask, then
 * AspectTypeTask, DataTask and AjaxTask, each of which starts the next from its onPostExecute. The
 * chain ends in one of three form posts: LocalValidateTask, SecondaryValidateTask, or the md5
 * fallback ValidateTask. The tasks share the running flag, the VerifyState stage flags and the
 * gt/challenge/validate fields. Any stage that fails or finds running cleared stops the chain and
 * routes to showError with a stage-specific code.
 */
package com.geetest.sdk.Bind;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.geetest.sdk.ActivityTracker;
import com.geetest.sdk.ErrorCodes;
import com.geetest.sdk.NetworkInfo;
import com.geetest.sdk.SdkConstants;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one verification at a time: startVerify cancels the previous run's tasks and replaces its
 * api client, state and dialog. The register, type, data and ajax requests run strictly in
 * sequence, because each one reads results that the previous one stored on the api client or on
 * this controller.
 */
public class CaptchaController {
    /**
     * Prepared init response. RegisterTask passes it to api.handleResponse instead of making the
     * register request, but only while useExtraParams is true.
     */
    JSONObject extraParams;
    /**
     * When true, RegisterTask uses extraParams instead of calling api.register, so no register
     * query is sent.
     */
    private boolean useExtraParams = false;
    private VerifyListener listener;
    /**
     * Gate shared by every task handler. cancelTasks and any failure clear it, and startVerify
     * sets it again. A handler that finds it false reports a timeout error instead of continuing
     * the chain.
     */
    private boolean running = true;
    private Context activity;
    private Context appContext;
    private CaptchaApiClient api;
    private CaptchaDialog dialog;
    private String activityEvents;
    private String fingerprint;
    private RegisterTask apiTask;
    private AspectTypeTask aspectTypeTask;
    /**
     * Maps each captcha type name from the type response to an int. AjaxTask looks up ajaxResult
     * here to get the aspect passed to the dialog.
     */
    private Map<String, Integer> aspectRadio = new HashMap<>();
    private DataTask dataTask;
    private AjaxTask ajaxTask;
    private SecondaryValidateTask secondaryValidateTask;
    private LocalValidateTask localValidateTask;
    private ValidateTask validateTask;
    private String gt;
    private String challenge;
    private String validate;
    private String apiServer;
    private String theme;
    private String ajaxResult;
    private String typeInfo;
    /**
     * Stage flags ("1" or "0" strings) recorded as each request finishes. buildParams reads them
     * to report how far the flow got.
     */
    private VerifyState state;

    /**
     * 初始化控制器并注册全局监听
     */
    public CaptchaController(Context context) {
        // The application context is kept so that buildParams and unregisterCallbacks still work
        // after release() drops the activity.
        this.appContext = context.getApplicationContext();
        // 注册 activity 生命周期监听
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        //监听全局事件
        ActivityTracker.getInstance().start();
        // Starts the session manager that later provides the fingerprint read in startVerify.
        SessionManager.getInstance(context.getApplicationContext()).init();
        // On first run a random UUID is stored under "uuid" in the private "mydata" preferences.
        // Later constructions find it and skip the write, so the id stays the same across
        // launches.
        SharedPreferences localInfo = context.getSharedPreferences("mydata", Context.MODE_PRIVATE);
        String userId = localInfo.getString("uuid", "unknown");
        if ("unknown".equals(userId)) {
            userId = UUID.randomUUID().toString();
            localInfo.edit().putString("uuid", userId).apply();
        }
    }


    /**
     * md5算法
     */
    public static String md5(String string) {
        // Empty or null input short-circuits to "" and is never hashed, so a missing challenge
        // yields an empty validate.
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(string.getBytes());
            String result = "";
            // Builds lowercase hex from the digest. Masking with 0xff turns negative bytes into
            // 0–255, for example byte -1 gives 255, which becomes "ff".
            for (byte b : bytes) {
                String temp = Integer.toHexString(b & 0xff);
                // Pads one-digit values, so 0x0a becomes "0a" rather than "a". This keeps the
                // result at 32 characters for MD5's 16 bytes.
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Hands the collected server data to the dialog so it can load the captcha. This does nothing
     * once the run has been stopped or no dialog was created (for example, when the activity was
     * finishing).
     */
    private void dispatchResult(int aspect) {
        if (!running || dialog == null) {
            return;
        }
        // Combines values stored by RegisterTask (gt, challenge), DataTask (apiServer, theme) and
        // AjaxTask (ajaxResult, typeInfo) with the aspect looked up from aspectRadio.
        VerifyParams verifyParams = new VerifyParams(gt, challenge, apiServer, ajaxResult, theme, typeInfo, aspect);
        dialog.submit(verifyParams, getTimeout(), api.getCookieHeader());
    }

    /**
     * 取消所有任务
     */
    public void cancelTasks() {
        // Cleared first, so any handler that still runs sees the run as stopped. Only tasks whose
        // status is RUNNING are cancelled. A cancelled AsyncTask gets onCancelled instead of
        // onPostExecute, so its handler is not reached.
        running = false;
        // The same three-part check repeats for all seven task fields. Fields still null from a
        // run that never reached that stage are skipped.
        if (this.apiTask != null && !this.apiTask.isCancelled()
                && this.apiTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.apiTask.cancel(true);
        }
        if (this.aspectTypeTask != null && !this.aspectTypeTask.isCancelled()
                && this.aspectTypeTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.aspectTypeTask.cancel(true);
        }
        if (this.dataTask != null && !this.dataTask.isCancelled()
                && this.dataTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.dataTask.cancel(true);
        }
        if (this.ajaxTask != null && !this.ajaxTask.isCancelled()
                && this.ajaxTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.ajaxTask.cancel(true);
        }
        if (this.secondaryValidateTask != null && !this.secondaryValidateTask.isCancelled()
                && this.secondaryValidateTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.secondaryValidateTask.cancel(true);
        }
        if (this.localValidateTask != null && !this.localValidateTask.isCancelled()
                && this.localValidateTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.localValidateTask.cancel(true);
        }
        if (this.validateTask != null && !this.validateTask.isCancelled()
                && this.validateTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.validateTask.cancel(true);
        }
    }

    /**
     * 初始化api
     */
    public void startVerify(final Context activity, String registerUrl, String validateUrl,
                            String language, final VerifyListener listener) {
        // The context must be an Activity: it is cast to Activity for isFinishing and
        // runOnUiThread throughout.
        this.listener = listener;
        this.activity = activity;
        // Events and fingerprint are captured before unregisterCallbacks below stops the tracker
        // and clears the session. AjaxTask later sends these saved copies.
        this.activityEvents = ActivityTracker.getInstance().getEvents();
        this.fingerprint = SessionManager.getInstance(this.activity.getApplicationContext()).getFingerprint();
        // Stops tasks from a previous run before this run's fields are replaced. This prevents an
        // old handler from writing into the new state.
        cancelTasks();
        unregisterCallbacks();
        // A null language falls back to the default locale's language, and to "zh" if that is
        // null.
        if (language == null) {
            language = (Locale.getDefault().getLanguage() == null ? "zh" : Locale.getDefault().getLanguage());
        }
        // A new client per run, so cookies and response data from an earlier verification are not
        // reused.
        this.api = new CaptchaApiClient(registerUrl, validateUrl, language);
        // Set again after cancelTasks cleared it, so the new chain's handlers proceed.
        running = true;
        state = new VerifyState();
        // Only shows a dialog for a live activity. If the activity is finishing, the dialog field
        // keeps its old value and dispatchResult and showError act on that one.
        if (!((Activity) this.activity).isFinishing()) {
            dismissDialog();
            dialog = new CaptchaDialog(this.activity);
            dialog.setLanguage(language);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setAttributes(lp);
            dialog.show();
            // onStatus(2) is reported when the dialog is cancelled.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (CaptchaController.this.listener != null) {
                        CaptchaController.this.listener.onStatus(2);
                    }
                }
            });
            // The back key is handled here rather than as a cancel: it reports onStatus(3) and
            // dismisses the dialog.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Repeat count 0 limits this to the initial key event, so holding the key does
                    // not report repeatedly. Returning true consumes the event.
                    if (keyCode == KeyEvent.KEYCODE_BACK &&
                            event.getRepeatCount() == 0) {
                        if (CaptchaController.this.listener != null) {
                            CaptchaController.this.listener.onStatus(3);
                        }
                        CaptchaController.this.dismissDialog();
                        return true;
                    }
                    return false;
                }
            });
            dialog.setCallback(new CaptchaDialog.DialogCallback() {
                // Keeps the uptimes of the five most recent touches, oldest first.
                long[] timestamps = new long[5];

                @Override
                public void onShow() {
                }

                @Override
                public void onResult(String msg, boolean success) {
                    Logger.log("Timessss", success + "");
                    // A successful dialog result marks stage r as "1" before buildParams runs, so
                    // the report includes re as well.
                    if (success) {
                        if (CaptchaController.this.listener != null) {
                            CaptchaController.this.state.setR("1");
                            CaptchaController.this.listener.onReady();
                            CaptchaController.this.listener.onResultData(CaptchaController.this.buildParams(""));
                        }
                    } else if (CaptchaController.this.listener != null) {
                        CaptchaController.this.state.setR("0");
                        CaptchaController.this.listener.onError(msg);
                        CaptchaController.this.listener.onResultData(CaptchaController.this.buildParams(msg));
                    }
                }

                @Override
                public void onValidated(boolean solved, String json) {
                    // A solved captcha either goes to the listener's own handler or triggers
                    // SecondaryValidateTask with the dialog's JSON. An unsolved one refreshes the
                    // dialog for another attempt.
                    if (solved) {
                        if (CaptchaController.this.listener != null) {
                            if (CaptchaController.this.listener.isCustomHandler()) {
                                CaptchaController.this.listener.onResult(solved, json);
                            } else {
                                CaptchaController.this.listener.onValidate(json);
                                CaptchaController.this.secondaryValidateTask = new SecondaryValidateTask();
                                CaptchaController.this.secondaryValidateTask.execute(json);
                            }
                        }
                    } else if (CaptchaController.this.dialog != null) {
                        CaptchaController.this.dialog.refresh();
                    }
                }

                @Override
                public void onClose() {
                }

                @Override
                public void onTouch() {
                    // Shifts the window left by one and writes the new time at the end. After six
                    // touches, the array holds touches two through six.
                    System.arraycopy(this.timestamps, 1, this.timestamps, 0, this.timestamps.length - 1);
                    this.timestamps[this.timestamps.length - 1] = SystemClock.uptimeMillis();
                }

                @Override
                public void onHide() {
                }

                @Override
                public void onRefresh() {
                    // onStatus(1) is reported on dialog refresh.
                    if (CaptchaController.this.listener != null) {
                        CaptchaController.this.listener.onStatus(1);
                    }
                }
            });
        }
        api.setSuccess(5000);
        // Client errors stop the run. If the activity is gone or finishing, only the dialog is
        // dismissed and the listener is not told.
        api.setErrorListener(new CaptchaApiClient.ErrorListener() {
            @Override
            public void onError(final String error, final String code) {
                CaptchaController.this.running = false;
                if (CaptchaController.this.activity == null || ((Activity) CaptchaController.this.activity).isFinishing()) {
                    CaptchaController.this.dismissDialog();
                    return;
                }
                ((Activity) CaptchaController.this.activity).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (CaptchaController.this.listener != null) {
                            if (CaptchaController.this.dialog != null) {
                                // Letters are stripped from the code shown in the dialog, for
                                // example "E301" shows as "301". The listener still gets the
                                // original code.
                                CaptchaController.this.dialog.showError(error, code.replaceAll("[a-zA-Z]", ""));
                            }
                            CaptchaController.this.listener.onError(code);
                            CaptchaController.this.listener.onResultData(CaptchaController.this.buildParams(code));
                        }
                    }
                });
            }
        });
        // Starts the chain. Each following task is created and executed from the previous task's
        // onPostExecute on the UI thread.
        this.apiTask = new RegisterTask();
        this.apiTask.execute();
    }

    /**
     * Posts the error to the UI thread because callers include network task handlers. It returns
     * without reporting once release() has cleared the activity or the activity is finishing.
     */
    public void showError(String error, final int messageId, final String code) {
        if (this.activity == null || ((Activity) this.activity).isFinishing()) {
            return;
        }
        ((Activity) this.activity).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CaptchaController.this.dialog.showError(CaptchaController.this.dialog != null ? CaptchaController.this.activity.getString(messageId) : error, code);
                if (CaptchaController.this.listener != null) {
                    CaptchaController.this.listener.onError(code);
                    CaptchaController.this.listener.onResultData(CaptchaController.this.buildParams(code));
                }
            }
        });
    }

    /**
     * 构建上报给开发者的数据
     */
    public JSONObject buildParams(String error) {
        JSONObject result = new JSONObject();
        try {
            // Normalises the flags: a successful ajax stage (a = "1") means the type and data
            // stages also succeeded, so t and g are raised from "0" to "1".
            if ("1".equals(state.getA()) && "0".equals(state.getT()) && "0".equals(state.getG())) {
                state.setG("1");
                state.setT("1");
            }
            // An ajax result of "success" implies the dialog stage passed, so r is forced to "1".
            if ("success".equals(state.getRe())) {
                state.setR("1");
            }
            // gt, challenge and success are reported only when the register stage did not fail.
            if (!"0".equals(state.getA1())) {
                result.put("gt", state.getGt());
                result.put("challenge", state.getChallenge());
                result.put("success", state.getSuccess());
            }
            result.put("a1", state.getA1());
            // Each stage flag is reported only if the one before it is not "0". For example, a1 =
            // "1", t = "1", g = "0" reports a1, t and g and stops there.
            if (!"0".equals(state.getA1())) {
                result.put("t", state.getT());
                if (!"0".equals(state.getT())) {
                    result.put("g", state.getG());
                    if (!"0".equals(state.getG())) {
                        result.put("a", state.getA());
                        if (!"0".equals(state.getA())) {
                            result.put("r", state.getR());
                            if (!"0".equals(state.getR())) {
                                result.put("re", state.getRe());
                            }
                        }
                    }
                }
            }
            result.put("os", "android");
            result.put("mo", Build.BRAND == null || Build.BRAND + Build.MODEL == null ? "null" : Build.MODEL);
            result.put("ver", Build.VERSION.RELEASE == null ? "null" : Build.VERSION.RELEASE);
            result.put("net", new NetworkInfo().getNetworkType(this.appContext));
            // "DownTime" is the marker passed by the fallback path in RegisterTask, so that case
            // and an empty string add no error field.
            if (!"".equals(error) && !"DownTime".equals(error)) {
                result.put("error", error);
            }
            PackageInfo info = null;
            PackageManager manager = this.appContext.getPackageManager();
            try {
                info = manager.getPackageInfo(this.appContext.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // build and release are the integer 0 when versionCode is 0. Otherwise they are
            // strings, for example versionCode 12 gives "12" and "12.0".
            result.put("build", info.versionCode == 0 ? 0 : info.versionCode + "");
            result.put("release", info.versionCode == 0 ? 0 : info.versionCode + ".0");
            result.put("vendor", info.packageName);
            result.put("time", System.currentTimeMillis() + "");
            String imei;
            // From API 23 (M), the device id is read only if READ_PHONE_STATE is granted at
            // runtime, otherwise "unknown". Below M the id is read directly whenever the telephony
            // service exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int hasReadPhonePermission = ContextCompat.checkSelfPermission(this.appContext, "android.permission.READ_PHONE_STATE");
                if (hasReadPhonePermission != PackageManager.PERMISSION_GRANTED) {
                    result.put("imei", "unknown");
                } else {
                    TelephonyManager tm = (TelephonyManager) this.appContext.getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm == null) {
                        result.put("imei", "unknown");
                    } else {
                        imei = "unknown";
                        if (tm.getDeviceId() != null) {
                            imei = tm.getDeviceId();
                        }
                        result.put("imei", imei);
                    }
                }
            } else {
                TelephonyManager tm = (TelephonyManager) this.appContext.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm == null) {
                    result.put("imei", "unknown");
                } else {
                    imei = "unknown";
                    if (tm.getDeviceId() != null) {
                        imei = tm.getDeviceId();
                    }
                    result.put("imei", imei);
                }
            }
            // Adds the SDK version constant so the report can be tied to the client build.
            result.put("gt3", SdkConstants.VERSION);
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Safe to call repeatedly: it only dismisses a dialog that exists and is still showing.
     */
    public void dismissDialog() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    public void resetDialog() {
        if (this.dialog != null) {
            this.dialog.reset();
        }
    }

    public void showVerifyError() {
        if (this.dialog != null) {
            this.dialog.showError("验证有误", "");
        }
    }
    /**
     * 解除注册
     */
    public void unregisterCallbacks() {
        ((Application) this.appContext.getApplicationContext()).unregisterActivityLifecycleCallbacks(ActivityTracker.getInstance());
        // Stops the global event tracker and clears session data. startVerify calls this after
        // reading events and fingerprint, so that data is gone for any later reads.
        ActivityTracker.getInstance().stop();
        SessionManager.getInstance(this.appContext.getApplicationContext()).clear();
    }

    /**
     * Passed to dialog.submit in dispatchResult along with the api cookie header.
     */
    int timeout = 15000;

    public int getTimeout() {
        return timeout;
    }

    /**
     * Drops the listener and activity, so later callbacks skip listener calls and showError
     * returns early. The dialog is dismissed and released, and the field is cleared so
     * dispatchResult stops submitting.
     */
    public void release() {
        this.listener = null;
        this.activity = null;
        dismissDialog();
        if (this.dialog != null) {
            this.dialog.release();
        }
        this.dialog = null;
    }

    /**
     * 宕机模式下用md5生成validate的服务器请求
     */
    private class ValidateTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            return requestValidate(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleValidate(result);
        }

        /**
         * Used when the init response reports no success. The validate is computed locally as the
         * md5 of the challenge instead of coming from the server.
         */
        protected String requestValidate(String... params) {
            if (isCancelled()) {
                return null;
            }
            try {
                Map<String, String> bodyParams = new HashMap<>();
                // The seccode is this validate plus a fixed suffix, matching the JSON already sent
                // to the listener by RegisterTask.
                String validate = CaptchaController.md5(CaptchaController.this.challenge);
                bodyParams.put("geetest_challenge", CaptchaController.this.challenge);
                bodyParams.put("geetest_validate", validate);
                bodyParams.put("geetest_seccode", validate + "|jordan");
                if (CaptchaController.this.listener != null) {
                    Map<String, String> extraParams = CaptchaController.this.listener.getFormParams();
                    if (extraParams != null) {
                        // Listener form params are added after the standard fields, so a listener
                        // key with the same name replaces the standard value.
                        for (String key : extraParams.keySet()) {
                            bodyParams.put(key, extraParams.get(key));
                        }
                    }
                }
                return CaptchaController.this.api.httpPostForm(bodyParams, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void handleValidate(String result) {
            // A null response (network or exception) or a stopped run is reported as code 209. Any
            // non-null body is passed to onSuccess without parsing.
            if (result == null || !CaptchaController.this.running) {
                CaptchaController.this.running = false;
                showError("网络超时", new ErrorCodes().getTimeoutMessageId(), "209");
                return;
            }
            if (CaptchaController.this.listener != null) {
                CaptchaController.this.listener.onSuccess(result);
            }
        }
    }

    /**
     * 本地验证的服务器请求
     */
    private class LocalValidateTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            return requestLocalValidate(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleLocalValidate(result);
        }

        /**
         * Sends the validate that AjaxTask stored from the api when the server answered "success"
         * without showing a puzzle.
         */
        protected String requestLocalValidate(String... params) {
            if (isCancelled()) {
                return null;
            }
            try {
                Map<String, String> bodyParams = new HashMap<>();
                bodyParams.put("geetest_challenge", CaptchaController.this.challenge);
                bodyParams.put("geetest_validate", CaptchaController.this.validate);
                bodyParams.put("geetest_seccode", CaptchaController.this.validate + "|jordan");
                if (CaptchaController.this.listener != null) {
                    Map<String, String> extraParams = CaptchaController.this.listener.getFormParams();
                    if (extraParams != null) {
                        for (String key : extraParams.keySet()) {
                            bodyParams.put(key, extraParams.get(key));
                        }
                    }
                }
                return CaptchaController.this.api.httpPostForm(bodyParams, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void handleLocalValidate(String result) {
            if (result == null || !CaptchaController.this.running) {
                CaptchaController.this.running = false;
                showError("网络超时", new ErrorCodes().getTimeoutMessageId(), "209");
                return;
            }
            if (CaptchaController.this.listener != null) {
                CaptchaController.this.listener.onSuccess(result);
            }
        }
    }

    /**
     * 二次验证时需要进行的服务器请求
     */
    private class SecondaryValidateTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            return requestSecondaryValidate(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleSecondaryValidate(result);
        }

        /**
         * params[0] is the JSON string from the dialog's onValidated. A missing field throws
         * JSONException, which is caught, so the result is null and the handler reports 209.
         */
        protected String requestSecondaryValidate(String... params) {
            if (isCancelled()) {
                return null;
            }
            try {
                JSONObject object = new JSONObject(params[0]);
                Map<String, String> bodyParams = new HashMap<>();
                bodyParams.put("geetest_challenge", object.getString("geetest_challenge"));
                bodyParams.put("geetest_validate", object.getString("geetest_validate"));
                bodyParams.put("geetest_seccode", object.getString("geetest_seccode"));
                if (CaptchaController.this.listener != null) {
                    Map<String, String> extraParams = CaptchaController.this.listener.getFormParams();
                    if (extraParams != null) {
                        for (String key : extraParams.keySet()) {
                            bodyParams.put(key, extraParams.get(key));
                        }
                    }
                }
                return CaptchaController.this.api.httpPostForm(bodyParams, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Same outcome handling as the other validation posts: null or a stopped run gives code
         * 209, otherwise the raw body goes to onSuccess.
         */
        protected void handleSecondaryValidate(String result) {
            if (result == null || !CaptchaController.this.running) {
                CaptchaController.this.running = false;
                showError("网络超时", new ErrorCodes().getTimeoutMessageId(), "209");
                return;
            }
            if (CaptchaController.this.listener != null) {
                CaptchaController.this.listener.onSuccess(result);
            }
        }
    }

    /**
     * 请求验证结果和validate
     */
    private class AjaxTask extends AsyncTask<Void, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(Void... params) {
            return requestAjax(params);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            handleAjaxResult(jsonObject);
        }

        protected JSONObject requestAjax(Void... params) {
            if (isCancelled()) {
                return null;
            }
            // Sends the device info, fingerprint and activity events captured in startVerify. The
            // api client keeps the parsed result, which the handler reads back.
            return CaptchaController.this.api.postAjax(SdkConstants.getDeviceInfo(CaptchaController.this.appContext), fingerprint, activityEvents);
        }

        protected void handleAjaxResult(JSONObject jsonObject) {
            Logger.log("Timessss", "ajax数据:" + jsonObject);
            // A failure marks stage a as "0" and reports code 208.
            if (jsonObject == null || !CaptchaController.this.running) {
                CaptchaController.this.state.setA("0");
                CaptchaController.this.running = false;
                showError("网络超时", new ErrorCodes().getTimeoutMessageId(), "208");
                return;
            }
            // Reads the result type from the client, not from jsonObject. The switch below
            // dereferences ajaxResult, and the default branch dereferences typeInfo.
            ajaxResult = api.getAjaxResult();
            typeInfo = api.getTypeInfo();
            state.setA("1");
            state.setRe(ajaxResult);
            // "success" means no puzzle is needed, "forbidden" ends with code 200, and any other
            // value is treated as a captcha type to show.
            switch (ajaxResult) {
                case "success":
                    // Stored on the controller because LocalValidateTask reads this field rather
                    // than its params.
                    validate = api.getValidate();
                    JSONObject validateJson = new JSONObject();
                    try {
                        validateJson.put("geetest_challenge", CaptchaController.this.challenge);
                        validateJson.put("geetest_validate", CaptchaController.this.validate);
                        validateJson.put("geetest_seccode", CaptchaController.this.validate + "|jordan");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (CaptchaController.this.listener != null) {
                        if (CaptchaController.this.listener.isCustomHandler()) {
                            CaptchaController.this.listener.onResult(true, validateJson + "");
                        } else {
                            CaptchaController.this.listener.onValidate(validateJson + "");
                            // Without a custom handler, the listener gets the JSON first and then
                            // the validation post starts.
                            CaptchaController.this.localValidateTask = new LocalValidateTask();
                            CaptchaController.this.localValidateTask.execute();
                        }
                    }
                    // Reported after the post is started. buildParams sees re = "success" and so
                    // sets r to "1".
                    if (listener != null) {
                        listener.onResultData(buildParams(""));
                    }
                    return;
                case "forbidden":
                    CaptchaController.this.running = false;
                    CaptchaController.this.state.setA("0");
                    showError("网络超时", new ErrorCodes().getTimeoutMessageId(), "200");
                    return;
                default:
                    // contains is a substring test on typeInfo. If typeInfo is "slide,click", the
                    // result "slide" proceeds, while an unknown type ends the flow silently with
                    // the dialog left as it is.
                    if (!typeInfo.contains(ajaxResult)) {
                        return;
                    }
                    break;
            }
            // Stays 0 when the type request supplied no aspect entries.
            int aspect = 0;
            try {
                if (CaptchaController.this.aspectRadio != null && CaptchaController.this.aspectRadio.size() > 0) {
                    // A type name missing from a non-empty map returns null, which cannot unbox to
                    // int. That exception goes to the catch below.
                    aspect = CaptchaController.this.aspectRadio.get(CaptchaController.this.ajaxResult);
                }
                dispatchResult(aspect);
            } catch (Exception e) {
                // Any failure while dispatching releases the controller rather than reporting an
                // error.
                release();
            }
        }
    }

    /**
     * 获取验证所需的数据
     */
    private class DataTask extends AsyncTask<Void, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(Void... params) {
            return requestData(params);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            handleData(jsonObject);
        }

        protected JSONObject requestData(Void... params) {
            if (isCancelled()) {
                return null;
            }
            // Fetches the challenge data. The handler reads apiServer, theme and the logo flag
            // back from the client.
            return CaptchaController.this.api.fetchChallenge();
        }

        protected void handleData(JSONObject jsonObject) {
            Logger.log("Timessss", "get数据:" + jsonObject);
            // A failure marks stage g as "0" and reports code 207.
            if (jsonObject == null || !CaptchaController.this.running) {
                CaptchaController.this.running = false;
                CaptchaController.this.state.setG("0");
                showError("网络超时", new ErrorCodes().getTimeoutMessageId(), "207");
                return;
            }
            state.setG("1");
            // Passes the client's logo flag to a new ReadyNotifier.
            new ReadyNotifier().setLogo(CaptchaController.this.api.isLogo());
            CaptchaController.this.apiServer = CaptchaController.this.api.getApiServer();
            CaptchaController.this.theme = CaptchaController.this.api.getTheme();
            // apiServer and theme must be set before this, since dispatchResult, after the ajax
            // step, reads them.
            CaptchaController.this.ajaxTask = new AjaxTask();
            CaptchaController.this.ajaxTask.execute();
        }
    }

    /**
     * 获取dialog的类型
     */
    private class AspectTypeTask extends AsyncTask<Void, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(Void... params) {
            return requestAspectType(params);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            handleAspectType(jsonObject);
        }

        /**
         * Fetches the type list whose data.aspect_radio object fills aspectRadio.
         */
        protected JSONObject requestAspectType(Void... params) {
            if (isCancelled()) {
                return null;
            }
            return CaptchaController.this.api.fetchType();
        }

        protected void handleAspectType(JSONObject jsonObject) {
            Logger.log("Timessss", "gettype数据:" + jsonObject);
            // A failure marks stage t as "0" and reports code 206. The else branch is the only
            // path to DataTask.
            if (jsonObject == null || !CaptchaController.this.running) {
                CaptchaController.this.running = false;
                state.setT("0");
                showError("网络超时", new ErrorCodes().getTimeoutMessageId(), "206");
            } else {
                state.setT("1");
                try {
                    // A missing "data" or "aspect_radio" key throws JSONException, which is
                    // caught. The chain still goes on to DataTask, and aspectRadio keeps whatever
                    // entries it already had.
                    JSONObject object = jsonObject.getJSONObject("data").getJSONObject("aspect_radio");
                    if (object != null) {
                        Iterator<String> keys = object.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            // Each value is cast straight to Integer, so it must be an integer in
                            // the JSON.
                            int value = (Integer) object.get(key);
                            CaptchaController.this.aspectRadio.put(key, value);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Started after the catch, so a malformed type response does not stop the chain.
                CaptchaController.this.dataTask = new DataTask();
                CaptchaController.this.dataTask.execute();
            }
        }
    }

    /**
     * 获取init服务器的请求结果
     */
    private class RegisterTask extends AsyncTask<Void, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(Void... params) {
            return requestApi(params);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            handleApiResult(jsonObject);
        }

        /**
         * Builds the register query from the listener's params, or uses the prepared response when
         * useExtraParams is set.
         */
        protected JSONObject requestApi(Void... params) {
            if (isCancelled()) {
                return null;
            }
            // Stays empty without a listener or query params, so register gets no query string.
            String query = "";
            if (CaptchaController.this.listener != null) {
                Map<String, String> queryParams = CaptchaController.this.listener.getQueryParams();
                // Each value is URI-encoded and followed by "&". For {a: "1", b: "x y"} this
                // builds "?a=1&b=x%20y&", and the substring below trims the final "&". Key order
                // follows the map's iteration order.
                if (queryParams != null) {
                    query = "?";
                    for (String key : queryParams.keySet()) {
                        query = query + key + "=" + Uri.encode(queryParams.get(key)) + "&";
                    }
                    // With an empty map the string is just "?", and trimming the last character
                    // leaves "".
                    query = query.substring(0, query.length() - 1);
                }
            }
            // The prepared response is handled without any network request, but the query built
            // above is discarded.
            if (CaptchaController.this.useExtraParams) {
                return CaptchaController.this.api.handleResponse(CaptchaController.this.extraParams);
            }
            return CaptchaController.this.api.register(query);
        }

        protected void handleApiResult(JSONObject jsonObject) {
            Logger.log("Timessss", "api1数据:" + jsonObject);
            // Without a listener nothing happens at all: no state is recorded and no error is
            // shown.
            if (CaptchaController.this.listener != null) {
                CaptchaController.this.listener.onApiResult(jsonObject);
                // The result is shared with the listener even when null, before the success check.
                if (jsonObject != null && CaptchaController.this.running) {
                    state.setA1("1");
                    state.setGt(CaptchaController.this.api.getGt());
                    state.setChallenge(CaptchaController.this.api.getChallenge());
                    state.setSuccess(CaptchaController.this.api.isSuccess() + "");
                    CaptchaController.this.gt = CaptchaController.this.api.getGt();
                    CaptchaController.this.challenge = CaptchaController.this.api.getChallenge();
                    // A successful init continues to the type request. Otherwise the fallback path
                    // builds the validate locally and skips the dialog.
                    if (CaptchaController.this.api.isSuccess()) {
                        CaptchaController.this.aspectTypeTask = new AspectTypeTask();
                        CaptchaController.this.aspectTypeTask.execute();
                    } else {
                        JSONObject validateJson = new JSONObject();
                        // The fallback validate is the md5 of the challenge. ValidateTask computes
                        // the same value again for its post.
                        String validate = CaptchaController.md5(CaptchaController.this.challenge);
                        try {
                            validateJson.put("geetest_challenge", CaptchaController.this.challenge);
                            validateJson.put("geetest_validate", validate);
                            validateJson.put("geetest_seccode", validate + "|jordan");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A custom handler gets the fallback JSON directly. Otherwise onValidate
                        // receives it and ValidateTask posts it.
                        if (CaptchaController.this.listener.isCustomHandler()) {
                            CaptchaController.this.listener.onResult(true, validateJson + "");
                        } else {
                            CaptchaController.this.listener.onValidate(validateJson + "");
                            CaptchaController.this.validateTask = new ValidateTask();
                            CaptchaController.this.validateTask.execute();
                        }
                        // "DownTime" tells buildParams to leave out the error field for this
                        // fallback report.
                        listener.onResultData(buildParams("DownTime"));
                    }
                } else {
                    // A null response or a stopped run marks stage a1 as "0" and reports code 205.
                    CaptchaController.this.running = false;
                    CaptchaController.this.state.setA1("0");
                    showError("网络超时", new ErrorCodes().getTimeoutMessageId(), "205");
                }
            }
        }
    }

}
