// Stand-in for the app's own REST backend (and the book-service, IP-location and Qiniu hosts): part of the small test server in stubs/server.
package com.midevo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.midevo.stubserver.Api.fail;
import static com.midevo.stubserver.Api.nz;
import static com.midevo.stubserver.Api.o;
import static com.midevo.stubserver.Api.raw;
import static com.midevo.stubserver.Store.eq;
import static com.midevo.stubserver.Store.num;
import static com.midevo.stubserver.Store.str;

/**
 * The stand-in server's books: the catalogue (loaded from data/books.json, grown by what users
 * enter), each user's library with read states, tags, remarks and wishes, shelf-photo scans,
 * uploads, the book-service and IP-location stand-ins, and the reports computed from libraries.
 */
class ApiBooks {
    static StubServer s;
    static Store db;

    static void register(StubServer server) {
        s = server;
        db = server.db;
        catalogue();
        library();
        tags();
        wishes();
        scans();
        files();
        outside();
        reports();
    }

    // ---- book views ----------------------------------------------------------------------

    static JsonObject book(String bid) {
        return db.get("books", bid);
    }

    static JsonObject bookOrFail(String bid) {
        JsonObject b = book(bid);
        if (b == null) throw fail(404, "没有找到这本书");
        return b;
    }

    static String isbnOf(JsonObject b) {
        return nz(str(b, "isbn13"), nz(str(b, "isbn10"), nz(str(b, "isbn"), "")));
    }

    static JsonObject findByIsbn(String isbn) {
        if (isbn == null || isbn.isEmpty()) return null;
        for (JsonObject b : db.all("books")) {
            if (isbn.equals(str(b, "isbn13")) || isbn.equals(str(b, "isbn10")) || isbn.equals(str(b, "isbn"))) return b;
        }
        return null;
    }

    static String average(JsonObject b) {
        JsonElement r = b.get("rating");
        if (r != null && r.isJsonObject()) return nz(str(r.getAsJsonObject(), "average"), "0");
        return nz(str(b, "rating"), "0");
    }

    static String cover(JsonObject b) {
        JsonElement im = b.get("images");
        if (im != null && im.isJsonObject()) return nz(str(im.getAsJsonObject(), "large"), nz(str(b, "image"), ""));
        return nz(str(b, "image"), nz(str(b, "cover"), ""));
    }

    static boolean owns(String uid, String bid) {
        return uid != null && db.get("library", uid + "|" + bid) != null;
    }

    /** A catalogue book as DouBanBook reads it. */
    static JsonObject dou(JsonObject b, String viewer) {
        JsonObject v = Store.copy(b);
        JsonElement r = v.get("rating");
        if (r == null || !r.isJsonObject()) v.add("rating", o("average", average(b)));
        v.addProperty("isOwn", owns(viewer, str(b, "bid")));
        v.addProperty("own", owns(viewer, str(b, "bid")));
        v.addProperty("isExist", true);
        v.addProperty("id", nz(str(b, "id"), str(b, "bid")));
        return v;
    }

