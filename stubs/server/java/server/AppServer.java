// Stands in for the maker's app server that the SDK (com.zsxf.framework) talks to: a small HTTP server on
// 127.0.0.1 that answers each SDK request (POST /<SdkClass>/<method>, JSON body) from its data file and an
// in-memory store of users, orders, bought products and feedback. Each reply is Base64 of its JSON.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;

public class AppServer {
    private static final String TAG = "AppServer";
    public static final String DEFAULT_DATA = "stubs/server/data.json";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** The loaded data set: configs, videos (with their episodes), products, ads, versions. */
    public final JsonObject data;
    /** token -> user {userName, avatar, userType ("1" = VIP), endDate}; made at login. */
    public final Map<String, Map<String, String>> users = new ConcurrentHashMap<>();
    /** login account -> token. */
    public final Map<String, String> accounts = new ConcurrentHashMap<>();
    /** token -> (productCode -> endDate "yyyy-MM-dd HH:mm:ss") of bought products; the server never adds one. */
    public final Map<String, Map<String, String>> functions = new ConcurrentHashMap<>();
    /** Orders made, oldest first: outTradeNo, token, name, productId, productCode, productName, payType, createTime. */
    public final List<Map<String, String>> orders = new CopyOnWriteArrayList<>();
    /** Feedback rows, oldest first: imei, token, phone, opinion, reply, createTime. */
    public final List<Map<String, String>> feedback = new CopyOnWriteArrayList<>();

    private final HttpServer http;
    private final String baseUrl;
    private final AtomicLong seq = new AtomicLong(1000);
    private final Map<String, Function<JsonObject, JsonObject>> routes = new HashMap<>();

