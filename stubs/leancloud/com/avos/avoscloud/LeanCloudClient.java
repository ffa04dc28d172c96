// Part of the LeanCloud stand-in (com.avos.avoscloud is served by no registry): the HTTP link to the
// stand-in server under <bookshelf.server>/lc/ (System property "bookshelf.server", e.g.
// http://127.0.0.1:PORT), a background pool for the *InBackground calls, and delivery of their
// callbacks on the Android main thread as the real SDK does.
package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class LeanCloudClient {

    public static final String SERVER_PROPERTY = "bookshelf.server";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "leancloud-standin");
            thread.setDaemon(true);
            return thread;
        }
    });

    private LeanCloudClient() {
    }

    public static void runInBackground(Runnable task) {
        BACKGROUND.execute(task);
    }

    public static void runOnMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    private static String base() throws AVException {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.length() == 0) {
            throw new AVException(AVException.CONNECTION_FAILED, "No server: System property " + SERVER_PROPERTY + " is not set");
        }
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + "/lc";
    }

    public static Map<String, String> params(String... keysAndValues) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                params.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        return params;
    }

    public static JsonObject get(String path, Map<String, String> query) throws AVException {
        return request("GET", path, query, (byte[]) null, AVOSCloud.getNetworkTimeout());
    }

    public static JsonObject get(String path, Map<String, String> query, int timeoutMillis) throws AVException {
        return request("GET", path, query, (byte[]) null, timeoutMillis);
    }

    public static JsonObject send(String method, String path, JsonObject body) throws AVException {
        return request(method, path, null, body, AVOSCloud.getNetworkTimeout());
    }

    /** Puts a file's bytes on the server: {"objectId", "url"}. */
    public static JsonObject upload(String name, byte[] bytes) throws AVException {
        return request("POST", "/files", params("name", name), bytes, AVOSCloud.getNetworkTimeout());
    }

    private static JsonObject request(String method, String path, Map<String, String> query, JsonObject body,
                                      int timeoutMillis) throws AVException {
        return request(method, path, query, body == null ? null : body.toString().getBytes(UTF_8), timeoutMillis);
    }

    private static JsonObject request(String method, String path, Map<String, String> query, byte[] body,
                                      int timeoutMillis) throws AVException {
        HttpURLConnection connection = null;
        try {
            StringBuilder url = new StringBuilder(base()).append(path);
            if (query != null && !query.isEmpty()) {
                char separator = '?';
                for (Map.Entry<String, String> entry : query.entrySet()) {
                    url.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    separator = '&';
                }
            }
            connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            connection.setRequestProperty("Accept", "application/json");
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", path.startsWith("/files")
                        ? "application/octet-stream" : "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String text = in == null ? "" : read(in);
            JsonElement json = text.length() == 0 ? new JsonObject() : new JsonParser().parse(text);
            if (status >= 400) {
                JsonObject error = json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
                int code = error.has("code") ? error.get("code").getAsInt() : AVException.OTHER_CAUSE;
                String message = error.has("error") ? error.get("error").getAsString() : "HTTP " + status;
                throw new AVException(code, message);
            }
            return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        } catch (IOException e) {
            throw new AVException(AVException.CONNECTION_FAILED, e.getMessage() == null ? e.toString() : e.getMessage());
        } catch (RuntimeException e) {
            throw new AVException(AVException.INVALID_JSON, e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** A JSON value as the SDK hands it out: maps, lists, strings, numbers, booleans and Dates. */
    public static Object toJava(JsonElement json) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (json.isJsonArray()) {
            List<Object> list = new ArrayList<Object>();
            for (JsonElement item : json.getAsJsonArray()) {
                list.add(toJava(item));
            }
            return list;
        }
        if (json.isJsonObject()) {
            JsonObject object = json.getAsJsonObject();
            if (object.has("__type") && "Date".equals(object.get("__type").getAsString()) && object.has("iso")) {
                return parseDate(object.get("iso").getAsString());
            }
            Map<String, Object> map = new HashMap<String, Object>();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                map.put(entry.getKey(), toJava(entry.getValue()));
            }
            return map;
        }
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            BigDecimal number = primitive.getAsBigDecimal();
            if (number.scale() <= 0 || number.stripTrailingZeros().scale() <= 0) {
                long value = number.longValue();
                if (value == (int) value) {
                    return (int) value;
                }
                return value;
            }
            return number.doubleValue();
        }
        return primitive.getAsString();
    }

    /** A Java value as JSON; a Date becomes the service's {"__type":"Date","iso":...} form. */
    public static JsonElement toJson(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        if (value instanceof JsonElement) {
            return (JsonElement) value;
        }
        if (value instanceof Date) {
            JsonObject date = new JsonObject();
            date.addProperty("__type", "Date");
            date.addProperty("iso", formatDate((Date) value));
            return date;
        }
        if (value instanceof Map) {
            JsonObject object = new JsonObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                object.add(String.valueOf(entry.getKey()), toJson(entry.getValue()));
            }
            return object;
        }
        if (value instanceof Iterable) {
            JsonArray array = new JsonArray();
            for (Object item : (Iterable<?>) value) {
                array.add(toJson(item));
            }
            return array;
        }
        if (value instanceof Object[]) {
            return toJson(Arrays.asList((Object[]) value));
        }
        if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        }
        if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        }
        return new JsonPrimitive(String.valueOf(value));
    }

    private static SimpleDateFormat isoFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    public static Date parseDate(String iso) {
        if (iso == null) {
            return null;
        }
        try {
            return isoFormat().parse(iso);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String formatDate(Date date) {
        return isoFormat().format(date);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