    /** A catalogue book as DefaultBook / FloorItem read it (rating as text). */
    static JsonObject def(JsonObject b) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"bid", "title", "publisher", "price", "pubdate", "summary"}) {
            if (str(b, k) != null) v.addProperty(k, str(b, k));
        }
        v.add("author", b.has("author") && b.get("author").isJsonArray() ? b.get("author") : new JsonArray());
        if (b.has("images") && b.get("images").isJsonObject()) v.add("images", b.get("images"));
        else v.add("images", o("small", cover(b), "medium", cover(b), "large", cover(b)));
        v.addProperty("cover", cover(b));
        v.addProperty("isbn", isbnOf(b));
        v.addProperty("rating", average(b));
        v.addProperty("authorString", String.join(" ", Store.strings(b, "author")));
        return v;
    }

    /** A library entry: the book plus the owner's read state, tags and remark. */
    static JsonObject libBook(JsonObject entry) {
        JsonObject b = book(str(entry, "bid"));
        JsonObject v = b == null ? o("bid", str(entry, "bid"), "title", "", "author", new JsonArray()) : def(b);
        v.addProperty("status", nz(str(entry, "read_status"), "unread"));
        v.addProperty("read_status", nz(str(entry, "read_status"), "unread"));
        v.addProperty("createtime", str(entry, "createtime"));
        String uid = str(entry, "user_id");
        v.addProperty("tag_exist", !tagsOf(uid, str(entry, "bid")).isEmpty());
        JsonObject remark = db.get("remarks", uid + "|" + str(entry, "bid"));
        if (remark != null && str(remark, "remark") != null) v.addProperty("remark", str(remark, "remark"));
        return v;
    }

    static List<JsonObject> tagsOf(String uid, String bid) {
        return db.where("tags", t -> eq(t, "user_id", uid) && Store.contains(Store.arr(t, "bids"), bid));
    }

    static List<JsonObject> entries(String uid) {
        return db.whereNewest("library", e -> eq(e, "user_id", uid));
    }

    static boolean matches(JsonObject b, String key) {
        if (key == null || key.isEmpty()) return true;
        if (b == null) return false;
        String k = key.toLowerCase();
        return nz(str(b, "title"), "").toLowerCase().contains(k)
                || String.join(" ", Store.strings(b, "author")).toLowerCase().contains(k)
                || nz(str(b, "publisher"), "").toLowerCase().contains(k)
                || isbnOf(b).equals(key);
    }

    /** Library {librarys, new_show} of uid, filtered. */
    static JsonObject libraryPage(String uid, String status, String tagId, String key, int skip, int limit) {
        JsonObject tag = tagId == null ? null : db.get("tags", tagId);
        List<JsonObject> books = new ArrayList<>();
        JsonArray fresh = new JsonArray();
        for (JsonObject e : entries(uid)) {
            String bid = str(e, "bid");
            if (status != null && !status.isEmpty() && !status.equals(nz(str(e, "read_status"), "unread"))) continue;
            if (tag != null && !Store.contains(Store.arr(tag, "bids"), bid)) continue;
            if (!matches(book(bid), key)) continue;
            books.add(libBook(e));
            if (e.has("new") && e.get("new").getAsBoolean()) fresh.add(new JsonPrimitive(bid));
        }
        return o("librarys", Store.page(books, skip, limit), "new_show", fresh, "count", books.size());
    }

    static void addToLibrary(String uid, String bid, JsonElement location) {
        if (uid == null || bid == null || bid.isEmpty()) return;
        if (book(bid) == null) throw fail(404, "没有找到这本书: " + bid);
        String key = uid + "|" + bid;
        if (db.get("library", key) != null) return;
        JsonObject e = o("user_id", uid, "bid", bid, "read_status", "unread", "createtime", Api.now(), "new", true);
        if (location != null) e.add("location", location);
        db.put("library", key, e);
    }

    static void setReadStatus(String uid, String bid, String status) {
        JsonObject e = db.get("library", uid + "|" + bid);
        if (e == null) {
            addToLibrary(uid, bid, null);
            e = db.get("library", uid + "|" + bid);
        }
        e.addProperty("read_status", status);
        e.addProperty("read_status_update_time", Api.now());
        e.addProperty("new", false);
    }

    /** Stores a book the app sends (UploadDouBan.bookful or a DouBanBook) and answers its record. */
    static JsonObject storeBook(JsonObject in, String creator) {
        if (in == null) throw fail(400, "缺少图书信息");
        JsonObject b = book(str(in, "bid"));
        if (b == null) b = findByIsbn(nz(str(in, "isbn13"), nz(str(in, "isbn10"), str(in, "isbn"))));
        if (b == null) {
            String bid = Store.str(in, "bid");
            if (bid == null || bid.isEmpty()) bid = db.newId("b");
            b = o("bid", bid, "creator", creator, "createtime", Api.now());
            db.put("books", bid, b);
        }
        JsonObject clean = Store.copy(in);
        clean.remove("bid");
        for (String k : new String[]{"isOwn", "isExist", "own", "uniqueCode", "tempOrder"}) clean.remove(k);
        Store.merge(b, clean);
        if (!b.has("images") || !b.get("images").isJsonObject()) {
            String img = nz(str(b, "image"), s.url() + "/covers/" + str(b, "bid") + ".png");
            b.add("images", o("small", img, "medium", img, "large", img));
        }
        return b;
    }

    // ---- catalogue -----------------------------------------------------------------------

    static void catalogue() {
        s.get("/v1/books/{bid}", r -> dou(bookOrFail(r.p("bid")), str(r.user(), "user_id")));
        s.post("/v1/books", r -> {
            JsonObject body = r.b();
            JsonObject in = body.has("bookful") && body.get("bookful").isJsonObject() ? body.getAsJsonObject("bookful") : body;
            JsonObject b = storeBook(in, nz(str(body, "user_id"), str(r.user(), "user_id")));
            if (str(body, "spine_url") != null) b.addProperty("spine_url", str(body, "spine_url"));
            return dou(b, nz(str(r.user(), "user_id"), str(body, "user_id")));
        });
        s.post("/v1/books/manual", r -> {
            JsonObject body = r.b();
            JsonObject in = body.has("bookful") && body.get("bookful").isJsonObject() ? body.getAsJsonObject("bookful") : body;
            if (nz(str(in, "title"), "").isEmpty()) throw fail(400, "请填写书名");
            JsonObject b = storeBook(in, str(r.user(), "user_id"));
            b.addProperty("source", "manual");
            return dou(b, str(r.user(), "user_id"));
        });
        s.put("/v1/books", r -> {
            JsonObject body = r.b();
            JsonObject in = body.has("bookful") && body.get("bookful").isJsonObject() ? body.getAsJsonObject("bookful") : body;
            JsonObject b = bookOrFail(str(in, "bid"));
            if (!editable(b, r)) throw fail(403, "书籍信息审核中");
            // A correction is kept for review; until then the book takes no other.
            JsonObject clean = Store.copy(in);
            clean.remove("bid");
            b.add("correction", o("user_id", nz(str(body, "user_id"), str(r.user(), "user_id")), "bookful", clean,
                    "change", body.has("change") ? body.get("change") : new JsonArray(), "createtime", Api.now()));
            return null;
        });
        s.get("/v1/books/{bid}/editable", r -> String.valueOf(editable(bookOrFail(r.p("bid")), r)));
        s.post("/v1/books/barcode", r -> {
            String isbn = r.b("isbn");
            JsonObject b = findByIsbn(isbn);
            if (b == null) throw fail(404, "没有找到这本书: " + isbn);
            return dou(b, nz(str(r.user(), "user_id"), r.b("user_id")));
        });
        s.get("/v1/books/{bid}/price", r -> {
            JsonObject b = bookOrFail(r.p("bid"));
            return Api.okWith(str(b, "price"), "price", nz(str(b, "price"), "").replaceAll("[^0-9.]", ""));
        });
        // Who else owns the book.
        s.get("/v1/books/{bid}/owners", r -> Store.page(owners(r), r.qi("skip", 0), r.qi("limit", 20)));
        s.get("/v1/books/{bid}/owners/count", r -> String.valueOf(owners(r).size()));
        s.get("/v1/books/{bid}/owners/preview", r -> Store.page(owners(r), 0, 6));
    }

    /** A signed-in user may correct a book while no correction of it awaits review. */
    static boolean editable(JsonObject b, StubServer.Req r) {
        return str(r.user(), "user_id") != null && !b.has("correction");
    }

    static List<JsonObject> owners(StubServer.Req r) {
        String bid = r.p("bid");
        String viewer = nz(r.q("user_id"), str(r.user(), "user_id"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : db.where("library", e -> eq(e, "bid", bid))) {
            if (eq(e, "user_id", viewer)) continue;
            JsonObject u = db.get("users", str(e, "user_id"));
            if (u != null) out.add(Api.userView(u, viewer));
        }
        return out;
    }

    // ---- library -------------------------------------------------------------------------

    static void library() {
        s.post("/beautilfulreading/bs/librarys/v3", r -> {
            String uid = r.meId(r.b("user_id"));
            for (String bid : Store.strings(r.b(), "bids")) addToLibrary(uid, bid, r.b().get("location"));
            return null;
        });
        s.on("DELETE", "/beautilfulreading/bs/librarys", r -> {
            String uid = r.meId(r.b("user_id"));
            for (String bid : Store.strings(r.b(), "bids")) {
                db.remove("library", uid + "|" + bid);
                for (JsonObject t : tagsOf(uid, bid)) Store.removeValue(Store.arr(t, "bids"), bid);
            }
            return "ok";
        });
        s.get("/beautilfulreading/bs/library/count/user_id/{userid}", r -> Api.libraryCount(r.p("userid")));
        s.get("/v1/library", r -> libraryPage(r.orMe(r.q("user_id")), r.q("read_status"),
                r.q("tag_id"), null, r.qi("skip", 0), r.qi("limit", 20)));
        s.get("/v1/library/status/total", r -> {
            return statusCount(r.orMe(r.q("user_id")));
        });
        s.put("/v1/library/read_status", r -> {
            String uid = r.meId(r.b("user_id"));
            for (String bid : Store.strings(r.b(), "bids")) setReadStatus(uid, bid, r.b("status"));
            return null;
        });
        s.get("/beautilfulreading/bs/library/v3/find", r -> {
            return libraryPage(r.orMe(r.q("user_id")), null, null, r.q("key"), 0, 10000).get("librarys");
        });
        s.get("/beautilfulreading/bs/library/v3/user_id/{user_id}/{skip}/{limit}", r ->
                libraryPage(r.p("user_id"), null, nz(r.q("tag_id"), null), r.q("key"),
                        Integer.parseInt(r.p("skip")), Integer.parseInt(r.p("limit"))));
        s.get("/beautilfulreading/bs/report/v3/similar_book/{user_id}/{other_user_id}", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : entries(r.p("other_user_id"))) {
                if (owns(r.p("user_id"), str(e, "bid"))) out.add(libBook(e));
            }
            return out;
        });
        s.get("/v1/library/{bid}/read_status", r -> readState(r.meId(null), r.p("bid")));
        s.put("/v1/library/{bid}/read_status", r -> {
            String uid = r.meId(r.q("user_id"));
            setReadStatus(uid, r.p("bid"), r.b("read_status"));
            return readState(uid, r.p("bid"));
        });
        s.put("/v1/reports/library/{bid}/read_status", r -> {
            String uid = r.meId(r.q("user_id"));
            setReadStatus(uid, r.p("bid"), r.b("read_status"));
            return raw(readState(uid, r.p("bid")));
        });
        s.get("/v1/library/isbn/{isbn}", r -> {
            JsonObject b = findByIsbn(r.p("isbn"));
            return b != null && owns(r.meId(null), str(b, "bid")) ? str(b, "bid") : "";
        });
    }

    static List<JsonElement> toList(JsonArray a) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e);
        return out;
    }

    static JsonObject readState(String uid, String bid) {
        JsonObject e = db.get("library", uid + "|" + bid);
        return o("read_status", e == null ? "unread" : nz(str(e, "read_status"), "unread"), "bid", bid,
                "own", e != null);
    }

    static JsonObject statusCount(String uid) {
        int read = 0, reading = 0, unread = 0;
        for (JsonObject e : entries(uid)) {
            String st = nz(str(e, "read_status"), "unread");
            if (st.equals("read")) read++;
            else if (st.equals("reading")) reading++;
            else unread++;
        }
        return o("read", read, "reading", reading, "unread", unread);
    }

    // ---- tags and remarks ----------------------------------------------------------------

    static JsonObject tagView(JsonObject t) {
        JsonObject v = Store.copy(t);
        v.addProperty("book_count", Store.arr(t, "bids").size());
        return v;
    }

    static JsonObject ownTag(StubServer.Req r, String tagId) {
        JsonObject t = db.get("tags", tagId);
        if (t == null) throw fail(404, "标签不存在");
        return t;
    }

    static void tags() {
        s.post("/v1/tags", r -> {
            String uid = r.meId(r.b("user_id"));
            String name = nz(r.b("name"), "").trim();
            if (name.isEmpty()) throw fail(400, "标签名不能为空");
            for (JsonObject t : db.where("tags", t -> eq(t, "user_id", uid))) {
                if (eq(t, "name", name)) throw fail(409, "此标签名已存在");
            }
            String id = db.newId("t");
            JsonObject t = o("tag_id", id, "name", name, "user_id", uid, "createtime", Api.now(), "bids", new JsonArray());
            for (String bid : Store.strings(r.b(), "bids")) Store.addOnce(Store.arr(t, "bids"), bid);
            db.put("tags", id, t);
            return tagView(t);
        });
        s.post("/v1/tags/books", r -> {
            JsonObject t = ownTag(r, r.b("tag_id"));
            for (String bid : Store.strings(r.b(), "bids")) Store.addOnce(Store.arr(t, "bids"), bid);
            return null;
        });
        s.put("/v1/tags", r -> {
            JsonObject t = ownTag(r, r.b("tag_id"));
            String name = nz(r.b("name"), "").trim();
            if (name.isEmpty()) throw fail(400, "标签名不能为空");
            for (JsonObject o : db.where("tags", x -> eq(x, "user_id", str(t, "user_id")) && x != t)) {
                if (eq(o, "name", name)) throw fail(409, "此标签名已存在");
            }
            t.addProperty("name", name);
            return tagView(t);
        });
        s.on("DELETE", "/v1/tags", r -> {
            ownTag(r, r.b("tag_id"));
            db.remove("tags", r.b("tag_id"));
            return null;
        });
        s.on("DELETE", "/v1/tags/books", r -> {
            JsonObject t = ownTag(r, r.b("tag_id"));
            Store.removeValue(Store.arr(t, "bids"), r.b("bid"));
            return null;
        });
        s.get("/v1/users/{user_id}/tags", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : db.where("tags", t -> eq(t, "user_id", r.p("user_id")))) out.add(tagView(t));
            return out;
        });
        s.get("/v1/tags/{tag_id}/books", r -> {
            JsonObject t = ownTag(r, r.p("tag_id"));
            return libraryPage(str(t, "user_id"), null, r.p("tag_id"), null, r.qi("skip", 0), r.qi("limit", 20)).get("librarys");
        });
        s.get("/v1/users/{user_id}/books/{bid}/remark", r -> {
            String key = r.p("user_id") + "|" + r.p("bid");
            JsonObject rm = db.get("remarks", key);
            JsonObject v = rm == null ? o("remark", "", "remark_images", new JsonArray()) : Store.copy(rm);
            List<JsonObject> tags = new ArrayList<>();
            for (JsonObject t : tagsOf(r.p("user_id"), r.p("bid"))) tags.add(tagView(t));
            v.add("tags", StubServer.toJson(tags));
            return v;
        });
        s.put("/v1/books/remark", r -> {
            String uid = r.meId(r.b("user_id"));
            String bid = r.b("bid");
            JsonObject rm = o("user_id", uid, "bid", bid, "remark", nz(r.b("remark"), ""));
            if (r.b().has("remark_images")) rm.add("remark_images", r.b().get("remark_images"));
            db.put("remarks", uid + "|" + bid, rm);
            return null;
        });
    }

    // ---- wishes --------------------------------------------------------------------------

    static JsonObject wishStatus(String uid, String bid) {
        return o("data", o("own", owns(uid, bid), "want", db.get("wishes", uid + "|" + bid) != null));
    }

    static void wishes() {
        s.get("/v1/wishes/{bid}", r -> raw(wishStatus(r.meId(null), r.p("bid"))));
        s.post("/v1/wishes", r -> {
            String uid = r.meId(null);
            String bid = nz(r.b("book_id"), r.b("bid"));
            bookOrFail(bid);
            db.put("wishes", uid + "|" + bid, o("user_id", uid, "bid", bid, "createtime", Api.now()));
            return raw(wishStatus(uid, bid));
        });
        s.delete("/v1/wishes/{bid}", r -> {
            String uid = r.meId(null);
            db.remove("wishes", uid + "|" + r.p("bid"));
            return raw(wishStatus(uid, r.p("bid")));
        });
        s.get("/v1/wishes", r -> {
            String uid = r.meId(null);
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject w : db.whereNewest("wishes", w -> eq(w, "user_id", uid))) {
                JsonObject b = book(str(w, "bid"));
                if (b != null) all.add(o("book", dou(b, uid), "createtime", str(w, "createtime")));
            }
            return raw(o("data", Store.page(all, r.qi("skip", 0), r.qi("limit", 10)), "total", String.valueOf(all.size())));
        });
    }

    // ---- shelf-photo scans ----------------------------------------------------------------

    /** Books of the catalogue the user does not own yet, as recognition results. */
    static List<JsonObject> recognise(String uid, int count) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : db.all("books")) {
            if (out.size() >= Math.max(1, count)) break;
            if (!owns(uid, str(b, "bid"))) out.add(def(b));
        }
        return out;
    }

    /**
     * One spine's book, among those the user does not own: its picture's size and mean colour (coarse, so that
     * the same spine coded twice still agrees) pick it; a picture that does not decode, its text. Null if none.
     */
    static JsonObject spineBook(String uid, String image) {
        List<JsonObject> found = recognise(uid, db.all("books").size());
        if (found.isEmpty()) return null;
        int key = nz(image, "").hashCode();
        try {
            java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(Base64.getDecoder().decode(image)));
            long r = 0, g = 0, b = 0, n = (long) img.getWidth() * img.getHeight();
            for (int y = 0; y < img.getHeight(); y++) {
                for (int x = 0; x < img.getWidth(); x++) {
                    int c = img.getRGB(x, y);
                    r += c >> 16 & 255;
                    g += c >> 8 & 255;
                    b += c & 255;
                }
            }
            key = java.util.Arrays.hashCode(new long[]{img.getWidth(), img.getHeight(), r / n / 32, g / n / 32, b / n / 32});
        } catch (Exception notAPicture) {
            // keeps the text's hash
        }
        return found.get(Math.floorMod(key, found.size()));
    }

    static JsonObject scanView(JsonObject sc) {
        return Store.copy(sc);
    }

    static void scans() {
        s.post("/v1/scans", r -> {
            String uid = r.meId(r.b("user_id"));
            String id = db.newId("scan");
            JsonObject sc = o("scan_id", id, "user_id", uid, "image", r.b("image"), "state", "recognizing",
                    "createtime", Api.now(), "mode", num(r.b(), "mode"), "spine_count", num(r.b(), "spine_count"),
                    "books", new JsonArray(), "addbooks", new JsonArray());
            if (r.b().has("location")) sc.add("location", r.b().get("location"));
            db.put("scans", id, sc);
            return scanView(sc);
        });
        // Recognition is beyond a small replacement: it answers plainly from the catalogue.
        s.post("/v1/scans/match", r -> {
            String uid = r.meId(r.b("user_id"));
            JsonObject sc = db.get("scans", r.b("scan_id"));
            List<JsonObject> found = recognise(uid, Math.max(1, num(r.b(), "spine_count")));
            if (sc != null) {
                sc.add("books", StubServer.toJson(found));
                sc.addProperty("state", "finished");
                // The whole photo's recognition goes on after the spines the app announced are
                // matched: a moment later it has a book for each spine, and the backend tells the app.
                sc.addProperty("matched", num(sc, "matched") + 1);
                if (num(sc, "matched") == Math.max(1, num(sc, "spine_count"))) {
                    java.util.concurrent.CompletableFuture.runAsync(() -> {
                        synchronized (db) {
                            sc.add("books", StubServer.toJson(recognise(uid, num(sc, "spine_count"))));
                            Api.push(uid, "new_scanbook", o("scan_id", str(sc, "scan_id")).toString());
                        }
                    }, java.util.concurrent.CompletableFuture.delayedExecutor(2, java.util.concurrent.TimeUnit.SECONDS));
                }
            }
            JsonObject first = found.isEmpty() ? null : dou(book(str(found.get(0), "bid")), uid);
            return o("bookful", first, "books", found, "scan_id", r.b("scan_id"));
        });
        s.post("/v4/match", r -> {
            String uid = r.meId(r.b("user_id"));
            JsonObject found = spineBook(uid, r.b("image"));
            if (found == null) throw fail(404, "没有识别出图书");
            return dou(book(str(found, "bid")), uid);
        });
        s.post("/v1/match/raw", r -> {
            List<JsonObject> found = recognise(r.meId(null), 1);
            JsonArray a = new JsonArray();
            for (JsonObject b : found) a.add(o("id", str(b, "bid"), "ISBN", str(b, "isbn"), "d", -1.0));
            return raw(o("data", a));
        });
        s.get("/v1/users/{user_id}/scans", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject sc : db.whereNewest("scans", x -> eq(x, "user_id", r.p("user_id")))) out.add(scanView(sc));
            return Store.page(out, r.qi("skip", 0), r.qi("limit", 15));
        });
        s.on("DELETE", "/v1/scans", r -> {
            db.remove("scans", r.b("scan_id"));
            return null;
        });
        s.on("DELETE", "/v1/scans/books", r -> {
            JsonObject sc = db.get("scans", r.b("scan_id"));
            if (sc == null) throw fail(404, "识别记录不存在");
            JsonArray books = Store.arr(sc, "books");
            for (int i = books.size() - 1; i >= 0; i--) {
                if (eq(books.get(i).getAsJsonObject(), "bid", r.b("bid"))) books.remove(i);
            }
            return null;
        });
    }

    // ---- uploads -------------------------------------------------------------------------

    /** Keeps an uploaded file and answers the URL it is served at. */
    static String storeUpload(StubServer.Req r) {
        byte[] data = r.parts == null ? r.raw : r.parts.getOrDefault("file", r.raw);
        String type = r.parts == null ? r.contentType : r.partTypes.getOrDefault("file", "image/jpeg");
        String key = db.newId("f") + (type.contains("png") ? ".png" : ".jpg");
        return keep(key, data, type);
    }

    static final Map<String, byte[]> FILES = new HashMap<>();
    static final Map<String, String> TYPES = new HashMap<>();

    static String keep(String key, byte[] data, String type) {
        FILES.put(key, data);
        TYPES.put(key, type);
        return s.url() + "/files/" + key;
    }

    static void files() {
        s.post("/v1/files", r -> storeUpload(r));
        s.post("/beautilfulreading/bs/file/upload", r -> storeUpload(r));
        // The update package the remote config names (new_apk_url = {server}/download/NAME.apk), from data/NAME.apk
        // (bookshelf.apk: this app's manifest alone at version 54, unsigned, packed by aapt).
        s.get("/download/{name}", r -> {
            byte[] apk = r.p("name").matches("[\\w-]+\\.apk") ? StubServer.readBytes(r.p("name")) : null;
            if (apk == null) throw fail(404, "no such package: " + r.p("name"));
            return new StubServer.Raw(apk, "application/vnd.android.package-archive");
        });
        // Placeholder art: one solid colour per name.
        s.get("/covers/{name}", r -> new StubServer.Raw(Placeholder.png(r.p("name")), "image/png"));
        s.get("/files/{key}", r -> {
            byte[] d = FILES.get(r.p("key"));
            if (d == null) throw fail(404, "文件不存在");
            return new StubServer.Raw(d, TYPES.get(r.p("key")));
        });
        // Qiniu: the upload token, the form upload (token, key, file) and the stored files.
        s.get("/beautilfulreading/bs/file/getUptoken", r -> {
            r.meId(null);
            // The SDK's form: access key, signature and the URL-safe Base64 policy, joined by ':'.
            String policy = Base64.getUrlEncoder().encodeToString(("{\"scope\":\"bookshelf\",\"deadline\":"
                    + (Api.now() / 1000 + 3600) + "}").getBytes(StandardCharsets.UTF_8));
            // Qiniu signs the encoded policy with HMAC-SHA1 under the secret key; this stub puts
            // only the first 27 characters of the re-encoded policy in the signature's place, so
            // nothing can verify the token, and the upload at "/" never reads it.
            return "standin:" + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8)).substring(0, 27) + ":" + policy;
        });
        s.post("/", r -> {
            if (!r.base.equals("qiniu") || r.parts == null) throw fail(400, "multipart expected");
            String key = new String(r.parts.getOrDefault("key", db.newId("q").getBytes()), StandardCharsets.UTF_8);
            keep(key, r.parts.getOrDefault("file", new byte[0]), r.partTypes.getOrDefault("file", "image/jpeg"));
            // Qiniu's returned hash is its SHA-1-based etag of the file; this stub gives the hex
            // of Arrays.hashCode of the stored bytes instead, so it will not match a real etag.
            return raw(o("key", key, "hash", Integer.toHexString(java.util.Arrays.hashCode(FILES.get(key)))));
        });
        // Stored files by key; book-spine images under the rio base get placeholder art.
        s.get("/{key}", r -> {
            byte[] d = FILES.get(r.p("key"));
            if (d != null) return new StubServer.Raw(d, TYPES.get(r.p("key")));
            if (r.base.equals("rio") && !r.p("key").isEmpty()) return new StubServer.Raw(Placeholder.png(r.p("key")), "image/png");
            throw fail(404, "文件不存在");
        });
    }

    // ---- the book service and the IP location --------------------------------------------

    static void outside() {
        s.get("/v2/book/isbn/{isbn}", r -> {
            JsonObject b = findByIsbn(r.p("isbn"));
            if (b == null) throw fail(404, "book not found");
            return raw(dou(b, null));
        });
        s.get("/v2/book/search", r -> {
            List<JsonObject> out = new ArrayList<>();
            // Douban's search pages its results by start and count; this stub ignores both
            // parameters and answers every match, with start always 0.
            for (JsonObject b : db.all("books")) if (matches(b, r.q("q"))) out.add(dou(b, null));
            return raw(o("books", out, "total", out.size(), "start", 0, "count", out.size()));
        });
        s.get("/v2/book/user/{uid}/collections", r -> {
            JsonArray all = Data.doubanCollections(r.p("uid")).getAsJsonArray("collections");
            List<JsonElement> page = Store.page(toList(all), r.qi("start", 0), r.qi("count", 20));
            return raw(o("total", all.size(), "start", r.qi("start", 0), "count", page.size(), "collections", page));
        });
        // The fallback book lookup (a list, empty when nothing is found).
        s.get("/isbn/{isbn}", r -> {
            if (!r.base.equals("amazon")) throw fail(404, "no such path");
            JsonArray out = new JsonArray();
            JsonObject b = findByIsbn(r.p("isbn"));
            if (b != null) out.add(dou(b, null));
            return raw(out);
        });
        // The FIR update check: the version the remote config names.
        s.get("/version", r -> {
            if (!r.base.equals("fir")) throw fail(404, "no such path");
            String code = Data.str("version_code", "1"), name = Data.str("version_name", "1.0");
            String url = s.url() + "/download/bookshelf.apk";
            if ("1".equals(r.q("type"))) {
                return raw(o("latestApk", o("versionName", name, "versionCode", Integer.parseInt(code), "downloadUrl", o("url", url)),
                        "changelog", Data.str("change_log", "")));
            }
            return raw(o("version", code, "versionShort", name, "changelog", Data.str("change_log", ""), "installUrl", url));
        });
        s.get("/avatar/{name}", r -> new StubServer.Raw(Placeholder.png("avatar_" + r.p("name")), "image/png"));
        // The real IP-location service looks up the caller's address; this stub ignores the
        // request and always answers the city and point from its data, falling back to the
        // defaults shown.
        s.get("/location/ip", r -> raw(o("status", 0, "address", Data.str("city", "北京"),
                "content", o("address", Data.str("city", "北京"),
                        "point", o("x", Data.str("x", "116.40"), "y", Data.str("y", "39.90"))))));
    }

    // ---- reports -------------------------------------------------------------------------

    static List<JsonObject> ownedBooks(String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : entries(uid)) {
            JsonObject b = book(str(e, "bid"));
            if (b != null) out.add(b);
        }
        return out;
    }

    static double price(JsonObject b) {
        try {
            return Double.parseDouble(nz(str(b, "price"), "0").replaceAll("[^0-9.]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Map.Entry<String, Integer> top(List<JsonObject> books, String key) {
        Map<String, Integer> count = new HashMap<>();
        for (JsonObject b : books) for (String v : Store.strings(b, key)) count.merge(v, 1, Integer::sum);
        Map.Entry<String, Integer> best = null;
        for (Map.Entry<String, Integer> e : count.entrySet()) if (best == null || e.getValue() > best.getValue()) best = e;
        return best;
    }

    static List<JsonObject> withValue(List<JsonObject> books, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : books) if (value != null && Store.strings(b, key).contains(value)) out.add(def(b));
        return out;
    }

    static JsonObject dna(String title, String desc, List<JsonObject> points) {
        return o("title", title, "descriptions", desc, "head_picture_url", "", "data", points);
    }

    static void reports() {
        s.get("/v2/reports/{user_id}/base", r -> {
            String uid = r.p("user_id");
            List<JsonObject> books = ownedBooks(uid);
            int rank = 1;
            for (JsonObject u : db.all("users")) if (Api.libraryCount(str(u, "user_id")) > books.size()) rank++;
            double money = 0;
            JsonObject dear = null, cheap = null;
            for (JsonObject b : books) {
                money += price(b);
                if (dear == null || price(b) > price(dear)) dear = b;
                if (cheap == null || price(b) < price(cheap)) cheap = b;
            }
            return o("book_count", books.size(), "rank", rank, "money_count", (int) money,
                    "most_expensive_book", dear == null ? null : reportBook(dear), "most_cheap_book", cheap == null ? null : reportBook(cheap),
                    "percent", db.all("users").isEmpty() ? 0 : 100 - 100 * (rank - 1) / db.all("users").size());
        });
        s.get("/v2/reports/{user_id}/favour", r -> {
            List<JsonObject> books = ownedBooks(r.p("user_id"));
            Map.Entry<String, Integer> pub = top(books, "publisher");
            Map.Entry<String, Integer> au = top(books, "author");
            double money = 0;
            for (JsonObject b : books) money += price(b);
            return o("favour_publisher", pub == null ? "" : pub.getKey(), "favour_publisher_count", pub == null ? 0 : pub.getValue(),
                    "favour_author", au == null ? "" : au.getKey(), "favour_author_count", au == null ? 0 : au.getValue(),
                    "favour_publisher_books", withValue(books, "publisher", pub == null ? null : pub.getKey()),
                    "favour_author_books", withValue(books, "author", au == null ? null : au.getKey()),
                    "money", o("count", (int) money, "unit", "元"), "count", books.size());
        });
        s.get("/v2/reports/{user_id}/most", r -> {
            List<JsonObject> books = ownedBooks(r.p("user_id"));
            if (books.isEmpty()) throw Api.fail(404, "书库里还没有书");
            List<JsonObject> out = new ArrayList<>();
            JsonObject dear = null, thick = null;
            for (JsonObject b : books) {
                if (dear == null || price(b) > price(dear)) dear = b;
                if (thick == null || num(b, "pages") > num(thick, "pages")) thick = b;
            }
            if (dear != null) out.add(o("bid", str(dear, "bid"), "cover", cover(dear), "desc", "最贵的书", "quantity", (int) price(dear), "unit", "元"));
            if (thick != null) out.add(o("bid", str(thick, "bid"), "cover", cover(thick), "desc", "最厚的书", "quantity", num(thick, "pages"), "unit", "页"));
            // Entries 3 and 4 (the intersection card): the book most readers own and the one fewest own.
            JsonObject most = null, least = null;
            for (JsonObject b : books) {
                if (most == null || owners(b) > owners(most)) most = b;
                if (least == null || owners(b) < owners(least)) least = b;
            }
            out.add(o("bid", str(most, "bid"), "cover", cover(most), "desc", "收藏最多的书", "quantity", owners(most), "unit", "人"));
            out.add(o("bid", str(least, "bid"), "cover", cover(least), "desc", "收藏最少的书", "quantity", owners(least), "unit", "人"));
            return out;
        });
        s.get("/v1/reports/{user_id}/status", r -> raw(o("data", statusCount(r.p("user_id")))));
        s.get("/v1/reports/reading", r -> {
            String uid = r.meId(null);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : entries(uid)) {
                if (!nz(r.q("status"), "reading").equals(str(e, "read_status"))) continue;
                JsonObject b = book(str(e, "bid"));
                if (b == null) continue;
                JsonObject d = def(b);
                // ReadingAdapter reads the time as UTC "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'".
                d.addProperty("read_status_update_time", java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                        .withZone(java.time.ZoneOffset.UTC).format(java.time.Instant.ofEpochMilli(Store.lnum(e, "read_status_update_time"))));
                out.add(d);
            }
            return raw(o("data", Store.page(out, r.qi("skip", 0), r.qi("limit", 20)), "message", "成功"));
        });
        s.get("/v1/reports/rank", r -> {
            List<JsonObject> us = db.all("users");
            us.sort((a, b) -> Api.libraryCount(str(b, "user_id")) - Api.libraryCount(str(a, "user_id")));
            return Store.page(Api.userViews(us, r.q("user_id")), r.qi("skip", 0), r.qi("limit", 20));
        });
        s.get("/v1/reports/{user_id}/fans", r -> {
            List<JsonObject> us = new ArrayList<>();
            for (JsonObject f : db.where("follows", f -> eq(f, "followed_id", r.p("user_id")))) {
                JsonObject u = db.get("users", str(f, "follow_id"));
                if (u != null) us.add(u);
            }
            us.sort((a, b) -> Api.libraryCount(str(b, "user_id")) - Api.libraryCount(str(a, "user_id")));
            return Store.page(Api.userViews(us, r.p("user_id")), r.qi("skip", 0), r.qi("limit", 20));
        });
        // The reading-DNA hexagon: six values from 0 to 100 computed from the library.
        s.get("/v1/reports/{user_id}/dna", r -> dnaPoints(r.p("user_id")));
        s.get("/v1/reports/{user_id}/dna/{kind}", r -> {
            List<JsonObject> books = ownedBooks(r.p("user_id"));
            String kind = r.p("kind");
            if (kind.equals("publisher_author")) {
                return o("title", "出版社与作者", "descriptions", "你最常读的出版社和作者", "head_picture_url", "",
                        "topAuthors", points(books, "author"), "topPublihsers", points(books, "publisher"));
            }
            Map<String, Integer> groups = new HashMap<>();
            for (JsonObject b : books) {
                String g;
                if (kind.equals("publish_time")) g = nz(str(b, "pubdate"), "未知").length() >= 3 ? nz(str(b, "pubdate"), "").substring(0, 3) + "0年代" : "未知";
                else if (kind.equals("price")) g = price(b) < 30 ? "30元以下" : price(b) < 60 ? "30-60元" : "60元以上";
                else if (kind.equals("pagesize")) g = num(b, "pages") < 200 ? "200页以下" : num(b, "pages") < 400 ? "200-400页" : "400页以上";
                else if (kind.equals("intersection")) g = nz(str(b, "publisher"), "未知");
                else g = Store.strings(b, "tags").isEmpty() ? "其他" : Store.strings(b, "tags").get(0);
                groups.merge(g, 1, Integer::sum);
            }
            List<JsonObject> pts = new ArrayList<>();
            for (Map.Entry<String, Integer> e : groups.entrySet()) pts.add(o("KEY", e.getKey(), "VALUE", e.getValue(), "key", e.getKey(), "value", e.getValue()));
            // The cards chart at most five (publish time, page size) or four (taste, price) groups: the largest.
            pts.sort((a, b) -> num(b, "VALUE") - num(a, "VALUE"));
            pts = Store.page(pts, 0, kind.equals("publish_time") || kind.equals("pagesize") ? 5 : 4);
            String title = kind.equals("publish_time") ? "出版年代" : kind.equals("price") ? "价格" : kind.equals("pagesize") ? "页数"
                    : kind.equals("intersection") ? "交集" : "豆瓣评分";
            return dna(title, "共" + books.size() + "本书", pts);
        });
    }

    /** The six reading-DNA values (0 to 100) computed from a library: the report's hexagon and each side of a PK. */
    static List<JsonObject> dnaPoints(String uid) {
        List<JsonObject> books = ownedBooks(uid);
        int n = Math.max(1, books.size());
        int recent = 0, shared = 0;
        double rating = 0, money = 0, pages = 0;
        for (JsonObject b : books) {
            if (nz(str(b, "pubdate"), "0").compareTo("2000") >= 0) recent++;
            try {
                rating += Double.parseDouble(average(b));
            } catch (NumberFormatException ignored) {
            }
            money += price(b);
            pages += num(b, "pages");
            String bid = str(b, "bid");
            if (!db.where("library", e -> eq(e, "bid", bid) && !eq(e, "user_id", uid)).isEmpty()) shared++;
        }
        Map.Entry<String, Integer> pub = top(books, "publisher");
        List<JsonObject> out = new ArrayList<>();
        out.add(dnaPoint("publish_time", "出版年代", 100 * recent / n));
        out.add(dnaPoint("douban", "豆瓣评分", (int) Math.min(100, rating * 10 / n)));
        out.add(dnaPoint("price", "价格", (int) Math.min(100, money / n)));
        out.add(dnaPoint("page_size", "页数", (int) Math.min(100, pages / n / 10)));
        out.add(dnaPoint("author_and_publisher", "作者与出版社", pub == null ? 0 : 100 * pub.getValue() / n));
        out.add(dnaPoint("intersection", "交集", 100 * shared / n));
        return out;
    }

    static int owners(JsonObject b) {
        String bid = str(b, "bid");
        return db.where("library", e -> eq(e, "bid", bid)).size();
    }

    static JsonObject dnaPoint(String key, String title, int value) {
        return o("key", key, "display_title", title, "value", Math.max(0, Math.min(100, value)),
                "picture", s.url() + "/covers/dna_" + key + ".png");
    }

    /** A book as the report reads it: price in whole units. */
    static JsonObject reportBook(JsonObject b) {
        JsonObject v = def(b);
        v.addProperty("price", (int) price(b));
        v.addProperty("createtime", Store.lnum(b, "createtime"));
        return v;
    }

    static List<JsonObject> points(List<JsonObject> books, String key) {
        Map<String, Integer> count = new HashMap<>();
        for (JsonObject b : books) for (String v : Store.strings(b, key)) count.merge(v, 1, Integer::sum);
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : count.entrySet()) out.add(o("KEY", e.getKey(), "VALUE", e.getValue(), "key", e.getKey(), "value", e.getValue()));
        out.sort((a, b) -> num(b, "VALUE") - num(a, "VALUE"));
        return Store.page(out, 0, 5);
    }

    static Set<String> bidsOf(String uid) {
        Set<String> out = new LinkedHashSet<>();
        for (JsonObject e : entries(uid)) out.add(str(e, "bid"));
        return out;
    }
}
