/*
 * Stand-in for the app's account and forum servers, which can't be had here: the account server
 * (AccountClient.baseUrl; AccountApi: send SMS code, log in with mobile + code, refresh and check
 * tokens) and the forum server (ForumApi: env links, forums, question tabs and articles, the daily
 * vote, insurance plans and disease check, the user's orders and guard link), plus the images and
 * H5 pages their answers point at. One local HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver);
 * its data is /standin/data.json on the class path, its state (codes, users, tokens, votes) lives
 * in memory for the life of one server.
 */
package standin;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public final class StandInServer {

    // Business codes the app reads (GAPS §5), and the stand-in's own for bad input.
    private static final int OK = 0;
    private static final int BAD_PARAM = 10100;
    private static final int BAD_MOBILE = 10101;
    private static final int BAD_CODE = 10102;
    private static final int REFRESH_FAILED = 10301;
    private static final int NOT_LOGGED_IN = 20102;
    private static final int TOKEN_EXPIRED = 20203;
    private static final int FORUM_TOKEN_EXPIRED = 20205;
    private static final int NO_SUCH_VOTE = 40001;
    private static final int ALREADY_VOTED = 40002;
    private static final int CAPTCHA_NEEDED = 200001;

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");
    private static final Pattern IMAGE = Pattern.compile("/img/([\\w-]+)\\.png");

    private final SecureRandom random = new SecureRandom();
    private final JsonObject data;
    private final HttpServer http;
    public final CaptchaService captcha;
    private final String baseUrl;
    private final Map<String, Api> routes = new HashMap<>();

    private final Map<String, User> users = new LinkedHashMap<>();        // by mobile
    private final Map<String, Code> pendingCodes = new HashMap<>();       // by mobile, not yet used
    private final Map<String, String> lastCodes = new HashMap<>();        // by mobile, last sent
    private final Map<String, Session> bySdToken = new HashMap<>();
    private final Map<String, Session> byRefreshToken = new HashMap<>();
    private final Map<String, Integer> optionVotes = new LinkedHashMap<>(); // option uuid -> count
    private final Map<String, String> votedOption = new HashMap<>();      // userId -> option uuid
    private final Map<String, byte[]> pngs = new HashMap<>();
    private int nextUserId = 100001;
    private int failNextStatus;

    private static final class User {
        String userId, uniqId, cryptoUserId, mobile, nickname, headImgUrl, policyLink;
        boolean hasNewHzOrder, hasNewSdbOrder;
    }

    private static final class Session {
        User user;
        String sdToken, refreshToken;
        long sdExpiry, refreshExpiry;
    }

    private record Code(String value, long expiry) {}

    /** A business error: answered as HTTP 200 with this code, message and data. */
    private static final class Fail extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;
        final Object data;

        Fail(int code, String message) {
            this(code, message, null);
        }

        Fail(int code, String message, Object data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    private interface Api {
        Object handle(Map<String, String> form, String token) throws Fail;
    }

    // ---------------------------------------------------------------- public API

    /** Loads /standin/data.json and starts serving on 127.0.0.1 at a free port. */
    public static StandInServer start() {
        try {
            return new StandInServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:&lt;port&gt;", with no trailing slash. */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        captcha.stop();
    }

    /** The last SMS code sent to this mobile (used or not), or null if none was sent. */
    public synchronized String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    /** Every sdToken issued so far expires now; refresh tokens stay valid. */
    public synchronized void expireTokens() {
        long past = System.currentTimeMillis() - 1;
        for (Session session : bySdToken.values()) {
            session.sdExpiry = past;
        }
    }

    /** The next /api/ request is answered with this HTTP status (300..599) instead of being served. */
    public synchronized void failNext(int httpStatus) {
        failNextStatus = httpStatus;
    }

    // ---------------------------------------------------------------- setup

    private StandInServer() throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin/data.json")) {
            if (in == null) {
                throw new IOException("/standin/data.json is not on the class path");
            }
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            User user = newUser(str(u, "mobile"), u);
            users.put(user.mobile, user);
        }
        for (JsonElement e : vote().getAsJsonArray("options")) {
            optionVotes.put(str(e.getAsJsonObject(), "uuid"), e.getAsJsonObject().get("votes").getAsInt());
        }

        routes.put("/api/useraccount/sendVerifyCode", this::sendVerifyCode);
        routes.put("/api/account/v2/registerWithMobile", this::registerWithMobile);
        routes.put("/api/account/v2/refreshToken", this::refreshToken);
        routes.put("/api/account/v2/valid-token", this::validToken);
        routes.put("/api/forum/app/env", (form, token) -> data.get("env"));
        routes.put("/api/forum/forumList", (form, token) -> data.get("forums"));
        routes.put("/api/forum/problem/list", (form, token) -> data.get("tabs"));
        routes.put("/api/forum/problem/article", this::articles);
        routes.put("/api/forum/vote/getByTop", (form, token) -> ballot(null));
        routes.put("/api/forum/vote/getByTag", (form, token) -> ballot(login(token)));
        routes.put("/api/forum/vote/vote", this::vote);
        routes.put("/api/forum/app/hasNewOrder", this::hasNewOrder);
        routes.put("/api/forum/app/hzInsurancePlan", this::insurancePlan);
        routes.put("/api/forum/app/hzInsurancePlan/checkDiseaseSupport", this::checkDiseaseSupport);
        routes.put("/api/forum/app/hzOrderEnsurePageLink",
                (form, token) -> obj("hzEnsurePageLink", login(token).policyLink));

        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/", this::exchange);
        captcha = new CaptchaService();
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.startsWith("/api/")) {
                api(ex, path, body);
            } else if (path.startsWith("/img/") && "GET".equals(method)) {
                byte[] png = png(path);
                if (png != null) {
                    send(ex, 200, "image/png", png);
                } else {
                    send(ex, 404, "text/plain", "no such image");
                }
            } else if (path.startsWith("/h5/") && "GET".equals(method) && page(path) != null) {
                send(ex, 200, "text/html; charset=utf-8", page(path));
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path, byte[] body) throws IOException {
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> form;
        try {
            form = parseForm(ex.getRequestURI().getRawQuery());
            if (contentType.contains("x-www-form-urlencoded")) {
                form.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            }
        } catch (IllegalArgumentException e) {
            send(ex, 400, "text/plain", "malformed form: " + e.getMessage());
            return;
        }
        String token = ex.getRequestHeaders().getFirst("AuthorizationV2");
        if (token == null || token.isEmpty()) {
            token = form.getOrDefault("token", "");
        }

        JsonObject reply = new JsonObject();
        synchronized (this) {
            if (failNextStatus != 0) {
                int status = failNextStatus;
                failNextStatus = 0;
                send(ex, status, "text/plain", "stand-in failure " + status);
                return;
            }
            Api handler = routes.get(path);
            if (handler == null) {
                send(ex, 404, "text/plain", "no such API: " + path);
                return;
            }
            Object result;
            try {
                result = handler.handle(form, token.trim());
                reply.addProperty("code", OK);
                reply.addProperty("message", "success");
            } catch (Fail fail) {
                result = fail.data;
                reply.addProperty("code", fail.code);
                reply.addProperty("message", fail.getMessage());
            }
            reply.add("data", absolute(GSON.toJsonTree(result)));
        }
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply));
    }

    private static Map<String, String> parseForm(String encoded) {
        Map<String, String> form = new HashMap<>();
        if (encoded == null) {
            return form;
        }
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            form.put(key, value);
        }
        return form;
    }

    private static void send(HttpExchange ex, int status, String contentType, String text) throws IOException {
        send(ex, status, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            ex.getResponseBody().write(bytes);
        }
    }

    /** Paths of the server's own images and pages ("/img/…", "/h5/…") become URLs on this server. */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject copy = new JsonObject();
            e.getAsJsonObject().entrySet().forEach(en -> copy.add(en.getKey(), absolute(en.getValue())));
            return copy;
        }
        if (e.isJsonArray()) {
            JsonArray copy = new JsonArray();
            e.getAsJsonArray().forEach(item -> copy.add(absolute(item)));
            return copy;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("/h5/") || s.startsWith("/img/")) {
                return new JsonPrimitive(baseUrl + s);
            }
        }
        return e;
    }

    /** A small solid-colour PNG for /img/&lt;name&gt;.png, colour from data.json "images". */
    private synchronized byte[] png(String path) throws IOException {
        Matcher m = IMAGE.matcher(path);
        JsonObject colours = data.getAsJsonObject("images");
        if (!m.matches() || !colours.has(m.group(1))) {
            return null;
        }
        byte[] cached = pngs.get(m.group(1));
        if (cached == null) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int[] pixels = new int[64 * 64];
            Arrays.fill(pixels, Color.decode(colours.get(m.group(1)).getAsString()).getRGB());
            image.setRGB(0, 0, 64, 64, pixels, 0, 64);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            cached = out.toByteArray();
            pngs.put(m.group(1), cached);
        }
        return cached;
    }

    /** A small HTML page for /h5/…, titled by the longest matching prefix in data.json "pages". */
    private String page(String path) {
        String title = null;
        int matched = -1;
        for (Map.Entry<String, JsonElement> en : data.getAsJsonObject("pages").entrySet()) {
            if (path.startsWith(en.getKey()) && en.getKey().length() > matched) {
                title = en.getValue().getAsString();
                matched = en.getKey().length();
            }
        }
        if (title == null) {
            return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>" + path + "</p></body></html>";
    }

    // ---------------------------------------------------------------- account

    private Object sendVerifyCode(Map<String, String> form, String token) throws Fail {
        String mobile = mobile(form);
        if (strings(data.getAsJsonArray("riskyMobiles")).contains(mobile) && !captcha.passed(mobile)) {
            throw new Fail(CAPTCHA_NEEDED, "请完成安全验证", obj("cryptoMobile", mask(mobile)));
        }
        String code = String.format("%04d", random.nextInt(10000));
        pendingCodes.put(mobile, new Code(code, System.currentTimeMillis() + seconds("codeTtlSeconds")));
        lastCodes.put(mobile, code);
        // No SMS leaves this method, unlike the account server's send-code endpoint: the
        // four-digit code is only printed to standard output here, and kept in pendingCodes and
        // lastCodes, so a test reads it back through lastCode.
        System.out.println("[sms] to " + mobile + " code " + code);
        return obj("cryptoMobile", mask(mobile));
    }

    private Object registerWithMobile(Map<String, String> form, String token) throws Fail {
        String mobile = mobile(form);
        Code code = pendingCodes.get(mobile);
        if (code == null || code.expiry() < System.currentTimeMillis()
                || !code.value().equals(form.getOrDefault("verifyCode", "").trim())) {
            throw new Fail(BAD_CODE, "验证码错误");
        }
        pendingCodes.remove(mobile);
        User user = users.computeIfAbsent(mobile, m -> newUser(m, data.getAsJsonObject("newUser")));
        return userInfo(openSession(user));
    }

    private Object refreshToken(Map<String, String> form, String token) throws Fail {
        Session old = refreshSession(form);
        bySdToken.remove(old.sdToken);
        byRefreshToken.remove(old.refreshToken);
        return userInfo(openSession(old.user));
    }

    private Object validToken(Map<String, String> form, String token) throws Fail {
        Session session = refreshSession(form);
        if (!session.sdToken.equals(form.getOrDefault("token", ""))
                || session.sdExpiry < System.currentTimeMillis()) {
            throw new Fail(TOKEN_EXPIRED, "登录已过期");
        }
        return userInfo(session);
    }

    /** The live session of the form's refreshToken, else 10301. */
    private Session refreshSession(Map<String, String> form) throws Fail {
        Session session = byRefreshToken.get(form.getOrDefault("refreshToken", ""));
        if (session == null || session.refreshExpiry < System.currentTimeMillis()) {
            throw new Fail(REFRESH_FAILED, "登录已失效，请重新登录");
        }
        return session;
    }

    /** The user of a live sdToken, for the forum APIs: none/unknown → 20102, expired → 20205. */
    private User login(String token) throws Fail {
        Session session = bySdToken.get(token);
        if (session == null) {
            throw new Fail(NOT_LOGGED_IN, "请先登录");
        }
        if (session.sdExpiry < System.currentTimeMillis()) {
            throw new Fail(FORUM_TOKEN_EXPIRED, "登录已过期");
        }
        return session.user;
    }

    private String mobile(Map<String, String> form) throws Fail {
        String mobile = form.getOrDefault("mobile", "").trim();
        if (!MOBILE.matcher(mobile).matches()) {
            throw new Fail(BAD_MOBILE, "请输入正确的手机号");
        }
        return mobile;
    }

    private User newUser(String mobile, JsonObject from) {
        User user = new User();
        user.userId = String.valueOf(nextUserId++);
        user.uniqId = hex(8);
        user.cryptoUserId = sha256("standin-user:" + user.userId).substring(0, 32);
        user.mobile = mobile;
        user.nickname = from.has("nickname") ? str(from, "nickname") : "用户" + mobile.substring(7);
        user.headImgUrl = str(from, "headImgUrl");
        user.policyLink = str(from, "policyLink");
        user.hasNewHzOrder = from.get("hasNewHzOrder").getAsBoolean();
        user.hasNewSdbOrder = from.get("hasNewSdbOrder").getAsBoolean();
        return user;
    }

    private Session openSession(User user) {
        Session session = new Session();
        session.user = user;
        session.sdToken = hex(16);
        session.refreshToken = hex(16);
        long now = System.currentTimeMillis();
        session.sdExpiry = now + seconds("tokenTtlSeconds");
        session.refreshExpiry = now + seconds("refreshTtlSeconds");
        bySdToken.put(session.sdToken, session);
        byRefreshToken.put(session.refreshToken, session);
        return session;
    }

    private static JsonObject userInfo(Session session) {
        User u = session.user;
        return obj("sdToken", session.sdToken, "refreshToken", session.refreshToken, "userId", u.userId,
                "uniqId", u.uniqId, "cryptoUserId", u.cryptoUserId, "mobile", u.mobile,
                "nickname", u.nickname, "headImgUrl", u.headImgUrl, "bindMobile", true);
    }

    // ---------------------------------------------------------------- forum

    private Object articles(Map<String, String> form, String token) throws Fail {
        int page = number(form, "page", 1);
        int pageSize = number(form, "pageSize", 10);
        String problemUuid = form.getOrDefault("problemUuid", "");
        List<JsonObject> matching = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("articles")) {
            if (str(e.getAsJsonObject(), "problemUuid").equals(problemUuid)) {
                matching.add(e.getAsJsonObject());
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (int i = (page - 1) * pageSize; i < Math.min(matching.size(), page * pageSize); i++) {
            JsonObject a = matching.get(i);
            rows.add(obj("articleLink", "/h5/article/" + str(a, "id"), "article",
                    obj("title", str(a, "title"), "summary", str(a, "summary"), "coverImageUrl", str(a, "coverImageUrl"))));
        }
        return obj("data", rows);
    }

    /** The daily vote as seen by this user (null = guest). */
    private JsonObject ballot(User user) {
        JsonObject vote = vote();
        String mine = user == null ? null : votedOption.get(user.userId);
        int[] counts = optionVotes.values().stream().mapToInt(Integer::intValue).toArray();
        int[] percents = percents(counts);
        List<JsonObject> options = new ArrayList<>();
        int i = 0;
        for (JsonElement e : vote.getAsJsonArray("options")) {
            String uuid = str(e.getAsJsonObject(), "uuid");
            options.add(obj("myVoted", uuid.equals(mine), "votePercent", percents[i++],
                    "option", obj("uuid", uuid, "content", str(e.getAsJsonObject(), "content"))));
        }
        return obj("hasVoted", mine != null, "voteCount", Arrays.stream(counts).sum(),
                "link", str(vote, "link"),
                "ballot", obj("uuid", str(vote, "uuid"), "title", str(vote, "title"), "description", str(vote, "description")),
                "optionList", options);
    }

    private Object vote(Map<String, String> form, String token) throws Fail {
        User user = login(token);
        if (!str(vote(), "uuid").equals(form.getOrDefault("uuid", ""))) {
            throw new Fail(NO_SUCH_VOTE, "投票不存在");
        }
        String option = form.getOrDefault("optionUuid", "");
        if (!optionVotes.containsKey(option)) {
            throw new Fail(NO_SUCH_VOTE, "选项不存在");
        }
        if (votedOption.containsKey(user.userId)) {
            throw new Fail(ALREADY_VOTED, "您已经投过票了");
        }
        votedOption.put(user.userId, option);
        optionVotes.merge(option, 1, Integer::sum);
        return "投票成功";
    }

    /** Whole percentages summing to 100 (largest remainder); all 0 when nobody voted. */
    private static int[] percents(int[] counts) {
        int total = Arrays.stream(counts).sum();
        int[] percents = new int[counts.length];
        if (total == 0) {
            return percents;
        }
        int left = 100;
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < counts.length; i++) {
            percents[i] = counts[i] * 100 / total;
            left -= percents[i];
            order.add(i);
        }
        order.sort(Comparator.comparingInt((Integer i) -> counts[i] * 100 % total).reversed());
        for (int k = 0; k < left; k++) {
            percents[order.get(k)]++;
        }
        return percents;
    }

    /** A new order is reported once; the guard link is the user's policy page or "". */
    private Object hasNewOrder(Map<String, String> form, String token) throws Fail {
        User user = login(token);
        JsonObject reply = obj("hasNewHzOrder", user.hasNewHzOrder, "hasNewSdbOrder", user.hasNewSdbOrder,
                "hzOrderEnsurePageLink", user.policyLink);
        user.hasNewHzOrder = false;
        user.hasNewSdbOrder = false;
        return reply;
    }

    private Object insurancePlan(Map<String, String> form, String token) {
        List<JsonObject> plans = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("plans")) {
            plans.add(obj("insuranceId", e.getAsJsonObject().get("insuranceId").getAsInt(), "name", str(e.getAsJsonObject(), "name")));
        }
        List<String> labels = strings(data.getAsJsonArray("labelList"));
        return obj("hzInsurancePlan", plans, "labelList", labels.subList(0, Math.min(4, labels.size())));
    }

    private Object checkDiseaseSupport(Map<String, String> form, String token) {
        String disease = form.getOrDefault("disease", "").trim();
        String planName = form.getOrDefault("planName", "").trim();
        Set<String> known = new HashSet<>(strings(data.getAsJsonArray("diseases")));
        List<String> planCovers = null;
        for (JsonElement e : data.getAsJsonArray("plans")) {
            List<String> covers = strings(e.getAsJsonObject().getAsJsonArray("covers"));
            known.addAll(covers);
            if (str(e.getAsJsonObject(), "name").equals(planName)) {
                planCovers = covers;
            }
        }
        // An unknown plan or disease gives "unknown"; the app shows its apology text for it.
        String result = planCovers == null ? "unknown"
                : planCovers.contains(disease) ? "support"
                : known.contains(disease) ? "no-support" : "unknown";
        return obj("checkResult", result);
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject vote() {
        return data.getAsJsonObject("vote");
    }

    private long seconds(String key) {
        return data.get(key).getAsLong() * 1000;
    }

    private static int number(Map<String, String> form, String key, int otherwise) throws Fail {
        String value = form.getOrDefault(key, "").trim();
        try {
            return value.isEmpty() ? otherwise : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new Fail(BAD_PARAM, "参数错误");
        }
    }

    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        array.forEach(e -> list.add(e.getAsString()));
        return list;
    }

    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        }
        return o;
    }

    private static String mask(String mobile) {
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private static String sha256(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
