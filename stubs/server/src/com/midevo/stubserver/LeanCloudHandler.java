/*
 * Answers the client's storage, file and IM calls from one in-memory LeanCloudStore guarded by
 * this handler's lock, so all data is gone when the server stops. No application id or key header
 * is checked, unlike the LeanCloud REST API, which refuses a request that lacks them.
 */
package com.midevo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the LeanCloud service (storage queries and IM v2), served under /lc/ of the stand-in
 * server for the com.avos.avoscloud stand-in client (stubs/leancloud):
 * <pre>
 * GET  /lc/classes/{class}?where=&order=&limit=&skip=   -> {results:[object]}
 * POST /lc/classes/{class}                              -> {objectId, createdAt}
 * GET  /lc/classes/{class}/{id}                         -> object;  DELETE: {} (the object is gone)
 * POST /lc/files?name=                (raw bytes)       -> {objectId, url};  GET /lc/files/{id}[/name]
 * POST /lc/im/clients/{client}/open | close             -> {cursor}
 * GET  /lc/im/clients/{client}/events?after=&wait=ms    -> {events:[...], cursor}  (long-poll)
 * GET  /lc/im/conversations?where=&order=&limit=        -> {results:[conversation]}
 * POST /lc/im/conversations {creator, members, name, attributes, transient, unique}
 * GET|PUT /lc/im/conversations/{id}   (PUT {name, attributes}: merged)
 * POST /lc/im/conversations/{id}/join | quit | mute | unmute {client};  /kick {client, members}
 * POST /lc/im/conversations/{id}/messages {from, data}  -> {msgId, timestamp}
 * GET  /lc/im/conversations/{id}/messages?limit=&max_ts=&msgid=  -> {results:[message]} oldest first
 * </pre>
 * Errors answer {code, error} with an HTTP error status. A long-poll waits without holding a server
 * thread: the exchange is parked and answered when an event for the client arrives or the wait ends.
 */
public final class LeanCloudHandler implements HttpHandler {

    private static final long MAX_WAIT_MILLIS = 30000;

