// Stand-in for the app's own REST backend (and the book-service, IP-location and Qiniu hosts): part of the small test server in stubs/server.
package com.midevo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * What only the service's operators would write, loaded at start from data/*.json: the remote
 * config (sign-up lock, hot hashtags, the IP location answer), show-off themes, the book
 * catalogue, articles, seed accounts (with their libraries and lists) and the book service's user
 * collections.
 */
class Data {
    static JsonObject config = new JsonObject();
    static JsonObject themes = new JsonObject();
    static JsonObject douban = new JsonObject();

    static void load(StubServer s) {
        config = obj(StubServer.readData("config.json"));
        themes = obj(config.get("themes"));
        for (String code : Store.strings(config, "invitation_codes")) s.db.put("issued_codes", code, Api.o("code", code));
        douban = obj(StubServer.readData("douban.json"));
        for (JsonElement e : arr(StubServer.readData("books.json"))) {
            JsonObject b = e.getAsJsonObject();
            String cover = s.url() + "/covers/" + Store.str(b, "bid") + ".png";
            b.add("images", Api.o("small", cover, "medium", cover, "large", cover));
            b.addProperty("image", cover);
            s.db.put("books", Store.str(b, "bid"), b);
        }
        for (JsonElement e : arr(StubServer.readData("articles.json"))) {
            JsonObject a = e.getAsJsonObject();
            if (Api.nz(Store.str(a, "cover_picture_url"), "").isEmpty()) {
                a.addProperty("cover_picture_url", s.url() + "/covers/article_" + Store.str(a, "article_id") + ".png");
            }
            s.db.put("articles", Store.str(a, "article_id"), a);
        }
        for (JsonElement e : arr(StubServer.readData("users.json"))) {
            JsonObject u = e.getAsJsonObject();
            String id = Store.str(u, "user_id");
            u.addProperty("userid", id);
            if (!u.has("user_name")) u.addProperty("user_name", Store.str(u, "username"));
            if (Api.nz(Store.str(u, "avatar"), "").isEmpty()) u.addProperty("avatar", s.url() + "/covers/avatar_" + id + ".png");
            s.db.put("users", id, u);
            for (String bid : Store.strings(u, "books")) {
                s.db.put("library", id + "|" + bid, Api.o("user_id", id, "bid", bid, "read_status", "unread",
                        "createtime", Store.lnum(u, "createtime"), "new", false));
            }
            u.remove("books");
            // their lists (a request list, 求书, with the books readers recommended), kept as the floor PUT keeps one
            for (JsonElement l : arr(u.get("floors"))) {
                JsonObject f = l.getAsJsonObject();
                f.addProperty("user_id", id);
                f.addProperty("kind", "booklist");
                f.addProperty("createtime", Store.lnum(u, "createtime"));
                s.db.put("floors", Store.str(f, "floor_id"), f);
            }
            u.remove("floors");
            if (u.has("organization")) {
                JsonObject org = u.getAsJsonObject("organization");
                org.addProperty("_id", id);
                org.addProperty("user_id", id);
                if (Api.nz(Store.str(org, "avatar"), "").isEmpty()) org.addProperty("avatar", Store.str(u, "avatar"));
                s.db.put("orgs", id, org);
                u.remove("organization");
                u.addProperty("organization_id", id);
            }
        }
        StubServer.log("loaded " + s.db.all("books").size() + " books, " + s.db.all("articles").size()
                + " articles, " + s.db.all("users").size() + " accounts");
    }

    static JsonObject obj(JsonElement e) {
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static JsonArray arr(JsonElement e) {
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static String str(String key, String def) {
        return Api.nz(Store.str(config, key), def);
    }

    static JsonObject theme(String id) {
        return themes.has(id) ? themes.getAsJsonObject(id) : null;
    }

    /** The collections of a user at the book service (the first entry's when uid is unknown). */
    static JsonObject doubanCollections(String uid) {
        JsonObject users = obj(douban.get("users"));
        if (users.has(uid)) return users.getAsJsonObject(uid);
        for (java.util.Map.Entry<String, JsonElement> e : users.entrySet()) return e.getValue().getAsJsonObject();
        JsonObject c = new JsonObject();
        c.add("collections", new JsonArray());
        return c;
    }
}
