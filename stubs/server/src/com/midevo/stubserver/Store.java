// Stand-in for the app's own REST backend (and the book-service, IP-location and Qiniu hosts): part of the small test server in stubs/server.
package com.midevo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The stand-in server's memory: named tables of JSON objects kept in insertion order, plus the
 * token table. Nothing is written to disk.
 */
class Store {
    private final Map<String, LinkedHashMap<String, JsonObject>> tables = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    private long seq = 1000;

    synchronized String newId(String prefix) {
        return prefix + (++seq);
    }

    LinkedHashMap<String, JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    JsonObject get(String table, String id) {
        return id == null ? null : table(table).get(id);
    }

    JsonObject put(String table, String id, JsonObject o) {
        table(table).put(id, o);
        return o;
    }

    JsonObject remove(String table, String id) {
        return id == null ? null : table(table).remove(id);
    }

    List<JsonObject> all(String table) {
        return new ArrayList<>(table(table).values());
    }

    List<JsonObject> where(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : table(table).values()) if (p.test(o)) out.add(o);
        return out;
    }

    /** Newest first. */
    List<JsonObject> whereNewest(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = where(table, p);
        java.util.Collections.reverse(out);
        return out;
    }

    static String str(JsonObject o, String key) {
        if (o == null) return null;
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonPrimitive()) return e.getAsString();
        return e.toString();
    }

    static boolean eq(JsonObject o, String key, String value) {
        String v = str(o, key);
        return v != null && v.equals(value);
    }

    static int num(JsonObject o, String key) {
        try {
            String v = str(o, key);
            return v == null ? 0 : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long lnum(JsonObject o, String key) {
        try {
            String v = str(o, key);
            return v == null ? 0 : (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonObject copy(JsonObject o) {
        return o == null ? null : new JsonParser().parse(o.toString()).getAsJsonObject();
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || !e.isJsonArray()) {
            JsonArray a = new JsonArray();
            if (o != null) o.add(key, a);
            return a;
        }
        return e.getAsJsonArray();
    }

    /** The strings of an array (objects give their bid or id, as SourceBooks sends them) or of a comma list. */
    static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return out;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (x.isJsonPrimitive()) out.add(x.getAsString());
                else if (x.isJsonObject()) out.add(str(x.getAsJsonObject(), x.getAsJsonObject().has("bid") ? "bid" : "id"));
            }
        } else if (e.isJsonPrimitive()) {
            for (String s : e.getAsString().split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        }
        return out;
    }

    static JsonArray array(List<?> items) {
        JsonArray a = new JsonArray();
        for (Object x : items) a.add(StubServer.toJson(x));
        return a;
    }

    static boolean contains(JsonArray a, String v) {
        for (JsonElement e : a) if (e.isJsonPrimitive() && e.getAsString().equals(v)) return true;
        return false;
    }

    static void addOnce(JsonArray a, String v) {
        if (!contains(a, v)) a.add(new JsonPrimitive(v));
    }

    static void removeValue(JsonArray a, String v) {
        for (int i = a.size() - 1; i >= 0; i--) {
            JsonElement e = a.get(i);
            if (e.isJsonPrimitive() && e.getAsString().equals(v)) a.remove(i);
        }
    }

    /** Copies every key of from into to, except nulls. */
    static JsonObject merge(JsonObject to, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            if (!e.getValue().isJsonNull()) to.add(e.getKey(), e.getValue());
        }
        return to;
    }

    static <T> List<T> page(List<T> list, int skip, int limit) {
        if (skip < 0) skip = 0;
        if (limit <= 0) limit = 20;
        if (skip >= list.size()) return new ArrayList<>();
        return new ArrayList<>(list.subList(skip, Math.min(list.size(), skip + limit)));
    }
}