    private final LeanCloudStore store = new LeanCloudStore();
    private final Map<String, List<Waiter>> waiters = new HashMap<>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "leancloud-longpoll");
        t.setDaemon(true);
        return t;
    });

    private record Waiter(HttpExchange exchange, long after) {
    }

    private static LeanCloudHandler instance;

    public static void register(HttpServer server) {
        LeanCloudHandler handler = new LeanCloudHandler();
        instance = handler;
        handler.store.load(StubServer.readData("leancloud.json"));
        server.createContext("/lc/", handler);
    }

    /** The backend's system message to one client (Api.notice): sent by "system" in that client's notice conversation. */
    public static void notifyUser(String clientId, String data) {
        synchronized (instance) {
            instance.store.addMessage(instance.store.noticeConversation(clientId), "system", data, false);
        }
        instance.wake();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String raw = exchange.getRequestURI().getRawPath().substring("/lc/".length());
            List<String> path = new ArrayList<>();
            for (String part : raw.split("/")) {
                if (!part.isEmpty()) {
                    path.add(URLDecoder.decode(part, StandardCharsets.UTF_8));
                }
            }
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (!route(exchange, method, path, query, body)) {
                throw new LeanCloudStore.Fail(404, 404, "No such path: " + exchange.getRequestURI().getPath());
            }
        } catch (LeanCloudStore.Fail fail) {
            JsonObject error = new JsonObject();
            error.addProperty("code", fail.code);
            error.addProperty("error", fail.getMessage());
            send(exchange, fail.status, error);
        } catch (RuntimeException e) {
            JsonObject error = new JsonObject();
            error.addProperty("code", 1);
            error.addProperty("error", e.toString());
            send(exchange, 500, error);
        }
    }

    /** Answers the request (or parks it, for a long-poll); false when no route fits. */
    private boolean route(HttpExchange ex, String method, List<String> p, Map<String, String> q, byte[] body) throws IOException {
        int n = p.size();
        if (n >= 2 && p.get(0).equals("classes")) {
            String className = p.get(1);
            if (n == 2 && method.equals("GET")) {
                JsonArray results;
                synchronized (this) {
                    // Only where, order, limit and skip are read from the query. Keys, include and
                    // count are ignored, and limit is not capped at 1000 as the service caps it,
                    // so a negative limit returns every match.
                    results = store.find(className, where(q), q.get("order"), intParam(q, "limit", 100), intParam(q, "skip", 0));
                }
                send(ex, 200, results("results", results));
                return true;
            }
            if (n == 2 && method.equals("POST")) {
                JsonObject created;
                synchronized (this) {
                    created = store.create(className, json(body));
                }
                JsonObject answer = new JsonObject();
                answer.add("objectId", created.get("objectId"));
                answer.add("createdAt", created.get("createdAt"));
                send(ex, 201, answer);
                return true;
            }
            if (n == 3 && method.equals("GET")) {
                JsonObject found;
                synchronized (this) {
                    found = store.get(className, p.get(2));
                }
                send(ex, 200, found);
                return true;
            }
            if (n == 3 && method.equals("DELETE")) {
                synchronized (this) {
                    store.delete(className, p.get(2));
                }
                send(ex, 200, new JsonObject());
                return true;
            }
            // An object cannot be updated here: a PUT to classes/{class}/{id} gets the 404 answer,
            // while the service updates the object.
            return false;
        }
        if (n == 1 && p.get(0).equals("files") && method.equals("POST")) {
            String id;
            synchronized (this) {
                id = store.putFile(q.get("name"), body);
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            JsonObject answer = new JsonObject();
            answer.addProperty("objectId", id);
            // The URL is built from this request's Host header and points back at this server's
            // /lc/files path, whereas the service gives file URLs on its own file-storage host.
            answer.addProperty("url", "http://" + host + "/lc/files/" + id + (q.get("name") == null ? "" : "/" + q.get("name")));
            send(ex, 201, answer);
            return true;
        }
        if (n >= 2 && p.get(0).equals("files") && method.equals("GET")) {
            LeanCloudStore.StoredFile file;
            synchronized (this) {
                file = store.file(p.get(1));
            }
            String type = URLConnection.guessContentTypeFromName(file.name());
            ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
            ex.sendResponseHeaders(200, file.bytes().length == 0 ? -1 : file.bytes().length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(file.bytes());
            }
            return true;
        }
        if (n >= 1 && p.get(0).equals("im")) {
            return routeIm(ex, method, p.subList(1, n), q, body);
        }
        return false;
    }

    private boolean routeIm(HttpExchange ex, String method, List<String> p, Map<String, String> q, byte[] body) throws IOException {
        int n = p.size();
        if (n == 3 && p.get(0).equals("clients")) {
            String client = p.get(1);
            switch (method + " " + p.get(2)) {
                case "POST open": {
                    JsonObject answer = new JsonObject();
                    synchronized (this) {
                        LeanCloudStore.Client state = store.client(client);
                        state.online = true;
                        answer.addProperty("cursor", state.acknowledged);
                    }
                    answer.addProperty("clientId", client);
                    send(ex, 200, answer);
                    return true;
                }
                case "POST close": {
                    synchronized (this) {
                        store.client(client).online = false;
                    }
                    send(ex, 200, new JsonObject());
                    return true;
                }
                case "GET events":
                    // Events come by HTTP long-poll, with each wait capped at 30 seconds, in place
                    // of the service's WebSocket connection for realtime messaging.
                    poll(ex, client, longParam(q, "after", 0), Math.min(MAX_WAIT_MILLIS, longParam(q, "wait", 0)));
                    return true;
                default:
                    return false;
            }
        }
        if (n == 0 || !p.get(0).equals("conversations")) {
            return false;
        }
        if (n == 1) {
            if (method.equals("GET")) {
                JsonArray results;
                synchronized (this) {
                    results = store.findConversations(where(q), q.get("order"), intParam(q, "limit", 10), intParam(q, "skip", 0));
                }
                send(ex, 200, results("results", results));
                return true;
            }
            if (method.equals("POST")) {
                JsonObject created;
                synchronized (this) {
                    created = LeanCloudStore.copy(store.createConversation(json(body)));
                }
                wake();
                send(ex, 200, created);
                return true;
            }
            return false;
        }
        String id = p.get(1);
        if (n == 2 && method.equals("GET")) {
            JsonObject conversation;
            synchronized (this) {
                conversation = LeanCloudStore.copy(store.conversation(id));
            }
            send(ex, 200, conversation);
            return true;
        }
        if (n == 2 && method.equals("PUT")) {
            JsonObject conversation;
            synchronized (this) {
                conversation = LeanCloudStore.copy(store.updateConversation(id, json(body)));
            }
            send(ex, 200, conversation);
            return true;
        }
        if (n != 3) {
            return false;
        }
        String action = p.get(2);
        if (action.equals("messages") && method.equals("GET")) {
            JsonArray results;
            synchronized (this) {
                results = store.history(id, q.get("msgid"), q.containsKey("max_ts") ? longParam(q, "max_ts", 0) : null,
                        intParam(q, "limit", 20));
            }
            send(ex, 200, results("results", results));
            return true;
        }
        if (!method.equals("POST")) {
            return false;
        }
        JsonObject request = json(body);
        String client = LeanCloudStore.str(request, "client");
        JsonObject answer;
        synchronized (this) {
            switch (action) {
                case "messages": {
                    JsonObject message = store.addMessage(store.conversation(id), LeanCloudStore.str(request, "from"),
                            LeanCloudStore.str(request, "data"), true);
                    answer = new JsonObject();
                    answer.add("msgId", message.get("msgId"));
                    answer.add("timestamp", message.get("timestamp"));
                    break;
                }
                case "join":
                    answer = store.join(id, required(client));
                    break;
                case "quit":
                    answer = store.quit(id, required(client));
                    break;
                case "kick":
                    answer = store.kick(id, required(client), request.has("members") ? request.getAsJsonArray("members") : new JsonArray());
                    break;
                case "mute":
                    answer = store.mute(id, required(client), true);
                    break;
                case "unmute":
                    answer = store.mute(id, required(client), false);
                    break;
                default:
                    return false;
            }
            answer = LeanCloudStore.copy(answer);
        }
        wake();
        send(ex, 200, answer);
        return true;
    }

    private static String required(String client) {
        if (client == null || client.isEmpty()) {
            throw new LeanCloudStore.Fail(400, 4301, "client is required");
        }
        return client;
    }

    // ---- long-poll

    private void poll(HttpExchange ex, String client, long after, long wait) throws IOException {
        List<JsonObject> events;
        synchronized (this) {
            events = store.eventsAfter(client, after);
            if (events.isEmpty() && wait > 0) {
                Waiter waiter = new Waiter(ex, after);
                waiters.computeIfAbsent(client, k -> new ArrayList<>()).add(waiter);
                timer.schedule(() -> expire(client, waiter), wait, TimeUnit.MILLISECONDS);
                return;
            }
        }
        sendEvents(ex, events, after);
    }

    private void expire(String client, Waiter waiter) {
        synchronized (this) {
            List<Waiter> list = waiters.get(client);
            if (list == null || !list.remove(waiter)) {
                return;
            }
        }
        sendEvents(waiter.exchange(), List.of(), waiter.after());
    }

    /** Answers every parked poll of a client that has events now. */
    private void wake() {
        List<Object[]> ready = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<String, List<Waiter>> entry : waiters.entrySet()) {
                for (Iterator<Waiter> it = entry.getValue().iterator(); it.hasNext(); ) {
                    Waiter waiter = it.next();
                    List<JsonObject> events = store.eventsAfter(entry.getKey(), waiter.after());
                    if (!events.isEmpty()) {
                        it.remove();
                        ready.add(new Object[]{waiter, events});
                    }
                }
            }
        }
        for (Object[] item : ready) {
            Waiter waiter = (Waiter) item[0];
            @SuppressWarnings("unchecked")
            List<JsonObject> events = (List<JsonObject>) item[1];
            sendEvents(waiter.exchange(), events, waiter.after());
        }
    }

    private void sendEvents(HttpExchange ex, List<JsonObject> events, long after) {
        JsonArray array = new JsonArray();
        long cursor = after;
        for (JsonObject event : events) {
            array.add(event);
            cursor = Math.max(cursor, event.get("seq").getAsLong());
        }
        JsonObject answer = results("events", array);
        answer.addProperty("cursor", cursor);
        try {
            send(ex, 200, answer);
        } catch (IOException e) {
            // the client went away; it asks again from its cursor
        }
    }

    // ---- plumbing

    private static JsonObject results(String key, JsonArray array) {
        JsonObject o = new JsonObject();
        o.add(key, array);
        return o;
    }

    private static JsonObject json(byte[] body) {
        if (body.length == 0) {
            return new JsonObject();
        }
        try {
            JsonElement e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) {
                return e.getAsJsonObject();
            }
        } catch (RuntimeException e) {
            // answered below
        }
        throw new LeanCloudStore.Fail(400, 107, "Malformed json object");
    }

    private static JsonObject where(Map<String, String> q) {
        String where = q.get("where");
        return where == null || where.isEmpty() ? new JsonObject() : json(where.getBytes(StandardCharsets.UTF_8));
    }

    private static int intParam(Map<String, String> q, String key, int def) {
        return (int) longParam(q, key, def);
    }

    private static long longParam(Map<String, String> q, String key, long def) {
        try {
            return q.containsKey(key) ? Long.parseLong(q.get(key).trim()) : def;
        } catch (NumberFormatException e) {
            throw new LeanCloudStore.Fail(400, 102, "Bad number for " + key);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                q.put(key, value);
            }
        }
        return q;
    }

    private static void send(HttpExchange ex, int status, JsonElement json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
