/*
 * Stand-in for the captcha service, which can't be had here: the account server's two captcha
 * endpoints (start-captcha, verify-graphic; CaptchaManager.baseUrl) and the captcha provider
 * (CaptchaApiClient.apiUrl: gettype.php, get.php, ajax.php, the puzzle page and its answer.php), all
 * served over https on 127.0.0.1 with a certificate made at start by the JDK's keytool. Challenges are issued per mobile and checked for real: downtime (provider down) wants
 * md5(challenge), online wants the validate issued when the page's puzzle (a sum) was solved. A
 * mobile whose captcha passed may be sent one SMS code (StandInServer.sendVerifyCode).
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.Map;
import java.util.Set;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class CaptchaService {

    /** The app's captcha id at the provider. */
    private static final String GT = "7c25da6fae21f7a4f1a5b1e3c0d9e8b6";
    /** PKCS#8 private half of the project's own key pair whose public half is com.geetest.sdk.RsaEncryptor.publicKey. */
    private static final String PRIVATE_KEY = "MIICeAIBADANBgkqhkiG9w0BAQEFAASCAmIwggJeAgEAAoGBAKwYcEqMR6uqmVAGeUaWNqr0YbDUxqEcRi7AW6oc8tOr3yl0u4pXiDTtM/1v23pz7oUCkO37uy+gpxUGs68KQ7hOWhe9qlltVQ1PLqPICiKS9qNJpAZ4XblnA9FU/6i/kRpsjxCcHYaMmlvuqFyVDGRjE2XsamuHaMhyc4zFmySVAgMBAAECgYBhUHR3Azon7ZFCOlbrvldtdkGjn74uLnHVT/rFiBcb8M2BgLvn77Va0GMcxdrjNJlE532SxU1FEmBIuIB006YUrWN8XzvSGBqQHHPaHMP1QgasldpkkYTRjjS6t/kGeww6yChkVdFY9Ju13BUY0nYzq+QhNmxVFdpUnL6acPWZpQJBAOGAHBDw6TQameC/nE+zcz9NP6zgCkDDSBZD26sZTbL+7EDd+Jva0ce7UHmxuluuQcJcQEXf3ykoXYAyq03pIuMCQQDDXzJfmKa06q1MfQ/oQo4ZktZluToJYTze1ie9ui7y08dremhKRiec/MJi8qmMrUc346y5UCjBQn5rTlmQghwnAkEAj3DGaaBVN2eUanp4G9qyfJnO31DENN4DhOY1XWkDG9E8xyZrdfiDaOGmF0MOoDMAcXntCIWXlr6ue1W/0hdysQJBAI5oI3We9VTGAk/QkPnBGYb2iyRWoUEZCZ98Bje7MGF7kM58yOvquxEpBB/PtVp/K3xHjiz9itdjunZJA+vbit0CQQC/612o2On25YZjcdX0HpnzG/qJy9HcBD1MD2jH3H8Bf+F23QXxHGA2BQUyNm+viK80c1XFUrxvJAlbJ3fZ5sbP";
    /** get.php's w ends with the RSA-encrypted key: 128 bytes as hex. */
    private static final int RSA_HEX = 256;
    private static final String TYPE = "calc";
    private static final char[] STORE_PASS = "standin".toCharArray();
    private static KeyStore keyStore;

    private final SecureRandom random = new SecureRandom();
    private final HttpsServer https;
    private final String host;
    private final Map<String, Challenge> challenges = new HashMap<>();
    private final Set<String> passedMobiles = new HashSet<>();
    private boolean down;

    private static final class Challenge {
        final String mobile;
        final boolean down;
        String key;       // get.php's AES key
        boolean typeSent; // ajax.php answered the puzzle type
        int answer;       // the sum the page on screen asks; 0 = none
        String validate;  // issued when the puzzle was solved

        Challenge(String mobile, boolean down) {
            this.mobile = mobile;
            this.down = down;
        }
    }

    /** Refused request: answered with this HTTP status and text, as the provider does. */
    private static final class Refused extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private interface Step {
        String handle(Map<String, String> query, String body) throws Refused, GeneralSecurityException;
    }

    /** Starts the account server's captcha endpoints and the provider on https. */
    CaptchaService() throws IOException {
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/api/useraccount/start-captcha", step("GET", "application/json", this::startCaptcha));
        https.createContext("/api/useraccount/verify-graphic", step("POST", "application/json", this::verifyGraphic));
        https.createContext("/gettype.php", step("GET", "application/json", this::getType));
        https.createContext("/get.php", step("GET", "application/json", this::get));
        https.createContext("/ajax.php", step("POST", "application/json", this::ajax));
        https.createContext("/static/" + TYPE + ".html", step("GET", "text/html; charset=utf-8", this::page));
        https.createContext("/answer.php", step("POST", "application/json", this::answer));
        https.start();
        host = "127.0.0.1:" + https.getAddress().getPort();
    }

    /** "https://127.0.0.1:&lt;port&gt;", the base URL of the captcha endpoints and the provider. */
    public String baseUrl() {
        return "https://" + host;
    }

    /** The provider's self-signed certificate, for a client to trust. */
    public X509Certificate certificate() {
        try {
            return (X509Certificate) keyStore.getCertificate("standin");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** While down, start-captcha answers success 0 (downtime mode) and the provider is not used. */
    public synchronized void setDown(boolean down) {
        this.down = down;
    }

    /** True once for a mobile whose captcha passed; the pass is used up. */
    synchronized boolean passed(String mobile) {
        return passedMobiles.remove(mobile);
    }

    void stop() {
        https.stop(0);
    }

    // ---------------------------------------------------------------- account server

    private String startCaptcha(Map<String, String> query, String body) {
        String challenge = hex(16);
        challenges.put(challenge, new Challenge(query.getOrDefault("mobile", ""), down));
        return "{\"success\":" + (down ? 0 : 1) + ",\"challenge\":\"" + challenge + "\",\"gt\":\"" + GT + "\"}";
    }

    /** One try per challenge; the form's mobile must be the one the challenge was issued for. */
    private String verifyGraphic(Map<String, String> query, String body) {
        Map<String, String> form = form(body);
        String challenge = form.getOrDefault("geetest_challenge", "");
        String validate = form.getOrDefault("geetest_validate", "");
        Challenge c = challenges.remove(challenge);
        String expected = c == null ? null : c.down ? md5(challenge) : c.validate;
        if (expected == null || !expected.equals(validate) || !(validate + "|jordan").equals(form.get("geetest_seccode"))
                || !c.mobile.equals(form.getOrDefault("mobile", ""))) {
            return "{\"code\":\"10103\",\"msg\":\"安全验证未通过，请重试\"}";
        }
        passedMobiles.add(c.mobile);
        return "{\"code\":\"0\",\"msg\":\"验证通过\"}";
    }

    // ---------------------------------------------------------------- provider

    private String getType(Map<String, String> query, String body) throws Refused {
        if (!GT.equals(query.get("gt"))) {
            throw new Refused(403, "unknown gt");
        }
        return "{\"data\":{\"" + TYPE + "\":\"/static/" + TYPE + ".html\",\"aspect_radio\":{\"" + TYPE + "\":60}}}";
    }

    /** w = hex(AES({"lang"}, K)) + hex(RSA(K)); K is kept for the challenge's ajax step. */
    private String get(Map<String, String> query, String body) throws Refused, GeneralSecurityException {
        Challenge c = online(query.get("gt"), query.get("challenge"));
        String w = query.getOrDefault("w", "");
        if (w.length() <= RSA_HEX) {
            throw new Refused(400, "bad w");
        }
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY))));
        String key = new String(rsa.doFinal(unhex(w.substring(w.length() - RSA_HEX))), StandardCharsets.UTF_8);
        if (!decrypt(w.substring(0, w.length() - RSA_HEX), key).has("lang")) {
            throw new Refused(400, "bad w");
        }
        c.key = key;
        return "{\"data\":{\"api_server\":\"" + host + "\",\"theme\":\"light\",\"logo\":true,\"static_servers\":[\"" + host + "/static/\"]}}";
    }

    /** Body {"gt","challenge","client_type","w"}, w = hex(AES({"mi","m","light","rp"}, K)); answers the puzzle type. */
    private String ajax(Map<String, String> query, String body) throws Refused, GeneralSecurityException {
        Challenge c = online(query.get("gt"), query.get("challenge"));
        JsonObject json = JsonParser.parseString(body).getAsJsonObject();
        if (c.key == null || !json.has("w") || !decrypt(json.get("w").getAsString(), c.key).has("rp")) {
            throw new Refused(400, "bad w");
        }
        c.typeSent = true;
        return "{\"data\":{\"result\":\"" + TYPE + "\"}}";
    }

    /** The puzzle page: a new sum on every load. Its script reports through the app's "gt3" interface. */
    private String page(Map<String, String> query, String body) throws Refused {
        Challenge c = online(query.get("gt"), query.get("challenge"));
        if (!c.typeSent) {
            throw new Refused(403, "no puzzle for this challenge");
        }
        int a = 10 + random.nextInt(40);
        int b = 10 + random.nextInt(40);
        c.answer = a + b;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<style>body{font:16px sans-serif;text-align:center;margin:12px}input{width:5em}</style></head>"
                + "<body><p>安全验证：<b id=\"q\">" + a + " + " + b + "</b> = ?</p>"
                + "<p><input id=\"a\" type=\"number\"> <button onclick=\"send()\">确定</button></p>"
                + "<p><a href=\"#\" onclick=\"gt3.refresh()\">换一题</a> <a href=\"#\" onclick=\"gt3.close()\">关闭</a></p>"
                + "<script>function send(){var x=new XMLHttpRequest();"
                + "x.open('POST','/answer.php?challenge=" + query.get("challenge") + "');"
                + "x.onload=function(){var r=JSON.parse(x.responseText);gt3.result(r.success==1,JSON.stringify(r.data||{}));};"
                + "x.onerror=function(){gt3.result(false,'');};"
                + "x.send('answer='+document.getElementById('a').value);}gt3.ready();</script></body></html>";
    }

    /** One try per page: the right sum issues the validate the verify-graphic step wants. */
    private String answer(Map<String, String> query, String body) throws Refused {
        String challenge = query.getOrDefault("challenge", "");
        Challenge c = challenges.get(challenge);
        if (c == null || c.answer == 0) {
            throw new Refused(403, "no puzzle on screen");
        }
        boolean right = String.valueOf(c.answer).equals(form(body).get("answer"));
        c.answer = 0;
        if (!right) {
            return "{\"success\":0}";
        }
        c.validate = hex(16);
        return "{\"success\":1,\"data\":{\"geetest_challenge\":\"" + challenge + "\",\"geetest_validate\":\"" + c.validate
                + "\",\"geetest_seccode\":\"" + c.validate + "|jordan\"}}";
    }

    private Challenge online(String gt, String challenge) throws Refused {
        Challenge c = challenges.get(challenge);
        if (!GT.equals(gt) || c == null || c.down) {
            throw new Refused(403, "unknown challenge");
        }
        return c;
    }

    private static JsonObject decrypt(String hex, String key) throws GeneralSecurityException {
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(new byte[16]));
        return JsonParser.parseString(new String(aes.doFinal(unhex(hex)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    // ---------------------------------------------------------------- HTTP

    private HttpHandler step(String method, String contentType, Step step) {
        return ex -> {
            try {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                if (!method.equals(ex.getRequestMethod())) {
                    send(ex, 405, "text/plain", method + " only");
                    return;
                }
                String reply;
                synchronized (this) {
                    reply = step.handle(form(ex.getRequestURI().getRawQuery()), body);
                }
                send(ex, 200, contentType, reply);
            } catch (Refused e) {
                send(ex, e.status, "text/plain", e.getMessage());
            } catch (GeneralSecurityException | RuntimeException e) {
                send(ex, 400, "text/plain", String.valueOf(e));
            } finally {
                ex.close();
            }
        };
    }

    private static void send(HttpExchange ex, int status, String contentType, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> form = new HashMap<>();
        if (encoded != null) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return form;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private static byte[] unhex(String hex) {
        return HexFormat.of().parseHex(hex);
    }

    private static String md5(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A key pair and self-signed certificate for 127.0.0.1, made once per process with keytool. */
    private static synchronized SSLContext sslContext() throws IOException {
        try {
            if (keyStore == null) {
                File file = File.createTempFile("standin-captcha", ".p12");
                file.delete();
                try {
                    Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                            "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "7",
                            "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12",
                            "-keystore", file.getPath(), "-storepass", new String(STORE_PASS)).redirectErrorStream(true).start();
                    String out = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                    if (keytool.waitFor() != 0) {
                        throw new IOException("keytool failed: " + out);
                    }
                    KeyStore store = KeyStore.getInstance("PKCS12");
                    try (InputStream in = new FileInputStream(file)) {
                        store.load(in, STORE_PASS);
                    }
                    keyStore = store;
                } finally {
                    file.delete();
                }
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, STORE_PASS);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }
}
