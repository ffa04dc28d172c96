// Stand-in for the app's own REST backend (and the book-service, IP-location and Qiniu hosts): part of the small test server in stubs/server.
package com.midevo.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's own REST backend (the Url.current* bases, the book service lookups,
 * the IP location and the Qiniu upload host): a small HTTP server on this machine that keeps what
 * the app sends in memory and answers from it. Data only the service's operators would write
 * comes from data/*.json. Each base has a path prefix of its own (/rio, /users, /bshelf, /magic,
 * /kong, /share, /arya, /douban, /baidu, /qiniu, /amazon, /fir); the LeanCloud stand-in lives under /lc/.
 */
public class StubServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    static final String[] PREFIXES = {"rio", "users", "bshelf", "magic", "kong", "share", "arya",
            "douban", "baidu", "qiniu", "amazon", "fir"};
    /** Bases whose callers read errors as HTTP errors with a RioResult body (Douban's book service answers them so too). */
    static final List<String> RIO_ERROR_BASES = java.util.Arrays.asList("kong", "magic", "bshelf", "douban");

    private final HttpServer http;
    final Store db = new Store();
    final List<Route> routes = new ArrayList<>();
    /** Paths (after the base) whose requests go unanswered, the connection closed, as on a broken network: set by the console's POST /stub/drop {"path": ...}, cleared by DELETE /stub/drop. */
    final java.util.Set<String> dropped = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** A failed request: code and message the callers show. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A body sent as it is, without the envelope. */
    static class Raw {
        final JsonElement json;
        final byte[] bytes;
        final String type;

        Raw(JsonElement json) {
            this.json = json;
            this.bytes = null;
            this.type = null;
        }

        Raw(byte[] bytes, String type) {
            this.json = null;
            this.bytes = bytes;
            this.type = type;
        }
    }

    interface Handler {
        Object handle(Req r);
    }

    static class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.parts = path.replaceAll("^/+", "").split("/");
            this.handler = handler;
        }

        int literals() {
            int n = 0;
            for (String p : parts) if (!p.startsWith("{")) n++;
            return n;
        }

        Map<String, String> match(String method, String[] path) {
            if (!this.method.equals(method) || path.length != parts.length) return null;
            Map<String, String> vars = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) vars.put(parts[i].substring(1, parts[i].length() - 1), path[i]);
                else if (!parts[i].equals(path[i])) return null;
            }
            return vars;
        }
    }

    /** One request: its base, path variables, query, headers and body. */
    class Req {
        String method;
        String base;
        String path;
        Map<String, String> vars = new HashMap<>();
        Map<String, List<String>> query = new LinkedHashMap<>();
        Map<String, String> headers = new HashMap<>();
        byte[] raw = new byte[0];
        String contentType = "";
        Map<String, byte[]> parts;
        Map<String, String> partTypes = new HashMap<>();
        JsonElement json;

        String p(String name) {
            return vars.get(name);
        }

        String q(String name) {
            List<String> v = query.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        List<String> qs(String name) {
            List<String> v = query.get(name);
            return v == null ? Collections.<String>emptyList() : v;
        }

        int qi(String name, int def) {
            String v = q(name);
            try {
                return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The body as a JSON object (empty when there is none). */
        JsonObject b() {
            if (json != null && json.isJsonObject()) return json.getAsJsonObject();
            return new JsonObject();
        }

        String b(String key) {
            return Store.str(b(), key);
        }

        String token() {
            String t = q("token");
            if (t == null || t.isEmpty()) t = q("access_token");
            if (t == null || t.isEmpty()) t = headers.get("token");
            return t;
        }

        /** The user the token belongs to, or null. */
        JsonObject user() {
            String t = token();
            String id = t == null ? null : db.tokens.get(t);
            return id == null ? null : db.get("users", id);
        }

        /** The user the token belongs to; else the user named by the given id, else a failure. */
        JsonObject me(String fallbackId) {
            JsonObject u = user();
            if (u == null && fallbackId != null) u = db.get("users", fallbackId);
            if (u == null) throw new Fail(401, "请先登录");
            return u;
        }

        /** The given user id, else the token's user. */
        String orMe(String given) {
            return given != null && !given.isEmpty() ? given : meId(null);
        }

        String meId(String fallbackId) {
            return Store.str(me(fallbackId), "user_id");
        }
    }

    private Smtp smtp;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        registerLeanCloud();
        post("/stub/drop", r -> {
            dropped.add(r.b("path"));
            return null;
        });
        delete("/stub/drop", r -> {
            dropped.clear();
            return null;
        });
        Data.load(this);
        Api.register(this);
        http.start();
        smtp = new Smtp();
    }

    private void registerLeanCloud() {
        try {
            Class.forName("com.midevo.stubserver.LeanCloudHandler")
                    .getMethod("register", HttpServer.class).invoke(null, http);
        } catch (ClassNotFoundException e) {
            log("LeanCloud part not present");
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** The port of the stand-in mail server (Smtp) on 127.0.0.1. */
    public int smtpPort() {
        return smtp.port();
    }

    /** The mails the stand-in mail server has kept. */
    public List<String> mails() {
        synchronized (smtp.mails) {
            return new ArrayList<>(smtp.mails);
        }
    }

    public void stop() {
        http.stop(0);
    }

    /** The last verification code sent to a phone or e-mail address (what its owner reads), or null. */
    public String sentCode(String to) {
        synchronized (db) {
            return Store.str(db.get("codes", to), "code");
        }
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println(s.url() + " (mail: 127.0.0.1:" + s.smtpPort() + ")");
    }

    static void log(String s) {
        System.out.println("[stub-server] " + s);
    }

    void on(String method, String path, Handler h) {
        routes.add(new Route(method, path, h));
    }

    void get(String path, Handler h) {
        on("GET", path, h);
    }

    void post(String path, Handler h) {
        on("POST", path, h);
    }

    void put(String path, Handler h) {
        on("PUT", path, h);
    }

    void delete(String path, Handler h) {
        on("DELETE", path, h);
    }

    private void serve(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
        String[] segs = path.replaceAll("^/+", "").split("/");
        r.base = "";
        int start = 0;
        for (String p : PREFIXES) {
            if (segs.length > 0 && segs[0].equals(p)) {
                r.base = p;
                start = 1;
            }
        }
        // Through the proxy setting (Screen.serve) come the app's plain-HTTP calls to outside hosts: Qiniu's
        // upload host and its public file host, both answered by the Qiniu stand-in.
        String host = ex.getRequestURI().getHost();
        if (host != null && !host.equals("127.0.0.1") && !host.equals("localhost")) {
            r.base = "qiniu";
            start = 0;
        }
        if (segs.length == start) segs = new String[]{r.base, ""};
        String[] rest = new String[segs.length - start];
        for (int i = start; i < segs.length; i++) rest[i - start] = URLDecoder.decode(segs[i], "UTF-8");
        r.path = "/" + String.join("/", rest);
        String rq = ex.getRequestURI().getRawQuery();
        if (rq != null) {
            for (String kv : rq.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
                String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8");
                r.query.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        }
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            if (!h.getValue().isEmpty()) r.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        r.raw = readAll(ex.getRequestBody());
        if (dropped.contains(r.path)) {
            log(r.method + " " + path + " -> dropped");
            ex.close();
            return;
        }
        r.contentType = r.headers.getOrDefault("content-type", "");
        if (r.contentType.startsWith("multipart/")) {
            r.parts = Multipart.parse(r.raw, r.contentType, r.partTypes);
        } else if (r.raw.length > 0) {
            try {
                r.json = new JsonParser().parse(new String(r.raw, StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                r.json = null;
            }
        }
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        Object result;
        try {
            // The matching route with most literal segments wins: /v1/topics/favour before /v1/topics/{id}.
            Route found = null;
            for (Route route : routes) {
                Map<String, String> vars = route.match(r.method, rest);
                if (vars != null && (found == null || route.literals() > found.literals())) {
                    found = route;
                    r.vars = vars;
                }
            }
            if (found == null) {
                status = 404;
                throw new Fail(404, "no such path: " + r.method + " " + path);
            }
            synchronized (db) {
                result = found.handler.handle(r);
            }
            if (result instanceof Raw && ((Raw) result).bytes != null) {
                out = ((Raw) result).bytes;
                type = ((Raw) result).type;
            } else {
                JsonElement body = result instanceof Raw ? ((Raw) result).json : ok(result);
                out = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            JsonObject body = envelope(f.code, f.getMessage(), JsonNull.INSTANCE);
            if (RIO_ERROR_BASES.contains(r.base)) status = f.code < 400 ? 400 : f.code;
            out = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = GSON.toJson(envelope(500, "服务器错误: " + e, JsonNull.INSTANCE)).getBytes(StandardCharsets.UTF_8);
        }
        log(r.method + " " + path + " -> " + status + " " + out.length + "B" + (status == 200 && out.length < 400
                && new String(out, StandardCharsets.UTF_8).contains("\"code\":4") ? " " + new String(out, StandardCharsets.UTF_8) : ""));
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }

    static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject head = new JsonObject();
        head.addProperty("code", code);
        head.addProperty("msg", msg);
        JsonObject o = new JsonObject();
        o.add("head", head);
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("message", msg);
        o.add("data", data);
        return o;
    }

    /** The envelope both answer styles read: {head:{code,msg}, code, msg, message, data}. */
    static JsonObject ok(Object data) {
        return envelope(200, "成功", toJson(data));
    }

    static JsonElement toJson(Object o) {
        if (o == null) return JsonNull.INSTANCE;
        if (o instanceof JsonElement) return (JsonElement) o;
        if (o instanceof String) return new JsonPrimitive((String) o);
        if (o instanceof Number) return new JsonPrimitive((Number) o);
        if (o instanceof Boolean) return new JsonPrimitive((Boolean) o);
        if (o instanceof List) {
            JsonArray a = new JsonArray();
            for (Object x : (List<?>) o) a.add(toJson(x));
            return a;
        }
        return GSON.toJsonTree(o);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    /** The bytes of data/NAME from the class path (the build copies data/ there), else from stubs/server/data or bookshelf.server.data; null when missing. */
    static byte[] readBytes(String name) {
        try {
            String dir = System.getProperty("bookshelf.server.data");
            File f = new File(dir != null ? dir : "stubs/server/data", name);
            if (!f.exists()) f = new File("../stubs/server/data", name);
            InputStream in = StubServer.class.getResourceAsStream("/" + name);
            if (in == null && f.exists()) in = Files.newInputStream(f.toPath());
            if (in == null) return null;
            try (InputStream data = in) {
                return readAll(data);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Parses data/NAME (found as readBytes finds it); an empty object when missing. */
    static JsonElement readData(String name) {
        byte[] data = readBytes(name);
        if (data == null) {
            log("data file missing: " + name);
            return new JsonObject();
        }
        return new JsonParser().parse(new String(data, StandardCharsets.UTF_8));
    }
}