    /** A reply with another code than "0". */
    private static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private AppServer(int port, String dataFile) throws IOException {
        String file = dataFile != null ? dataFile : System.getProperty("server.data", DEFAULT_DATA);
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8))
                .getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        routes();
        http.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) with the data file (null = the default). */
    public static AppServer start(int port, String dataFile) {
        try {
            AppServer s = new AppServer(port, dataFile);
            s.http.start();
            System.out.println(TAG + " listening on " + s.baseUrl);
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(TAG + " failed to start: " + e, e);
        }
    }

    /** "http://127.0.0.1:PORT", no trailing slash. */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
    }

    /** Arguments: port [dataFile]. */
    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8866, args.length > 1 ? args[1] : null);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        Function<JsonObject, JsonObject> route = routes.get(path);
        byte[] out;
        int status = 200;
        if (route == null) {
            status = 404;
            out = ("no such path: " + path).getBytes(StandardCharsets.UTF_8);
        } else {
            JsonObject reply;
            try (InputStream in = ex.getRequestBody()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                JsonElement req = body.isBlank() ? new JsonObject() : JsonParser.parseString(body);
                reply = route.apply(req.getAsJsonObject());
            } catch (Fail f) {
                reply = reply(f.code, f.getMessage());
            } catch (RuntimeException e) {
                reply = reply("400", "请求格式错误: " + e.getMessage());
            }
            String json = GSON.toJson(reply).replace("{base}", baseUrl);
            out = Base64.getEncoder().encode(json.getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private void routes() {
        routes.put("RequestConfig/getData", q -> {
            JsonElement c = data.getAsJsonObject("configs").get(req(q, "keyword"));
            JsonArray list = new JsonArray();
            if (c != null) {
                list.add(c);
            }
            return ok("data", list);
        });
        routes.put("RequestGetVideo/getData", q -> {
            String cat = req(q, "categoryId");
            JsonArray rows = new JsonArray();
            for (JsonObject v : videos()) {
                if (inCategory(v, cat)) {
                    JsonObject row = v.deepCopy();
                    row.remove("categoryIds");
                    row.remove("episodes");
                    putIfAbsent(row, "params1", str(v, "coverImage"));
                    putIfAbsent(row, "params2", str(v, "title"));
                    putIfAbsent(row, "params5", str(v, "coverImage"));
                    rows.add(row);
                }
            }
            return rows(rows);
        });
        routes.put("RequestGetVideo/geVideoExt", q -> {
            String cat = str(q, "categoryId");
            String vid = str(q, "videoId");
            String search = str(q, "searchVal");
            boolean byVideo = !vid.isEmpty() && !"0".equals(vid);
            if (cat.isEmpty() && !byVideo) {
                throw new Fail("400", "categoryId或videoId不能为空");
            }
            int limit = str(q, "pageSize").isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(str(q, "pageSize"));
            JsonArray rows = new JsonArray();
            for (JsonObject v : videos()) {
                if ((byVideo && !vid.equals(str(v, "videoId"))) || (!cat.isEmpty() && !inCategory(v, cat))
                        || !v.has("episodes")) {
                    continue;
                }
                for (JsonElement e : v.getAsJsonArray("episodes")) {
                    JsonObject row = e.getAsJsonObject().deepCopy();
                    if (rows.size() < limit && str(row, "title").contains(search)) {
                        row.remove("playUrl");
                        row.addProperty("videoId", str(v, "videoId"));
                        putIfAbsent(row, "coverImage", str(v, "coverImage"));
                        rows.add(row);
                    }
                }
            }
            return rows(rows);
        });
        routes.put("RequestGetUserInfo/getUserInfo", q -> ok("data", GSON.toJsonTree(user(q))));
        routes.put("RequestLogin/login", q -> {
            String account = req(q, "accountType") + ":" + req(q, "loginAccount");
            String token = accounts.computeIfAbsent(account, a -> {
                String t = UUID.randomUUID().toString().replace("-", "");
                Map<String, String> u = new ConcurrentHashMap<>();
                u.put("userName", str(q, "nickName").isEmpty() ? str(q, "loginAccount") : str(q, "nickName"));
                u.put("avatar", str(q, "avatar").isEmpty() ? "{base}/static/img/avatar.png" : str(q, "avatar"));
                u.put("userType", "0");
                u.put("endDate", "");
                users.put(t, u);
                return t;
            });
            JsonObject r = ok();
            r.addProperty("msg", "登录成功");
            r.addProperty("data", token);
            return r;
        });
        routes.put("RequestGetProductInfo/getData", q -> {
            String code = req(q, "productCode");
            boolean single = "3".equals(req(q, "useType"));
            JsonArray list = new JsonArray();
            for (JsonElement p : data.getAsJsonArray("products")) {
                if (code.equals(str(p.getAsJsonObject(), "productCode")) && !(single && list.size() > 0)) {
                    list.add(p);
                }
            }
            return ok("data", list);
        });
        routes.put("RequestGetOrderInfo/getData", q -> {
            Map<String, String> u = user(q);
            String productId = req(q, "productId");
            JsonObject p = null;
            for (JsonElement e : data.getAsJsonArray("products")) {
                if (productId.equals(str(e.getAsJsonObject(), "productId"))) {
                    p = e.getAsJsonObject();
                }
            }
            if (p == null) {
                throw new Fail("404", "商品不存在");
            }
            String no = "TK" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + seq.incrementAndGet();
            Map<String, String> order = new HashMap<>();
            order.put("outTradeNo", no);
            order.put("token", str(q, "token"));
            order.put("name", u.get("userName"));
            order.put("productId", productId);
            order.put("productCode", str(p, "productCode"));
            order.put("productName", str(p, "name"));
            order.put("payType", str(q, "payType"));
            order.put("createTime", now());
            orders.add(order);
            JsonObject d = new JsonObject();
            d.addProperty("mwebUrl", "1".equals(str(q, "payType")) ? "{base}/static/pay/" + no : "");
            d.addProperty("outTradeNo", no);
            d.addProperty("payDomain", "{base}");
            d.addProperty("prepayid", "P" + no);
            return ok("data", d);
        });
        routes.put("RequsetFeedBack/addData", q -> {
            String token = str(q, "token");
            if (!token.isEmpty()) {
                user(q);
            }
            Map<String, String> row = new HashMap<>();
            row.put("imei", req(q, "imei"));
            row.put("token", token);
            row.put("phone", req(q, "phone_num"));
            row.put("opinion", req(q, "feed_back"));
            row.put("reply", "");
            row.put("createTime", now());
            feedback.add(row);
            return ok();
        });
        routes.put("RequsetFeedBack/getData", q -> {
            String imei = req(q, "imei");
            String token = str(q, "token");
            if (!token.isEmpty()) {
                user(q);
            }
            List<Map<String, String>> mine = new ArrayList<>();
            for (Map<String, String> f : feedback) {
                if (imei.equals(f.get("imei")) || (!token.isEmpty() && token.equals(f.get("token")))) {
                    mine.add(0, f);
                }
            }
            int size = Math.max(1, Integer.parseInt(req(q, "pageSize")));
            int index = Math.max(1, Integer.parseInt(req(q, "pageIndex")));
            JsonArray rows = new JsonArray();
            for (int i = (index - 1) * size; i < Math.min(index * size, mine.size()); i++) {
                JsonObject r = new JsonObject();
                for (String k : new String[]{"phone", "createTime", "opinion", "reply"}) {
                    r.addProperty(k, mine.get(i).get(k));
                }
                rows.add(r);
            }
            JsonObject r = ok("rows", rows);
            r.addProperty("total", String.valueOf(mine.size()));
            return r;
        });
        routes.put("RequestUserFuction/getUserFunction", q -> {
            user(q);
            Map<String, String> bought = functions.getOrDefault(str(q, "token"), new HashMap<>());
            String code = str(q, "productCode");
            JsonObject d = new JsonObject();
            d.addProperty("productCode", code);
            d.addProperty("endDate", bought.getOrDefault(code, ""));
            JsonArray rows = new JsonArray();
            bought.forEach((c, end) -> {
                JsonObject f = new JsonObject();
                f.addProperty("productCode", c);
                f.addProperty("endDate", end);
                rows.add(f);
            });
            JsonObject r = ok("data", d);
            r.add("rows", rows);
            return r;
        });
        routes.put("RequestGetAdList/getData", q -> {
            JsonElement ads = data.getAsJsonObject("ads").get(req(q, "code"));
            JsonObject d = new JsonObject();
            d.add("dataList", ads != null ? ads : new JsonArray());
            return ok("data", d);
        });
        routes.put("RequestBilibili/getPlayUrl", q -> {
            String url = req(q, "url");
            for (JsonObject v : videos()) {
                for (JsonElement e : v.has("episodes") ? v.getAsJsonArray("episodes") : new JsonArray()) {
                    JsonObject ep = e.getAsJsonObject();
                    if (url.equals(str(ep, "sourceLink").replace("{base}", baseUrl)) && ep.has("playUrl")) {
                        return ok("data", ep.get("playUrl"));
                    }
                }
            }
            throw new Fail("404", "无法解析播放地址");
        });
        routes.put("UpdateChecker/checkForUpdates", q -> {
            String app = req(q, "appId");
            String pkg = req(q, "packageName");
            JsonObject newest = null;
            for (JsonElement e : data.getAsJsonArray("versions")) {
                JsonObject v = e.getAsJsonObject();
                if (app.equals(str(v, "appId")) && pkg.equals(str(v, "packageName"))
                        && (newest == null || v.get("versionCode").getAsInt() > newest.get("versionCode").getAsInt())) {
                    newest = v;
                }
            }
            if (newest == null) {
                throw new Fail("404", "暂无版本信息");
            }
            return ok("data", newest);
        });
        routes.put("SuccOrderUtils/getSuccOrderList", q -> {
            int size = Math.max(1, Integer.parseInt(req(q, "pageSize")));
            int index = Math.max(1, Integer.parseInt(req(q, "pageIndex")));
            JsonArray rows = new JsonArray();
            for (int i = orders.size() - 1 - (index - 1) * size; i >= 0 && rows.size() < size; i--) {
                Map<String, String> o = orders.get(i);
                String name = o.get("name");
                JsonObject r = new JsonObject();
                r.addProperty("name", name.isEmpty() ? "**" : name.charAt(0) + "**");
                r.addProperty("productName", o.get("productName"));
                r.addProperty("createTime", o.get("createTime"));
                rows.add(r);
            }
            return rows(rows);
        });
    }

    private List<JsonObject> videos() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("videos")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static boolean inCategory(JsonObject video, String categoryId) {
        for (JsonElement c : video.getAsJsonArray("categoryIds")) {
            if (categoryId.equals(c.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** The user of the request's token; an empty or unknown token fails with "401". */
    private Map<String, String> user(JsonObject q) {
        Map<String, String> u = users.get(str(q, "token"));
        if (u == null) {
            throw new Fail("401", "登录已失效，请重新登录");
        }
        return u;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A field that must be there and not empty, else "400". */
    private static String req(JsonObject o, String key) {
        String v = str(o, key);
        if (v.isEmpty()) {
            throw new Fail("400", key + "不能为空");
        }
        return v;
    }

    private static void putIfAbsent(JsonObject o, String key, String value) {
        if (!o.has(key)) {
            o.addProperty(key, value);
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JsonObject ok() {
        return reply("0", "ok");
    }

    private static JsonObject ok(String key, JsonElement value) {
        JsonObject r = ok();
        r.add(key, value);
        return r;
    }

    private static JsonObject rows(JsonArray rows) {
        JsonObject r = ok("rows", rows);
        r.addProperty("total", String.valueOf(rows.size()));
        return r;
    }

    private static JsonObject reply(String code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        return r;
    }
}
