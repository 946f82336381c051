/*
 * Stand-in for the app's backend, the "cps-server" at BaseAddress.HOST (and the public host that
 * answers /app/getDomainName).
 * A small HTTP server on 127.0.0.1: users, codes, blacklists, browsing history and event logs are
 * kept in memory; products, notices, versions and switches come from data.json beside this class.
 * Start: CpsServer.start(port) (0 = a free port).
 */
package cpsserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.hashids.Hashids;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class CpsServer {
    private static final String API = "/cps-server";
    // The same salt and minimum length as the app's HashIdsUtil.
    private static final Hashids HASHIDS = new Hashids("HASHIDS_SALT_PLACEHOLDER", 8);

    static class User {
        String id, phone, packageInfo, channelId, createTime;
        int source;
        boolean loggedIn;
        final Set<String> blacklist = new LinkedHashSet<>();
        final LinkedList<String> history = new LinkedList<>();
    }

    private final HttpServer http;
    private final JsonObject data, settings;
    private final Map<String, JsonObject> products = new LinkedHashMap<>();
    private final Set<String> images = new LinkedHashSet<>();
    private final Map<String, String[]> codes = new HashMap<>(); // phone -> {code, expiry millis}
    private final Map<String, List<Long>> sends = new HashMap<>(); // phone -> send times
    private final Map<String, User> users = new LinkedHashMap<>(); // phone -> user
    private final List<Map<String, String>> productViews = new ArrayList<>();
    private final List<Map<String, String>> fingerprints = new ArrayList<>();
    private final List<Map<String, String>> liveness = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 10001;

    private CpsServer(int port) throws IOException {
        try (InputStream in = CpsServer.class.getResourceAsStream("data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        settings = data.getAsJsonObject("settings");
        for (JsonElement e : data.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            products.put(p.get("id").getAsString(), p);
            for (String f : new String[]{"imageUrl", "bannerImageUrl"}) {
                if (p.has(f)) images.add(p.get(f).getAsString());
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    public static CpsServer start(int port) throws IOException {
        CpsServer server = new CpsServer(port);
        server.http.start();
        return server;
    }

    public String root() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String baseUrl() {
        return root() + API;
    }

    /** The last code made for a phone (plain digits), or null. */
    public synchronized String lastCode(String phone) {
        String[] c = codes.get(phone);
        return c == null ? null : c[0];
    }

    /** The id of the user with this phone, or null. */
    public synchronized String userId(String phone) {
        User u = users.get(phone);
        return u == null ? null : u.id;
    }

    public synchronized List<Map<String, String>> productViews() {
        return new ArrayList<>(productViews);
    }

    public synchronized List<Map<String, String>> fingerprints() {
        return new ArrayList<>(fingerprints);
    }

    public synchronized List<Map<String, String>> liveness() {
        return new ArrayList<>(liveness);
    }

    /** Sets the version record's latest and minimum versionCode, which decide the update flag. */
    public synchronized void setVersion(long latest, long minimum) {
        JsonObject v = data.getAsJsonObject("version");
        v.addProperty("latest", latest);
        v.addProperty("minimum", minimum);
    }

    /** Sets the h5 switch that /content/h5Url answers: its flag ("1" = open the page) and address. */
    public synchronized void setH5(String flag, String url) {
        settings.addProperty("h5Flag", flag);
        settings.addProperty("h5Url", url);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = params(ex);
            if (path.startsWith("/img/") && images.contains(path.substring(5))) {
                send(ex, "image/png", png(path.substring(5)));
            } else if (path.equals("/download/" + str(data.getAsJsonObject("version"), "apk"))) {
                // The update link answers with a few fixed bytes instead of an Android package,
                // unlike a real update server, which serves the package to install.
                send(ex, "application/vnd.android.package-archive",
                        "stand-in apk".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/protocol/XYGJUserService")) {
                send(ex, "text/html; charset=utf-8",
                        ("<html><body>" + str(settings, "agreement") + "</body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/app/getDomainName")) {
                json(ex, reply("S000", new JsonPrimitive(baseUrl())));
            } else {
                JsonObject r = path.startsWith(API + "/") ? api(path.substring(API.length()), p) : null;
                if (r == null) {
                    ex.sendResponseHeaders(404, -1);
                } else {
                    json(ex, r);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private JsonObject api(String path, Map<String, String> p) {
        User user = user(p);
        switch (path) {
            case "/verificationCode/sendNew":
                return sendCode(p.get("phone"), true);
            case "/verificationCode/2.0/sendNew":
                return sendCode(p.get("phone"), false);
            case "/user/2.0/registerAndLogin":
                return registerAndLogin(p);
            case "/user/2.0/login":
                return reply(user != null && user.loggedIn ? "S000" : "S015", null);
            case "/user/2.0/logout":
                User out = users.get(p.get("phone"));
                if (out != null) out.loggedIn = false;
                return reply(out == null ? "S015" : "S000", null);
            case "/user/2.0/getUserInfo":
                return user == null ? reply("S015", null) : reply("S000", userInfo(user));
            case "/user/2.0/setUserProdBlack":
                if (user == null) return reply("S015", null);
                String productId = p.get("productId");
                if ("0".equals(p.get("doType")) && products.containsKey(productId)) {
                    user.blacklist.add(productId);
                } else if ("1".equals(p.get("doType"))) {
                    user.blacklist.remove(productId);
                }
                return reply("S000", null);
            case "/content/2.0/getUserBlackProduct":
                return list(user == null ? List.of() : byIds(user.blacklist), true);
            case "/content/2.0/getUserBrowsedProduct":
                return list(user == null ? List.of() : byIds(user.history), true);
            case "/log/2.0/productView":
                return productView(user, p);
            case "/content/2.0/getHomePageProduct":
                return homePage(user);
            case "/content/2.0/getLoanProduct":
                return rows(shown(user, q -> num(q, "businessType") == 0 && matches(q, "typeId", p)
                        && matches(q, "quotaId", p) && matches(q, "accrualId", p) && matches(q, "cycleId", p)), p);
            case "/content/2.0/getCreditCardProduct":
                return rows(shown(user, q -> num(q, "businessType") == 1), p);
            case "/content/2.0/getLoanProductByPosition":
                List<JsonObject> ranked = shown(user, q -> String.valueOf(num(q, "position")).equals(p.get("position")));
                ranked.sort(Comparator.comparingInt((JsonObject q) -> num(q, "hotValue")).reversed());
                return list(ranked, false);
            case "/content/2.0/getCountdownLoanProduct":
                return list(shown(user, q -> q.has("countDown") && str(q, "countDown").equals(p.get("countDown"))), false);
            case "/content/2.0/getRecommendProduct":
                return list(shown(user, q -> num(q, "recommend") == 1), true);
            case "/content/2.0/appInformation":
                JsonArray notices = new JsonArray();
                for (JsonElement n : data.getAsJsonArray("notices")) {
                    if (p.get("infoType") == null || str(n.getAsJsonObject(), "infoType").equals(p.get("infoType"))) notices.add(n);
                }
                return reply("S000", notices);
            case "/version/2.0/updateInfo":
                return updateInfo(p);
            case "/content/h5Url":
                JsonObject h5 = new JsonObject();
                h5.addProperty("flag", str(settings, "h5Flag"));
                h5.addProperty("h5Url", str(settings, "h5Url"));
                return reply("S000", h5);
            case "/content/2.0/rabbishDemand":
                JsonObject road = new JsonObject();
                for (String f : new String[]{"dixmife", "defaultOpen", "openUrl"}) road.addProperty(f, str(settings, f));
                return reply("S000", road);
            case "/content/2.0/agentModel":
                return reply("S000", settings.get("agentModel"));
            case "/log/2.0/userFingerprint":
                fingerprints.add(stamped(p));
                return reply("S000", null);
            case "/log/2.0/liveness":
                liveness.add(stamped(p));
                return reply("S000", null);
            default:
                return null;
        }
    }

    private JsonObject sendCode(String hashedPhone, boolean returnCode) {
        long[] decoded = hashedPhone == null ? new long[0] : HASHIDS.decode(hashedPhone);
        String phone = decoded.length == 1 ? String.valueOf(decoded[0]) : "";
        if (!phone.matches("1\\d{10}")) return reply("S006", null);
        long now = System.currentTimeMillis();
        long dayStart = LocalDate.now().atStartOfDay().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        List<Long> times = sends.computeIfAbsent(phone, k -> new ArrayList<>());
        times.removeIf(t -> t < dayStart);
        if (!times.isEmpty() && now - times.get(times.size() - 1) < settings.get("codeIntervalSeconds").getAsLong() * 1000) {
            return reply("S014", null);
        }
        if (times.size() >= settings.get("codeDailyLimit").getAsInt()) return reply("S018", null);
        times.add(now);
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone, new String[]{code, String.valueOf(now + settings.get("codeTtlSeconds").getAsLong() * 1000)});
        // The code is only printed to standard output and no text message is sent, unlike a real
        // verification service, which delivers the code to the phone.
        System.out.println("cps-server: code " + code + " sent to " + phone);
        return reply("S000", returnCode ? new JsonPrimitive(code) : null);
    }

    private JsonObject registerAndLogin(Map<String, String> p) {
        String phone = p.getOrDefault("phone", "");
        String[] pending = codes.get(phone);
        if (pending == null || Long.parseLong(pending[1]) < System.currentTimeMillis()) return reply("S016", null);
        if (!pending[0].equals(p.get("code"))) return reply("S012", null);
        codes.remove(phone);
        User u = users.get(phone);
        if (u == null) {
            u = new User();
            u.id = String.valueOf(nextUserId++);
            u.phone = phone;
            u.createTime = OffsetDateTime.now().toString();
            users.put(phone, u);
        }
        u.source = (int) intParam(p, "source");
        u.packageInfo = p.get("packageInfo");
        u.channelId = p.get("channelId");
        u.loggedIn = true;
        JsonObject d = new JsonObject();
        d.addProperty("id", u.id);
        d.addProperty("phone", phone);
        d.addProperty("name", phone);
        d.addProperty("appId", settings.get("appId").getAsInt());
        d.addProperty("source", u.source);
        d.addProperty("channelId", u.channelId);
        d.addProperty("packageInfo", u.packageInfo);
        d.addProperty("status", 0);
        d.addProperty("createTime", u.createTime);
        return reply("S000", d);
    }

    private JsonObject productView(User user, Map<String, String> p) {
        if (user == null) return reply("S015", null);
        productViews.add(stamped(p));
        JsonObject product = products.get(p.get("prodId"));
        if ("0".equals(p.get("infoType")) && product != null) {
            user.history.remove(p.get("prodId"));
            user.history.addFirst(p.get("prodId"));
            product.addProperty("addNum", num(product, "addNum") + 1);
        }
        return reply("S000", userInfo(user));
    }

    private JsonObject homePage(User user) {
        JsonObject d = new JsonObject();
        d.addProperty("latestOnline", shown(user, q -> q.has("countDown")).size());
        d.add("bannerList", out(shown(user, q -> num(q, "banner") == 1)));
        d.add("recommendList", out(shown(user, q -> num(q, "recommend") == 1)));
        List<JsonObject> hot = shown(user, q -> num(q, "businessType") == 0 && num(q, "hotValue") > 0);
        hot.sort(Comparator.comparingInt((JsonObject q) -> num(q, "hotValue")).reversed());
        d.add("hotList", out(hot));
        d.add("creditCardList", out(shown(user, q -> num(q, "businessType") == 1)));
        d.add("productTypeList", data.get("productTypes"));
        return reply("S000", d);
    }

    private JsonObject updateInfo(Map<String, String> p) {
        JsonObject v = data.getAsJsonObject("version");
        long current = intParam(p, "digitalVersion");
        String flag = current < v.get("minimum").getAsLong() ? "2" : current < v.get("latest").getAsLong() ? "1" : "0";
        JsonObject d = new JsonObject();
        d.addProperty("updateFlag", flag);
        d.addProperty("updateMsg", "0".equals(flag) ? str(v, "upToDate") : str(v, "message"));
        d.addProperty("updateUrl", root() + "/download/" + str(v, "apk"));
        return reply("S000", d);
    }

    /** Products that pass the filter and are not on the user's blacklist, in seq order. */
    private List<JsonObject> shown(User user, Predicate<JsonObject> filter) {
        return products.values().stream()
                .filter(q -> filter.test(q) && (user == null || !user.blacklist.contains(str(q, "id"))))
                .sorted(Comparator.comparingInt(q -> num(q, "seq")))
                .collect(Collectors.toList());
    }

    private List<JsonObject> byIds(Iterable<String> ids) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : ids) if (products.containsKey(id)) list.add(products.get(id));
        return list;
    }

    private static boolean matches(JsonObject q, String key, Map<String, String> p) {
        String wanted = p.get(key);
        return wanted == null || wanted.isEmpty() || "-1".equals(wanted) || wanted.equals(str(q, key));
    }

    /** A page of rows ({data:{rows}}), S005 when the page is empty. */
    private JsonObject rows(List<JsonObject> all, Map<String, String> p) {
        int page = (int) Math.max(1, intParam(p, "page"));
        int rows = (int) Math.max(1, intParam(p, "rows"));
        int from = Math.min(all.size(), (page - 1) * rows);
        List<JsonObject> slice = all.subList(from, Math.min(all.size(), from + rows));
        if (slice.isEmpty()) return reply("S005", null);
        JsonObject d = new JsonObject();
        d.add("rows", out(slice));
        return reply("S000", d);
    }

    private JsonObject list(List<JsonObject> items, boolean emptyIsS005) {
        return items.isEmpty() && emptyIsS005 ? reply("S005", null) : reply("S000", out(items));
    }

    /** Copies for the client: image names become URLs of this server, percentNum is computed. */
    private JsonArray out(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject q : items) {
            JsonObject o = q.deepCopy();
            for (String f : new String[]{"imageUrl", "bannerImageUrl"}) {
                if (o.has(f)) o.addProperty(f, root() + "/img/" + str(o, f));
            }
            if (o.has("target")) o.addProperty("percentNum", Math.min(100, num(o, "addNum") * 100 / Math.max(1, num(o, "target"))));
            a.add(o);
        }
        return a;
    }

    private JsonObject userInfo(User u) {
        JsonObject d = new JsonObject();
        d.addProperty("userId", u.id);
        d.addProperty("phone", u.phone);
        return d;
    }

    /** The user named by userId if one is sent, else by phone (plain digits); null if unknown. */
    private User user(Map<String, String> p) {
        String id = p.get("userId");
        if (id != null && !id.isEmpty()) {
            for (User u : users.values()) if (u.id.equals(id)) return u;
            return null;
        }
        return users.get(p.get("phone"));
    }

    private static Map<String, String> stamped(Map<String, String> p) {
        Map<String, String> record = new LinkedHashMap<>(p);
        record.put("time", OffsetDateTime.now().toString());
        return record;
    }

    private static JsonObject reply(String status, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("msg", MESSAGES.get(status));
        if (data != null) r.add("data", data);
        return r;
    }

    private static final Map<String, String> MESSAGES = Map.of(
            "S000", "操作成功", "S005", "暂无数据", "S006", "请输入正确的手机号", "S012", "验证码错误",
            "S014", "请求下发验证码过于频繁", "S015", "请重新登录", "S016", "验证码已失效，请重新获取",
            "S018", "您今天获取验证码次数已经超限");

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    private static long intParam(Map<String, String> p, String key) {
        try {
            return Long.parseLong(p.getOrDefault(key, "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Query string and form body together; the first value of a repeated key wins. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = ex.getRequestURI().getRawQuery();
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (part.isEmpty() || eq == 0) continue;
            String key = URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), StandardCharsets.UTF_8);
            p.putIfAbsent(key, eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return p;
    }

    /** A plain placeholder: one solid colour, taken from the image's name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (name.hashCode() & 0xBFBFBF);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    private static void json(HttpExchange ex, JsonObject body) throws IOException {
        send(ex, "application/json; charset=utf-8", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
