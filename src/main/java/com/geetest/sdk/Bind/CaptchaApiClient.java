/*
 * Runs one captcha session against a remote service over HTTP or HTTPS and keeps what each step
 * returns in a shared ChallengeState, which the getters read back. register (or handleResponse,
 * for a reply fetched elsewhere) stores gt, challenge and success; fetchType and fetchChallenge
 * then query apiUrl, and postAjax posts the encrypted client data to the api_server that
 * fetchChallenge stored. Each HTTP helper sets requesting while it runs, keeps its connection in a
 * field for the finally block, and returns the body on 200, null on an exception, and "" on other
 * codes. Two cookie stores are kept apart: httpGet fills cookieManager for form posts, and the
 * gettype call fills sessionCookieManager for the later GET, the JSON post and getCookieHeader.
 */
package com.geetest.sdk.Bind;

import android.net.Uri;
import android.text.TextUtils;

import com.geetest.sdk.AesEncryptor;
import com.geetest.sdk.HexEncoder;
import com.geetest.sdk.RandomKey;
import com.geetest.sdk.RsaEncryptor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bind 模式下的二次验证 API 客户端
 */
public class CaptchaApiClient {
    /**
     * Scheme and host of gettype and get; ajax goes to the api_server that get answers.
     */
    public static String apiUrl = "https://api.geetest.com";

    /**
     * Calls depend on state left by earlier ones. register or handleResponse fills challengeState.
     * fetchType stores session cookies and resultMap. fetchChallenge sets secretKey. postAjax uses
     * all of these, so it must come last.
     */
    private final String baseUrl;
    /**
     * Read only by httpPostForm; httpPostJson takes its target URL as an argument instead.
     */
    private final String postUrl;
    /**
     * Final, so the getters always have an object to read, but its values are overwritten step by
     * step and are not reset between sessions.
     */
    private final ChallengeState challengeState = new ChallengeState();
    /**
     * Sent as the lang query parameter to gettype, get and ajax, and also placed inside the
     * encrypted payload of get.
     */
    private String language;
    /**
     * Status of the latest GET helper call; the POST helpers keep their status in a local variable
     * and do not update this.
     */
    private int responseCode;
    /**
     * Starts as an empty object, so before a successful fetchType every lookup in postAjax misses
     * and the type info becomes "".
     */
    private JSONObject resultMap = new JSONObject();
    /**
     * Scratch list used only inside fetchChallenge: it is filled from static_servers, turned into
     * a string and cleared again.
     */
    private List<String> staticServers = new ArrayList<>();
    /**
     * Takes the values "api1", "gettype" and "get" as register, fetchType and fetchChallenge
     * start; postAjax leaves it unchanged.
     */
    private String currentApi;
    /**
     * Milliseconds. The GET helpers apply it to both connect and read; the POST helpers apply it
     * only to connect.
     */
    private int timeout = 5000;
    /**
     * Key that encrypts the postAjax payload; fetchChallenge sets it.
     */
    String secretKey;
    /**
     * Replaced by a new manager on each httpGet call, so it holds only that response's cookies;
     * httpPostForm sends them. It stays null until httpGet reaches its assignment.
     */
    private CookieManager cookieManager;
    /**
     * Created by httpGetWithCookies, which fetchType uses. httpGetWithHeaders, httpPostJson and
     * getCookieHeader all dereference it, so they need fetchType to have run first.
     */
    private CookieManager sessionCookieManager;
    /**
     * When set, a reply with a user_error key is passed to it instead of being parsed; when null,
     * such a reply is parsed as a normal one.
     */
    private ErrorListener errorListener;

    /**
     * Boxed Boolean, so it is null until the first request. Each helper sets it to true at entry
     * and back to false in its finally block.
     */
    public Boolean requesting;

    /**
     * Each of these four fields holds the last connection opened of its kind. The finally blocks
     * disconnect through the field rather than the local variable.
     */
    private HttpsURLConnection httpsGetConnection;
    private HttpsURLConnection httpsPostConnection;
    private HttpURLConnection httpGetConnection;
    private HttpURLConnection httpPostConnection;

