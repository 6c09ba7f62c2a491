/*
 * Sends real requests through the app's API service to a local HttpServer that stores the last
 * request's headers and body, then checks what ParamsInterceptor added. Form posts get fixed
 * headers plus common form fields, and the endpoint's own values win on a clash. GET requests get
 * the token as a query parameter without losing a repeated name, a form-typed body that is not a
 * FormBody passes unchanged, and a post with no body gets headers only. The last test removes the
 * Android id and the phone-state permission and expects a fixed fallback uniqueId.
 */
package com.zenvotia.common.http.interceptor;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.health.safeguard.host.AppHost;
import com.health.safeguard.net.ApiServiceProvider;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import com.zenvotia.common.manager.TokenManager;
import com.zenvotia.common.utils.AppInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;

import static org.junit.Assert.*;

/** The app's forum client, pointed at a server that only records what it receives. */
@RunWith(RobolectricTestRunner.class)
public class ParamsInterceptorTest {
    @Rule
    public final AppHost host = new AppHost();
    /**
     * Written by the server thread and read by the test after blockingFirst returns; each holds
     * only the most recent request.
     */
    private HttpServer recorder;
    private Headers headers;
    private String body;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the base URL.
        recorder = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        recorder.createContext("/", ex -> {
            headers = ex.getRequestHeaders();
            body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // A minimal success reply so the client's call completes and blockingFirst returns.
            byte[] reply = "{\"code\":0,\"message\":\"ok\",\"data\":null}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        recorder.start();
        ApiServiceProvider.baseUrl = "http://127.0.0.1:" + recorder.getAddress().getPort();
        // dev-42 is the Android id expected later in uniqueId, appUniqueId and the user-agent.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev-42");
        // tok-1 is the token expected in the AuthorizationV2 header and in the token and
        // AuthorizationV2 form fields.
        TokenManager.getInstance().setSdToken("tok-1");
    }

    @After
    public void tearDown() {
        recorder.stop(0);
    }

    @Test
    public void formPostGetsHeadersAndCommonFieldsWithTheEndpointsOwnWinning() throws Exception {
        HashMap<String, String> own = new HashMap<>();
        own.put("problemUuid", "p-join");
        // The endpoint's own platform 9 must win in the form over the interceptor's value, while
        // the platform header still carries 3.
        own.put("platform", "9");
        // Taken before the call so app-time can be checked to fall between this moment and the
        // moment after.
        long before = System.currentTimeMillis();
        ApiServiceProvider.getApiService().getArticles(own).blockingFirst();

        assertEquals("android", headers.getFirst("app-id"));
        long time = Long.parseLong(headers.getFirst("app-time"));
        assertTrue(time >= before && time <= System.currentTimeMillis());
        // Expected shape: brackets around network type, a free field, Android, a non-empty field,
        // a dotted version, an empty field and the Android id, separated by semicolons.
        assertTrue(headers.getFirst("user-agent"), headers.getFirst("user-agent").matches("\\[(Wifi|Mobile);[^;]*;Android;[^;]+;[0-9.]+;;dev-42]"));
        assertEquals("3", headers.getFirst("platform"));
        assertEquals("2", headers.getFirst("api-version"));
        assertEquals("", headers.getFirst("channelType"));
        assertEquals("dev-42", headers.getFirst("uniqueId"));
        assertEquals("tok-1", headers.getFirst("AuthorizationV2"));
        assertEquals("application/x-www-form-urlencoded;charset=UTF-8", headers.getFirst("Content-Type"));

        Map<String, String> expected = new HashMap<>();
        String version = AppInfo.getVersionName();
        // Every field expected in the form, as name/value pairs; version and appVersion both carry
        // the app's version name, and the endpoint's problemUuid is kept.
        String[] pairs = {"token", "tok-1", "channelType", "", "channel", "", "version", version, "appVersion", version,
                "platform", "9", "AuthorizationV2", "tok-1", "appUniqueId", "dev-42", "problemUuid", "p-join"};
        for (int i = 0; i < pairs.length; i += 2) {
            expected.put(pairs[i], pairs[i + 1]);
        }
        Map<String, String> form = new HashMap<>();
        // Decodes the recorded url-encoded body into a map so field order does not matter; the
        // limit of 2 turns "channel=" into a name and an empty value, where a plain split would
        // drop the value.
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        assertEquals(expected, form);
    }

    @Test
    public void getWithARepeatedNameKeepsEachParametersOwnValue() {
        // handlerRequest is called directly with no server; the first type value must survive and
        // the token must be appended to the query.
        Request sent = new ParamsInterceptor().handlerRequest(new Request.Builder().url("http://127.0.0.1/list?type=a&type=b&page=2").build());
        assertEquals("a", sent.url().queryParameter("type"));
        assertEquals("2", sent.url().queryParameter("page"));
        assertEquals("tok-1", sent.url().queryParameter("token"));
    }

    @Test
    public void formTypedPostThatIsNoFormBodyKeepsItsFields() throws Exception {
        // A raw RequestBody carrying the form media type but not a FormBody, so its fields must
        // come out as they went in.
        Request post = new Request.Builder().url("http://127.0.0.1/save")
                .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), "title=hi&page=2")).build();
        Buffer sent = new Buffer();
        new ParamsInterceptor().handlerRequest(post).body().writeTo(sent);
        assertEquals("title=hi&page=2", sent.readUtf8());
    }

    @Test
    public void bodylessPostGetsHeadersOnly() {
        ApiServiceProvider.getApiService().getCommunities().blockingFirst();
        assertEquals("tok-1", headers.getFirst("AuthorizationV2"));
        assertEquals("dev-42", headers.getFirst("uniqueId"));
        // The recorder saw an empty body, so no form fields were added.
        assertEquals("", body);
    }

    @Test
    public void withoutAnAndroidIdOrPhonePermissionTheRequestStillGoesOut() {
        Context app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        // With no Android id and no phone-state permission the request must still be sent,
        // carrying the fixed fallback checked below as uniqueId.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        ApiServiceProvider.getApiService().getCommunities().blockingFirst();
        assertEquals("tok-1", headers.getFirst("AuthorizationV2"));
        assertEquals("02:00:00:00:00:00", headers.getFirst("uniqueId"));
    }
}
