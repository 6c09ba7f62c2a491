package com.health.safeguard.host;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.geetest.sdk.Bind.CaptchaApiClient;
import com.health.safeguard.R;
import com.health.safeguard.moudle.login.ui.LoginActivity;
import com.health.safeguard.net.ApiServiceProvider;
import com.zenvotia.account.CaptchaManager;
import com.zenvotia.account.cache.UserInfoCache;
import com.zenvotia.account.entity.UserInfo;
import com.zenvotia.account.net.AccountClient;
import com.zenvotia.common.http.base.BaseRetro;
import com.zenvotia.common.http.base.SdClient;
import com.zenvotia.common.http.manager.RxApiManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import standin.StandInServer;

/**
 * The host's part for the start and the tests: the stand-in server, the app's settings pointed at it,
 * the process-wide state a fresh process would not have, the user's answers to permission requests,
 * waiting for the app's background work, and screenshots.
 */
public final class AppHost extends org.junit.rules.ExternalResource {
    public final StandInServer server = StandInServer.start();

    public AppHost() {
        // A fresh process: no singletons yet, and ButterKnife's click debounce re-enabled (a test can end before
        // the main looper runs the task that re-enables it).
        for (String singleton : new String[]{"com.zenvotia.common.utils.SpUtils.instance",
                "com.zenvotia.common.manager.TokenManager.instance", "org.greenrobot.eventbus.EventBus.defaultInstance",
                "com.health.safeguard.moudle.login.data.UserSession.instance",
                "com.zenvotia.common.http.manager.RxApiManager.instance"}) {
            setStatic(singleton, null);
        }
        setStatic("butterknife.internal.DebouncingOnClickListener.enabled", true);
        AccountClient.baseUrl = server.baseUrl();
        ApiServiceProvider.baseUrl = server.baseUrl();
        CaptchaManager.baseUrl = server.captcha.baseUrl();
        CaptchaApiClient.apiUrl = server.captcha.baseUrl();
        trust(server.captcha.certificate());
        BaseRetro.clear();
        SdClient.clear();
    }

    private static void setStatic(String name, Object value) {
        int dot = name.lastIndexOf('.');
        try {
            java.lang.reflect.Field field = Class.forName(name.substring(0, dot)).getDeclaredField(name.substring(dot + 1));
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        server.stop();
    }

    @Override
    protected void after() {
        stop();
    }

    /** Logs this mobile in as the login screen does (a code sent, then mobile + code) and caches the user. */
    public UserInfo logIn(String mobile) {
        HashMap<String, String> form = new HashMap<>();
        form.put("mobile", mobile);
        form.put("bizType", "login");
        AccountClient.getAccountApi().sendVerifyCode(form).blockingFirst();
        form.put("verifyCode", server.lastCode(mobile));
        UserInfo user = AccountClient.getAccountApi().registerWithMobile(form).blockingFirst().data;
        UserInfoCache.saveUserInfo(user);
        return user;
    }

    /** The text of the last toast the app showed (ToastUtils puts it in its own view), or null. */
    public static String lastToast() {
        ShadowLooper.idleMainLooper();
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(com.zenvotia.common.R.id.tv_toast)).getText().toString();
    }

    /** The device trusts the stand-in captcha provider's own https certificate. */
    private static void trust(X509Certificate certificate) {
        try {
            KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
            store.load(null, null);
            store.setCertificateEntry("standin", certificate);
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(store);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, trust.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands the result of a finished activity to the one that started it for a result, as Android does. */
    public static void returnResult(Activity finished, Activity starter) {
        ShadowActivity shadow = Shadows.shadowOf(finished);
        Shadows.shadowOf(starter).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds, while the app's background threads work. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** How many of the app's requests are sent and not yet answered and handed back to it. */
    public static int inFlight() {
        try {
            java.lang.reflect.Field requests = RxApiManager.class.getDeclaredField("disposableMap");
            requests.setAccessible(true);
            return ((java.util.Map<?, ?>) requests.get(RxApiManager.get())).size();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until every request the app has sent is answered and handed back to it. */
    public static void waitForAnswers() {
        waitFor("the app's requests", () -> inFlight() == 0);
    }

    /** Starts the activity that {@code from} asked for, as Android would. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs the mobile in on the given login screen as a user would, with the code the server sent. */
    public LoginActivity logIn(LoginActivity login, String mobile) {
        ((EditText) login.findViewById(R.id.input_phone).findViewById(R.id.input_editTxt)).setText(mobile);
        login.findViewById(R.id.input_phone).findViewById(R.id.input_txtview_verify).performClick();
        waitFor("an SMS code", () -> server.lastCode(mobile) != null);
        ((EditText) login.findViewById(R.id.input_code).findViewById(R.id.input_editTxt)).setText(server.lastCode(mobile));
        login.findViewById(R.id.protocal_img).performClick();
        login.findViewById(R.id.tv_login).performClick();
        waitFor("log-in", login::isFinishing);
        return login;
    }

    /** Answers the permission screen the app opened, as a user would. */
    public static void answerPermissions(Activity from, boolean grant) {
        Activity permission = follow(from, com.yanzhenjie.permission.PermissionActivity.class);
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(permission).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        permission.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        ShadowLooper.idleMainLooper();
    }

    /** Draws the activity's window into a PNG under target/screens and returns the texts it shows. */
    public static String screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        return file.getPath() + ":" + texts;
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
