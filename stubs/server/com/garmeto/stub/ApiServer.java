/*
 * Replacement of the shop's API server for tests and the start: a small HTTP server on
 * 127.0.0.1 (JDK com.sun.net.httpserver + Gson) that answers every call the app makes
 * (ref/endpoints.md E01-E77) with the {error, msg, data} envelope, doing the work on an
 * in-memory State seeded from seed.json. It also serves the pictures the seed names, the
 * article pages, the upgrade download, and a small object store for the OSS SDK's uploads.
 * One per JVM: ApiServer.shared() starts it on a free port and sets the system property
 * "garmeto.url_base" that Constants.getUrlBase() reads.
 */
package com.garmeto.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class ApiServer {

    public static final String URL_PROPERTY = "garmeto.url_base";

    /** A failure answered as {error, msg}. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int error;

        ApiError(int error, String msg) {
            super(msg);
            this.error = error;
        }
    }

    /** One request: method, path, the merged query and form parameters, the session. */
    static final class Req {
        String method;
        String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final List<String> vars = new ArrayList<>();
        String sid;
        String base; // this server's url
        State state;
        HttpExchange exchange;

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        int pi(String name, int def) {
            try {
                return Integer.parseInt(p(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String var(int i) {
            return vars.get(i);
        }

        /** The logged-in user, or error 6. */
        State.User user() {
            Integer uid = sid == null ? null : state.sessions.get(sid);
            if (uid == null) uid = state.fallbackUid;
            State.User u = uid == null ? null : state.user(uid);
            if (u == null) throw new ApiError(6, "请先登录");
            return u;
        }

        /** The user named by the userId parameter (bills, avatar), else the logged-in one. */
        State.User userById() {
            State.User u = state.user(pi("userId", -1));
            return u != null ? u : user();
        }
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(path.replaceAll("\\{[^/]+\\}", "([^/]+)"));
            this.handler = handler;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static ApiServer sShared;

    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private final String mUrl;
    private final List<Route> mRoutes = new ArrayList<>();
    private volatile State mState;
    private final java.util.concurrent.atomic.AtomicInteger mServed = new java.util.concurrent.atomic.AtomicInteger();

    public static synchronized ApiServer shared() {
        if (sShared == null) {
            try {
                sShared = new ApiServer();
            } catch (IOException e) {
                throw new IllegalStateException("API server did not start", e);
            }
        }
        return sShared;
    }

    private ApiServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mExecutor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", this::serve);
        mServer.start();
        mUrl = "http://127.0.0.1:" + mServer.getAddress().getPort();
        System.setProperty(URL_PROPERTY, mUrl);
        AccountApi.register(this);
        CatalogueApi.register(this);
        CartOrderApi.register(this);
        MineApi.register(this);
        reset();
    }

    public String url() {
        return mUrl;
    }

    public State state() {
        return mState;
    }

    /** How many API requests have been answered so far (tests wait on it; pictures and files do not count). */
    public int served() {
        return mServed.get();
    }

    /** Reloads the seed: every change since is gone (sessions, codes and uploads too). */
    public synchronized void reset() {
        try (InputStream in = ApiServer.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json is not on the class path");
            String text = new String(readAll(in), StandardCharsets.UTF_8).replace("{base}", mUrl);
            State s = GSON.fromJson(text, State.class);
            long expire = System.currentTimeMillis() + 30 * 60 * 1000L;
            for (State.Order o : s.orders) if (o.expireAt == 0) o.expireAt = expire;
            mState = s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    void route(String method, String path, Handler handler) {
        mRoutes.add(new Route(method, path, handler));
    }

    // ---- replies ----

    static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("error", 0);
        o.addProperty("msg", "ok");
        o.add("data", data == null ? JsonNull.INSTANCE : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("error", 0);
        o.addProperty("msg", "ok");
        return o;
    }

    static JsonObject err(int error, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("msg", msg);
        return o;
    }

    /** An object as JSON without the named (server-side) fields. */
    static JsonObject tree(Object o, String... drop) {
        JsonObject j = GSON.toJsonTree(o).getAsJsonObject();
        for (String d : drop) j.remove(d);
        return j;
    }

    static BigDecimal money(String s) {
        try {
            return new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            return BigDecimal.ZERO.setScale(2);
        }
    }

    static String money(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static BigDecimal money(double d) {
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP);
    }

    /** Comma list of ints ("5,8,13," or "5"), empty items skipped. */
    static List<Integer> ids(String list) {
        List<Integer> r = new ArrayList<>();
        for (String s : list.split(",")) {
            s = s.trim();
            if (s.isEmpty()) continue;
            try {
                r.add(Integer.parseInt(s));
            } catch (NumberFormatException ignored) {
            }
        }
        return r;
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        String rawPath = ex.getRequestURI().getRawPath();
        try {
            Req r = new Req();
            r.exchange = ex;
            r.base = mUrl;
            r.method = ex.getRequestMethod().toUpperCase();
            r.path = ex.getRequestURI().getRawPath();
            r.sid = cookie(ex, "sid");
            byte[] body = readAll(ex.getRequestBody());
            parse(ex.getRequestURI().getRawQuery(), r.params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8), r.params);
            }
            String decodedPath = URLDecoder.decode(r.path.replace("+", "%2B"), "UTF-8");
            for (Route route : mRoutes) {
                if (!route.method.equals(r.method)) continue;
                Matcher m = route.pattern.matcher(decodedPath);
                if (!m.matches()) continue;
                for (int i = 1; i <= m.groupCount(); i++) r.vars.add(m.group(i));
                Object reply;
                synchronized (this) {
                    r.state = mState;
                    try {
                        reply = route.handler.handle(r);
                    } catch (ApiError e) {
                        reply = err(e.error, e.getMessage());
                    }
                }
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson((JsonElement) reply).getBytes(StandardCharsets.UTF_8));
                return;
            }
            serveFile(ex, r.method, decodedPath, body);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    GSON.toJson(err(500, "服务器错误")).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
            if (rawPath.startsWith("/v1/") || rawPath.startsWith("/v2/")) mServed.incrementAndGet();
        }
    }

    /** Pictures, pages, the upgrade download and the object store (OSS SDK PUT / GET). */
    private void serveFile(HttpExchange ex, String method, String path, byte[] body) throws IOException {
        State s = mState;
        // Any PUT outside /v1/ and /v2/ is stored with no check of its signature or headers. The
        // OSS service, unlike this, rejects an unsigned upload to a bucket that is not
        // public-read-write.
        if ("PUT".equals(method) && !path.startsWith("/v1/") && !path.startsWith("/v2/")) {
            String key = objectKey(path);
            synchronized (this) {
                s.objects.put(key, body);
            }
            ex.getResponseHeaders().add("ETag", "\"" + md5(body) + "\"");
            ex.getResponseHeaders().add("x-oss-request-id", UUID.randomUUID().toString());
            ex.getResponseHeaders().add("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(body)));
            send(ex, 200, null, new byte[0]);
            return;
        }
        if ("GET".equals(method) || "HEAD".equals(method)) {
            byte[] obj = s.objects.get(objectKey(path));
            // A key that is not in the store falls through to the paths below and at last to a
            // JSON 404. OSS, unlike this, answers a GET of a missing key with an XML NoSuchKey
            // error.
            if (obj != null) {
                send(ex, 200, "application/octet-stream", obj);
                return;
            }
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", picture(path));
                return;
            }
            if (path.startsWith("/static/article/")) {
                String id = path.substring("/static/article/".length()).replace(".html", "");
                String title = "";
                String summary = "";
                for (State.Article a : s.articles) {
                    if (String.valueOf(a.articleId).equals(id)) {
                        title = a.title;
                        summary = a.summary;
                    }
                }
                send(ex, 200, "text/html; charset=utf-8", page(title, summary));
                return;
            }
            if (path.equals("/static/back_goods.html")) {
                send(ex, 200, "text/html; charset=utf-8", page("售后规则",
                        "收货后7天内可申请退货或换货，请保持商品完好。退货地址：广州市天河区体育西路1号售后部。"));
                return;
            }
            if (path.startsWith("/download/")) {
                send(ex, 200, "application/vnd.android.package-archive",
                        ("local upgrade package " + s.upgrade.version + "\n").getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        send(ex, 404, "application/json; charset=utf-8", GSON.toJson(err(404, "not found")).getBytes(StandardCharsets.UTF_8));
    }

    /** "/{bucket}/{key}" (path style, as the SDK uses for an IP endpoint) or "/{key}". */
    private String objectKey(String path) {
        String key = path.startsWith("/") ? path.substring(1) : path;
        String bucket = mState.sts.bucket + "/";
        return key.startsWith(bucket) ? key.substring(bucket.length()) : key;
    }

    private static byte[] page(String title, String text) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private final Map<String, byte[]> mPictures = new java.util.concurrent.ConcurrentHashMap<>();

    /** A plain coloured 64x64 PNG, its colour taken from the name. */
    private byte[] picture(String name) throws IOException {
        byte[] cached = mPictures.get(name);
        if (cached != null) return cached;
        int h = name.hashCode();
        byte r = (byte) (0x80 | (h & 0x7f)), g = (byte) (0x80 | (h >> 8 & 0x7f)), b = (byte) (0x80 | (h >> 16 & 0x7f));
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 64; y++) {
            raw.write(0); // no filter
            for (int x = 0; x < 64; x++) {
                raw.write(r);
                raw.write(g);
                raw.write(b);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            raw.writeTo(d);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(64).putInt(64).put((byte) 8).put((byte) 2).put((byte) 0)
                .put((byte) 0).put((byte) 0).array());
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        mPictures.put(name, png.toByteArray());
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    static void setCookie(Req r, String sid) {
        r.exchange.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Path=/; HttpOnly");
    }

    private static String cookie(HttpExchange ex, String name) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers == null) return null;
        for (String h : headers) {
            for (String part : h.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) return kv[1];
            }
        }
        return null;
    }

    /** a=b&c=d, decoded where it decodes (hand-built bodies carry raw values); repeats are joined by ",". */
    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            String k = decode(kv[0]);
            String v = kv.length > 1 ? decode(kv[1]) : "";
            String old = into.get(k);
            into.put(k, old == null ? v : old + "," + v);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** CRC-64/XZ (ECMA-182, reflected), as the object store reports it. */
    static long crc64(byte[] b) {
        long crc = -1L;
        for (byte x : b) {
            crc ^= x & 0xff;
            for (int i = 0; i < 8; i++) crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
        }
        return ~crc;
    }

    private static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02X", x));
            return sb.toString();
        } catch (Exception e) {
            return "0";
        }
    }
}