    /**
     * baseUrl is the prefix used by register, postUrl is the target of httpPostForm, and lang
     * becomes the language field.
     */
    public CaptchaApiClient(String baseUrl, String postUrl, String lang) {
        this.baseUrl = baseUrl;
        this.postUrl = postUrl;
        this.language = lang;
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1. An IOException stops the copy
     * and the bytes read so far are still returned. The result is decoded with the default
     * charset, and the stream is not closed here.
     */
    private String readStream(InputStream inputStream) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        try {
            while ((len = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new String(out.toByteArray());
    }

    /**
     * Builds the URL by plain concatenation, so relUrl must carry its own leading '/' or '?'.
     * Response cookies go into a fresh cookieManager. The body is returned as described at the
     * class level, with 408 and -1 also mapped to null.
     */
    private String httpGet(String baseUrl, String relUrl) throws IOException {
        requesting = true;
        HttpsURLConnection conn = null;
        HttpURLConnection conn2 = null;
        URL url = new URL(baseUrl + relUrl);
        String protocol = url.getProtocol();
        // Compared in lower case, so "HTTPS" also takes this branch. Any scheme other than https
        // takes the plain HttpURLConnection branch below.
        if ("https".equals(protocol.toLowerCase())) {
            StringBuffer sb = new StringBuffer();
            try {
                conn = (HttpsURLConnection) url.openConnection();
                httpsGetConnection = conn;
                conn.setDoInput(true);
                conn.setDoOutput(false);
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(timeout);
                conn.setReadTimeout(timeout);
                conn.connect();
                // A new manager on each call drops cookies from any earlier httpGet.
                // HttpCookie.parse can yield several cookies from one header value; only the first
                // of each is kept.
                cookieManager = new CookieManager();
                Map<String, List<String>> headers = conn.getHeaderFields();
                if (headers.get("Set-Cookie") != null) {
                    List<String> cookies = headers.get("Set-Cookie");
                    if (cookies != null) {
                        for (String cookie : cookies) {
                            cookieManager.getCookieStore().add(null, HttpCookie.parse(cookie).get(0));
                        }
                    }
                }

                byte[] buffer = new byte[1024];
                InputStream is;
                is = conn.getInputStream();
                int len;
                while ((len = is.read(buffer)) != -1) {
                    sb.append(new String(buffer, 0, len, "UTF-8"));
                }
                is.close();
                // The status is read after the body. For 4xx and 5xx statuses getInputStream
                // throws first, so those end in the catch and yield null, not "".
                responseCode = conn.getResponseCode();
                // Examples: 200 returns the text, 408 or -1 returns null, and a non-error status
                // such as 204 returns "".
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    return sb.toString();
                } else if (responseCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT || responseCode == -1) {
                    return null;
                } else {
                    return "";
                }
            } catch (Exception e) {
                // Covers timeouts and parse errors. Callers call result.length() on this, which
                // throws into their own catch, so they end up returning null.
                return null;
            } finally {
                httpsGetConnection.disconnect();
                requesting = false;
            }
        } else {
            StringBuffer sb = new StringBuffer();
            // Unlike the https branch, opening the connection and reading headers happen outside
            // the try. Failures there leave this method as exceptions instead of a null return.
            conn2 = (HttpURLConnection) url.openConnection();
            httpGetConnection = conn2;
            conn2.setDoInput(true);
            conn2.setDoOutput(false);
            conn2.setRequestMethod("GET");
            conn2.setConnectTimeout(timeout);
            conn2.setReadTimeout(timeout);
            cookieManager = new CookieManager();
            Map<String, List<String>> headers = conn2.getHeaderFields();
            if (headers.get("Set-Cookie") != null) {
                List<String> cookies = headers.get("Set-Cookie");
                if (cookies != null) {
                    for (String cookie : cookies) {
                        cookieManager.getCookieStore().add(null, HttpCookie.parse(cookie).get(0));
                    }
                }
            }

            try {
                byte[] buffer = new byte[1024];
                InputStream is;
                is = conn2.getInputStream();
                int len;
                while ((len = is.read(buffer)) != -1) {
                    sb.append(new String(buffer, 0, len, "UTF-8"));
                }
                is.close();
                responseCode = conn2.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    return sb.toString();
                } else if (responseCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT || responseCode == -1) {
                    return null;
                } else {
                    return "";
                }
            } catch (Exception e) {
                return null;
            } finally {
                httpGetConnection.disconnect();
                requesting = false;
            }
        }
    }

    /**
     * Takes a full URL rather than base plus path. It adds each header entry and the cookies from
     * sessionCookieManager to the request. Unlike the other GET helpers, it stores no cookies from
     * the response.
     */
    private String httpGetWithHeaders(String url, Map<String, String> header) throws IOException {
        requesting = true;
        HttpsURLConnection conn = null;
        HttpURLConnection conn2 = null;
        URL urls = new URL(url);
        String protocol = urls.getProtocol();
        if ("https".equals(protocol.toLowerCase())) {
            StringBuffer sb = new StringBuffer();
            try {
                conn = (HttpsURLConnection) urls.openConnection();
                httpsGetConnection = conn;
                conn.setDoInput(true);
                conn.setDoOutput(false);
                conn.setRequestMethod("GET");
                if (header != null && !header.isEmpty()) {
                    for (Map.Entry<String, String> entry : header.entrySet()) {
                        conn.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
                // Each stored cookie's toString is joined with ";" and no space, e.g. cookies a=1
                // and b=2 give "a=1;b=2". This needs sessionCookieManager to be set; in the https
                // branch a null store ends in the catch and returns null.
                if (sessionCookieManager.getCookieStore().getCookies().size() > 0) {
                    conn.setRequestProperty("Cookie", TextUtils.join(";", sessionCookieManager.getCookieStore().getCookies()));
                }
                conn.setConnectTimeout(timeout);
                conn.setReadTimeout(timeout);

                byte[] buffer = new byte[1024];
                InputStream is;
                is = conn.getInputStream();
                int len;
                while ((len = is.read(buffer)) != -1) {
                    sb.append(new String(buffer, 0, len, "UTF-8"));
                }
                is.close();
                responseCode = conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    return sb.toString();
                } else if (responseCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT || responseCode == -1) {
                    return null;
                } else {
                    return "";
                }
            } catch (Exception e) {
                return null;
            } finally {
                httpsGetConnection.disconnect();
                requesting = false;
            }
        } else {
            StringBuffer sb = new StringBuffer();
            conn2 = (HttpURLConnection) urls.openConnection();
            httpGetConnection = conn2;
            conn2.setDoInput(true);
            conn2.setDoOutput(false);
            conn2.setRequestMethod("GET");
            if (header != null && !header.isEmpty()) {
                for (Map.Entry<String, String> entry : header.entrySet()) {
                    conn2.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // In the plain branch this runs outside the try, so a null sessionCookieManager throws
            // out of the method rather than returning null.
            if (sessionCookieManager.getCookieStore().getCookies().size() > 0) {
                conn2.setRequestProperty("Cookie", TextUtils.join(";", sessionCookieManager.getCookieStore().getCookies()));
            }
            conn2.setConnectTimeout(timeout);
            conn2.setReadTimeout(timeout);

            try {
                byte[] buffer = new byte[1024];
                InputStream is;
                is = conn2.getInputStream();
                int len;
                while ((len = is.read(buffer)) != -1) {
                    sb.append(new String(buffer, 0, len, "UTF-8"));
                }
                is.close();
                responseCode = conn2.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    return sb.toString();
                } else if (responseCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT || responseCode == -1) {
                    return null;
                } else {
                    return "";
                }
            } catch (Exception e) {
                return null;
            } finally {
                httpGetConnection.disconnect();
                requesting = false;
            }
        }
    }

    /**
     * Same flow as httpGet, but the response cookies go into a newly created sessionCookieManager,
     * which the later session calls read.
     */
    private String httpGetWithCookies(String baseUrl, String relUrl) throws IOException {
        requesting = true;
        HttpsURLConnection conn = null;
        HttpURLConnection conn2 = null;
        URL url = new URL(baseUrl + relUrl);
        String protocol = url.getProtocol();
        if ("https".equals(protocol.toLowerCase())) {
            StringBuffer sb = new StringBuffer();
            try {
                conn = (HttpsURLConnection) url.openConnection();
                httpsGetConnection = conn;
                conn.setDoInput(true);
                conn.setDoOutput(false);
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(timeout);
                conn.setReadTimeout(timeout);
                // Replacing the manager means a second fetchType discards the cookies from the
                // first one.
                sessionCookieManager = new CookieManager();
                Map<String, List<String>> headers = conn.getHeaderFields();
                if (headers.get("Set-Cookie") != null) {
                    List<String> cookies = headers.get("Set-Cookie");
                    if (cookies != null) {
                        for (String cookie : cookies) {
                            sessionCookieManager.getCookieStore().add(null, HttpCookie.parse(cookie).get(0));
                        }
                    }
                }

                byte[] buffer = new byte[1024];
                InputStream is;
                is = conn.getInputStream();
                int len;
                while ((len = is.read(buffer)) != -1) {
                    sb.append(new String(buffer, 0, len, "UTF-8"));
                }
                is.close();
                responseCode = conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    return sb.toString();
                } else if (responseCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT || responseCode == -1) {
                    return null;
                } else {
                    return "";
                }
            } catch (Exception e) {
                return null;
            } finally {
                httpsGetConnection.disconnect();
                requesting = false;
            }
        } else {
            StringBuffer sb = new StringBuffer();
            conn2 = (HttpURLConnection) url.openConnection();
            httpGetConnection = conn2;
            conn2.setDoInput(true);
            conn2.setDoOutput(false);
            conn2.setRequestMethod("GET");
            conn2.setConnectTimeout(timeout);
            conn2.setReadTimeout(timeout);
            // Created before the body is read, so sessionCookieManager exists even when reading
            // the body fails later.
            sessionCookieManager = new CookieManager();
            Map<String, List<String>> headers = conn2.getHeaderFields();
            if (headers.get("Set-Cookie") != null) {
                List<String> cookies = headers.get("Set-Cookie");
                if (cookies != null) {
                    for (String cookie : cookies) {
                        sessionCookieManager.getCookieStore().add(null, HttpCookie.parse(cookie).get(0));
                    }
                }
            }
            try {
                byte[] buffer = new byte[1024];
                InputStream is;
                is = conn2.getInputStream();
                int len;
                while ((len = is.read(buffer)) != -1) {
                    sb.append(new String(buffer, 0, len, "UTF-8"));
                }
                is.close();
                responseCode = conn2.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    return sb.toString();
                } else if (responseCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT || responseCode == -1) {
                    return null;
                } else {
                    return "";
                }
            } catch (Exception e) {
                return null;
            } finally {
                httpGetConnection.disconnect();
                requesting = false;
            }
        }
    }

    /**
     * Joins entries in the map's iteration order as key=value pairs separated by '&'. Example:
     * {a=1, b=2} becomes "a=1&b=2". Values are URL-encoded as UTF-8; keys are not, and encodeType is
     * not used.
     */
    private StringBuffer buildQuery(Map<String, String> params, String encodeType) {
        // With an empty map the final deleteCharAt gets index -1 and throws; the catch swallows it
        // and an empty buffer is returned. A null map is likewise caught and gives an empty body.
        StringBuffer ret = new StringBuffer();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                ret.append(entry.getKey());
                ret.append("=");
                ret.append(Uri.encode(entry.getValue()));
                ret.append("&");
            }
            // Removes the '&' appended after the last pair, e.g. "a=1&b=2&" becomes "a=1&b=2".
            ret.deleteCharAt(ret.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns null for a null or malformed address. httpPostJson and httpPostForm call getProtocol
     * on the result before their try blocks, so a bad URL reaches their caller as a
     * NullPointerException.
     */
    private URL toUrl(String reqUrl) {
        URL url = null;
        try {
            url = new URL(reqUrl);
        } catch (Exception e) {
            return null;
        }
        return url;
    }

    /**
     * Every check is delegated to the platform's default X509TrustManager.
     * Chains are accepted or rejected exactly as the system trust store decides.
     */
    public class PlatformTrustManager implements X509TrustManager {

        /**
         * Resolved when the object is constructed, so construction itself throws
         * IllegalStateException if no X509 manager exists. As an inner class it also needs an
         * enclosing CaptchaApiClient instance.
         */
        private final X509TrustManager platformManager = platformTrustManager();

        private X509TrustManager platformTrustManager() {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory load the platform's default trust store. The
                // loop then returns the first X509TrustManager found.
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        return (X509TrustManager) manager;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            throw new IllegalStateException("No X509TrustManager available");
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            platformManager.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            platformManager.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return platformManager.getAcceptedIssuers();
        }
    }

    /**
     * Sends the JSON text as the body, labelled as form-encoded, with cookies from
     * sessionCookieManager. Only 200 and -1 are treated specially, so 408 here returns "" rather
     * than null. encodeType is not read.
     */
    public String httpPostJson(String postUrl, JSONObject jsonObject, String encodeType) {
        requesting = true;
        HttpsURLConnection conn = null;
        HttpURLConnection conn2 = null;
        URL url = this.toUrl(postUrl);
        String protocol = url.getProtocol();
        if ("https".equals(protocol.toLowerCase())) {
            // Converted with the default charset. Content-Length is taken from this same array, so
            // the header always matches the bytes written.
            byte[] data = jsonObject.toString().getBytes();
            try {
                conn = (HttpsURLConnection) url.openConnection();
                httpsPostConnection = conn;
                String cookieHeader = "";
                if (sessionCookieManager.getCookieStore().getCookies().size() > 0) {
                    cookieHeader = TextUtils.join(";", sessionCookieManager.getCookieStore().getCookies());
                    conn.setRequestProperty("Cookie", cookieHeader);
                }
                conn.setConnectTimeout(timeout);
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setUseCaches(false);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("Content-Length", String.valueOf(data.length));
                OutputStream outStream = conn.getOutputStream();
                outStream.write(data);
                // Reading the status completes the write and waits for the reply. The body is read
                // only on 200; for example, a 404 or 500 returns "" without touching the input
                // stream.
                int res = conn.getResponseCode();
                if (res == HttpURLConnection.HTTP_OK) {
                    return readStream(conn.getInputStream());
                } else if (res == -1) {
                    return null;
                } else {
                    return "";
                }
            } catch (Exception e) {
                return null;
            } finally {
                // Disconnects through the field. The field was assigned right after
                // openConnection, so it refers to this call's connection.
                httpsPostConnection.disconnect();
                requesting = false;
            }
        } else {
            byte[] data = jsonObject.toString().getBytes();
            try {
                conn2 = (HttpURLConnection) url.openConnection();
                httpPostConnection = conn2;
                conn2.setConnectTimeout(timeout);
                conn2.setDoInput(true);
                conn2.setDoOutput(true);
                conn2.setRequestMethod("POST");
                conn2.setUseCaches(false);
                String cookieHeader = "";
                if (sessionCookieManager.getCookieStore().getCookies().size() > 0) {
                    cookieHeader = TextUtils.join(";", sessionCookieManager.getCookieStore().getCookies());
                    conn2.setRequestProperty("Cookie", cookieHeader);
                }
                conn2.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn2.setRequestProperty("Content-Length", String.valueOf(data.length));
                OutputStream outStream = conn2.getOutputStream();
                outStream.write(data);
                int res = conn2.getResponseCode();
                if (res == HttpURLConnection.HTTP_OK) {
                    return readStream(conn2.getInputStream());
                } else if (res == -1) {
                    return null;
                } else {
                    return "";
                }
            } catch (Exception e) {
                return null;
            } finally {
                httpPostConnection.disconnect();
                requesting = false;
            }
        }
    }

    /**
     * Posts buildQuery's encoding of params to the postUrl field. The Cookie header comes from
     * cookieManager, so httpGet (via register) must have run first; otherwise the null store ends
     * in the catch and null is returned.
     */
    public String httpPostForm(Map<String, String> params, String encodeType) {
        requesting = true;
        HttpsURLConnection conn = null;
        HttpURLConnection conn2 = null;
        URL url = this.toUrl(postUrl);
        String protocol = url.getProtocol();
        if ("https".equals(protocol.toLowerCase())) {
            // For example, {a=1, b=x y} encodes the value with Uri.encode, giving "a=1&b=x%20y".
            byte[] data = buildQuery(params, encodeType).toString().getBytes();
            try {
                conn = (HttpsURLConnection) url.openConnection();
                httpsPostConnection = conn;
                String cookieHeader = "";
                if (cookieManager.getCookieStore().getCookies().size() > 0) {
                    cookieHeader = TextUtils.join(";", cookieManager.getCookieStore().getCookies());
                    conn.setRequestProperty("Cookie", cookieHeader);
                }
                conn.setConnectTimeout(timeout);
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setUseCaches(false);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("Content-Length", String.valueOf(data.length));
                OutputStream outStream = conn.getOutputStream();
                outStream.write(data);
                int res = conn.getResponseCode();
                if (res == HttpURLConnection.HTTP_OK) {
                    return readStream(conn.getInputStream());
                } else if (res == -1) {
                    return null;
                } else {
                    return "";
                }
            } catch (Exception e) {
                return null;
            } finally {
                httpsPostConnection.disconnect();
                requesting = false;
            }
        } else {
            byte[] data = buildQuery(params, encodeType).toString().getBytes();
            try {
                conn2 = (HttpURLConnection) url.openConnection();
                httpPostConnection = conn2;
                conn2.setConnectTimeout(timeout);
                conn2.setDoInput(true);
                conn2.setDoOutput(true);
                conn2.setRequestMethod("POST");
                conn2.setUseCaches(false);
                String cookieHeader = "";
                if (cookieManager.getCookieStore().getCookies().size() > 0) {
                    cookieHeader = TextUtils.join(";", cookieManager.getCookieStore().getCookies());
                    conn2.setRequestProperty("Cookie", cookieHeader);
                }
                conn2.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn2.setRequestProperty("Content-Length", String.valueOf(data.length));
                OutputStream outStream = conn2.getOutputStream();
                outStream.write(data);
                int res = conn2.getResponseCode();
                if (res == HttpURLConnection.HTTP_OK) {
                    return readStream(conn2.getInputStream());
                } else if (res == -1) {
                    return null;
                } else {
                    return "";
                }
            } catch (Exception e) {
                return null;
            } finally {
                httpPostConnection.disconnect();
                requesting = false;
            }
        }
    }

    /**
     * 注册二次验证，获取 gt, challenge, success.
     *
     * @param relUrl 拼接在 baseUrl 之后的请求路径
     * @return 服务器响应的原始 JSONObject，失败时为 null
     */
    public JSONObject register(String relUrl) {
        // Parses the reply and copies success, challenge and gt from the nested "data" object if
        // present, otherwise from the top level. A missing key throws JSONException, so register
        // returns null even though the reply parsed.
        JSONObject reply = null;
        try {
            currentApi = "api1";
            // If httpGet returns null, result.length() throws and register returns null. An empty
            // result ("") also leaves reply null.
            String result = httpGet(baseUrl, relUrl);
            if (result.length() > 0) {
                reply = new JSONObject(result);
                if (reply.has("data")) {
                    JSONObject jsonObjectData = reply.getJSONObject("data");
                    challengeState.setSuccess(jsonObjectData.getInt("success"));
                    challengeState.setChallenge(jsonObjectData.getString("challenge"));
                    challengeState.setGt(jsonObjectData.getString("gt"));
                } else {
                    challengeState.setSuccess(reply.getInt("success"));
                    challengeState.setChallenge(reply.getString("challenge"));
                    challengeState.setGt(reply.getString("gt"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return reply;
    }

    /**
     * 提交二次验证数据（mi, m, light）到服务器，获取验证结果.
     *
     * @return 服务器响应的 JSONObject（data 字段内含验证结果）
     */
    public JSONObject postAjax(String mi, String m, String light) {
        // The m value loses its square brackets and then its spaces, e.g. "[12, 34]" becomes
        // "12,34".
        String mString = null;
        if (m != null) {
            mString = m.replace("[", "").replace("]", "");
        }
        String lightString = null;
        if (light != null) {
            // light also loses curly braces, e.g. "[{a: 1}]" ends as "a:1" after the space removal
            // below.
            lightString = light.replace("]", "").replace("[", "").replace("{", "").replace("}", "");
        }
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            // Arguments that are null are left out of the payload; the others have every space
            // removed.
            if (mi != null) data.put("mi", mi.replaceAll(" ", ""));
            if (mString != null) data.put("m", mString.replaceAll(" ", ""));
            if (lightString != null) data.put("light", lightString.replaceAll(" ", ""));
            // rp is CaptchaController.md5 of gt, challenge and the current time in milliseconds
            // concatenated, so it differs on each call.
            data.put("rp", CaptchaController.md5(challengeState.getGt() + challengeState.getChallenge() + System.currentTimeMillis()));
            json.put("gt", challengeState.getGt());
            json.put("challenge", challengeState.getChallenge());
            json.put("client_type", "android");
            try {
                // w is the hex form of the payload JSON encrypted with secretKey. If this throws,
                // for example before fetchChallenge has set a key, w is simply missing and the
                // request is still sent.
                json.put("w", String.valueOf(HexEncoder.encode(AesEncryptor.encrypt(data.toString(), secretKey))));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // gt, challenge and language are inserted as they are, without URL encoding; a null gt
            // becomes the text "null".
            String relUrl = "/ajax.php?gt=" + challengeState.getGt() + "&challenge=" + challengeState.getChallenge() + "&client_type=android&lang=" + language;
            // The host is the api_server stored by fetchChallenge, and the scheme is always https
            // regardless of apiUrl.
            String result = httpPostJson("https://" + challengeState.getApiServer() + relUrl, json, "utf-8");
            if (result.length() > 0) {
                // Removes every parenthesis anywhere in the text, including inside string values.
                // For example, ({"a":1}) becomes {"a":1}.
                result = result.replace("(", "").replace(")", "");
                JSONObject reply = new JSONObject(result);
                // With no listener, an error reply takes this normal path. If it has no "data",
                // getJSONObject throws and postAjax returns null.
                if (!reply.has("user_error") || errorListener == null) {
                    JSONObject jsonObjectData = reply.getJSONObject("data");
                    challengeState.setAjaxResult(jsonObjectData.getString("result"));
                    // The result string is looked up as a key in the gettype data. A result absent
                    // from resultMap gives "" as the type info.
                    challengeState.setTypeInfo(resultMap.has(jsonObjectData.getString("result")) ? resultMap.getString(jsonObjectData.getString("result")) : "");
                    // validate is only written when present, so a value from an earlier call is
                    // kept when the reply has none.
                    if (jsonObjectData.has("validate")) {
                        challengeState.setValidate(jsonObjectData.getString("validate"));
                    }
                    return reply;
                } else {
                    // user_error is URL-decoded as UTF-8. error_code has every ASCII letter
                    // removed, e.g. "e21" becomes "21". ChallengeState is left untouched on this
                    // path.
                    String error = URLDecoder.decode(reply.getString("user_error"), "utf-8");
                    errorListener.onError(error, reply.getString("error_code").replaceAll("[a-zA-Z]", ""));
                    return reply;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the body is "", or after any exception from the request, parsing or a
        // missing key.
        return null;
    }

    /**
     * 从注册响应中提取 gt, challenge, success.
     *
     * @return response 本身；为空或解析失败时为 null
     */
    public JSONObject handleResponse(JSONObject response) {
        // Same extraction as register, for a reply obtained elsewhere. It returns the same object
        // on success. An empty object returns null, and a null argument or a missing key ends in
        // the catch and also returns null.
        try {
            if (response.length() > 0) {
                if (response.has("data")) {
                    JSONObject jsonObjectData = response.getJSONObject("data");
                    challengeState.setSuccess(jsonObjectData.getInt("success"));
                    challengeState.setChallenge(jsonObjectData.getString("challenge"));
                    challengeState.setGt(jsonObjectData.getString("gt"));
                } else {
                    challengeState.setSuccess(response.getInt("success"));
                    challengeState.setChallenge(response.getString("challenge"));
                    challengeState.setGt(response.getString("gt"));
                }
                return response;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    public void setSuccess(int success) {
    }

    public void setErrorListener(ErrorListener listener) {
        this.errorListener = listener;
    }

    /**
     * True only when the stored success equals 1; 0 or any other value gives false.
     */
    public boolean isSuccess() {
        return challengeState.getSuccess() == 1;
    }

    public boolean isLogo() {
        return challengeState.isLogo();
    }

    public String getChallenge() {
        return challengeState.getChallenge();
    }

    public String getGt() {
        return challengeState.getGt();
    }

    public String getTypeInfo() {
        return challengeState.getTypeInfo();
    }

    public String getAjaxResult() {
        return challengeState.getAjaxResult();
    }

    public String getApiServer() {
        return challengeState.getApiServer();
    }

    public String getTheme() {
        return challengeState.getTheme();
    }

    public String getValidate() {
        return challengeState.getValidate();
    }

    public JSONObject fetchType() {
        // gt is read from challengeState, so register or handleResponse must have run first;
        // otherwise the query carries "gt=null".
        JSONObject jsonObject = null;
        try {
            currentApi = "gettype";
            String relUrl = "/gettype.php?gt=" + challengeState.getGt() + "&client_type=android&lang=" + language;
            // The full URL is passed as baseUrl with an empty relUrl. This call replaces
            // sessionCookieManager, which fetchChallenge, postAjax and getCookieHeader rely on, so
            // it must run before them.
            String result = httpGetWithCookies(apiUrl + relUrl, "");
            if (result.length() > 0) {
                // Unwraps parentheses around the JSON the same way postAjax does, removing every
                // '(' and ')'.
                result = result.replace("(", "").replace(")", "");
                jsonObject = new JSONObject(result);
                if (!jsonObject.has("user_error") || errorListener == null) {
                    // resultMap is replaced only when the reply takes this path. postAjax later
                    // uses it to map its result string to the stored value.
                    resultMap = jsonObject.getJSONObject("data");
                    return jsonObject;
                } else {
                    // On this error path resultMap keeps its previous contents, so postAjax later
                    // maps results with the older data.
                    String error = URLDecoder.decode(jsonObject.getString("user_error"), "utf-8");
                    errorListener.onError(error, jsonObject.getString("error_code").replaceAll("[a-zA-Z]", ""));
                    return jsonObject;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public JSONObject fetchChallenge() {
        String encryptedData = "";
        String encryptedKey = "";
        // A new secretKey is made on every call. postAjax encrypts with the latest one, so it has
        // to follow the fetchChallenge whose key was sent.
        secretKey = RandomKey.generate(16);
        try {
            // The random key is RSA-encrypted with RsaEncryptor.publicKey. If either encryption
            // throws, the failed value stays "" and the get request is still sent.
            encryptedKey = RsaEncryptor.encrypt(secretKey, (RSAPublicKey) RsaEncryptor.parsePublicKey(RsaEncryptor.publicKey));
            JSONObject jsonObject = new JSONObject();
            // The encrypted payload holds only the language, e.g. {"lang":"en"}.
            jsonObject.put("lang", language);
            encryptedData = String.valueOf(HexEncoder.encode(AesEncryptor.encrypt(jsonObject.toString(), secretKey)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONObject jsonObject = null;
        try {
            currentApi = "get";
            // the RSA-encrypted key is appended directly after the encrypted payload
            String relUrl = "/get.php?gt=" + challengeState.getGt() + "&challenge=" + challengeState.getChallenge() + "&client_type=android&lang=" + language + "&client_type=android&w=" + encryptedData + encryptedKey;
            // Passes no extra headers. httpGetWithHeaders still attaches the cookies saved by
            // fetchType.
            String result = httpGetWithHeaders(apiUrl + relUrl, null);
            if (result.length() > 0) {
                result = result.replace("(", "").replace(")", "");
                jsonObject = new JSONObject(result);
                if (!jsonObject.has("user_error") || errorListener == null) {
                    JSONObject jData = jsonObject.getJSONObject("data");
                    // The setters run in order, so if a later key such as logo or static_servers
                    // is missing, the earlier values are already stored when the method returns
                    // null.
                    challengeState.setApiServer(jData.getString("api_server"));
                    challengeState.setTheme(jData.getString("theme"));
                    challengeState.setLogo(jData.getBoolean("logo"));
                    // The array is copied into the list and stored as the list's toString, e.g.
                    // ["a","b"] becomes "[a, b]". The clear that follows keeps the next call from
                    // adding to old entries.
                    JSONArray staticServersArray = jData.getJSONArray("static_servers");
                    for (int i = 0; i < staticServersArray.length(); i++) {
                        staticServers.add(staticServersArray.getString(i));
                    }
                    challengeState.setStaticServers(staticServers.toString());
                    staticServers.clear();
                    return jsonObject;
                } else {
                    String error = URLDecoder.decode(jsonObject.getString("user_error"), "utf-8");
                    errorListener.onError(error, jsonObject.getString("error_code").replaceAll("[a-zA-Z]", ""));
                    return jsonObject;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 返回 gettype 请求所得的 Cookie，以 ";" 连接.
     */
    public String getCookieHeader() {
        // Returns "" when the store has no cookies. It throws NullPointerException if fetchType
        // has never created sessionCookieManager.
        return TextUtils.join(";", sessionCookieManager.getCookieStore().getCookies());
    }

    /**
     * 服务器返回 user_error 时的回调.
     */
    public interface ErrorListener {
        /**
         * error is the URL-decoded user_error text; code is error_code with its letters removed.
         */
        void onError(String error, String code);
    }
}
