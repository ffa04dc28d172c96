// Stand-in for the app's own REST backend (and the book-service, IP-location and Qiniu hosts): part of the small test server in stubs/server.
package com.midevo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.midevo.stubserver.Api.fail;
import static com.midevo.stubserver.Api.nz;
import static com.midevo.stubserver.Api.o;
import static com.midevo.stubserver.Api.raw;
import static com.midevo.stubserver.Api.userView;
import static com.midevo.stubserver.Store.arr;
import static com.midevo.stubserver.Store.eq;
import static com.midevo.stubserver.Store.num;
import static com.midevo.stubserver.Store.str;

/**
 * The stand-in server's social side: shelves and their floors, book lists and show-offs with
 * their items, likes and comments; articles, reviews, discussions and posts; the explore feeds,
 * search, messages, PK cards and the work flags.
 */
class ApiSocial {
    /**
     * Both fields are set by register and read by every helper and route handler in this class, so
     * anything here that touches the store works only after register has run.
     */
    static StubServer s;
    static Store db;
    /**
     * Path prefix shared by the shelf, floor, comment and article routes; the /v1 and /floor
     * routes are registered without it.
     */
    static final String BS = "/beautilfulreading/bs";

    /**
     * The server and its store go into the static fields before the route groups run, because
     * every group reads s and db while it registers its handlers on the same server.
     */
    static void register(StubServer server) {
        s = server;
        db = server.db;
        shelves();
        floors();
        bookLists();
        comments();
        articles();
        reviews();
        topics();
        posts();
        explore();
        mine();
        pk();
        works();
    }

    // ---- shared views --------------------------------------------------------------------

    static JsonObject user(String id) {
        // Users are read straight from the users table by id; the other helpers feed this result
        // to str or userView without checking it first.
        return db.get("users", id);
    }

    static String name(String uid) {
        // A missing user name comes out as empty text through nz, so item and floor views always
        // carry a recommender_name or user_name string.
        return nz(str(user(uid), "user_name"), "");
    }

    static String avatar(String uid) {
        return nz(str(user(uid), "avatar"), "");
    }

    static JsonObject floorOrFail(String id) {
        // Shared lookup for routes that need an existing floor: an unknown id ends the request
        // with a 404 from fail instead of returning null.
        JsonObject f = db.get("floors", id);
        if (f == null) throw fail(404, "书单不存在");
        return f;
    }

    static JsonObject itemView(JsonObject it, String viewer) {
        // The book record is used through ApiBooks.def when the bid is known; otherwise the view
        // holds only the bid, and the item fields are added on top either way.
        JsonObject b = ApiBooks.book(str(it, "bid"));
        JsonObject v = b == null ? o("bid", str(it, "bid")) : ApiBooks.def(b);
        v.addProperty("item_id", str(it, "item_id"));
        v.addProperty("remark", nz(str(it, "remark"), ""));
        String rec = str(it, "recommender");
        v.addProperty("recommender", rec);
        v.addProperty("recommender_name", name(rec));
        v.addProperty("recommender_avatar", avatar(rec));
        // favour is the number of up-voters as text. For isfavour, a viewer "u1" listed in favour
        // gives 1, one listed only in fall gives -1, and a viewer in neither gives 0. A null
        // viewer is compared as empty text.
        v.addProperty("favour", String.valueOf(arr(it, "favour").size()));
        // FloorItem.isfavour: 1 voted up, -1 voted down, 0 no vote.
        v.addProperty("isfavour", Store.contains(arr(it, "favour"), nz(viewer, "")) ? 1
                : Store.contains(arr(it, "fall"), nz(viewer, "")) ? -1 : 0);
        // The comment count is recomputed on every view by scanning all comments for on "item" and
        // this item_id, and it is sent as text.
        v.addProperty("count", String.valueOf(db.where("comments", c -> eq(c, "on", "item") && eq(c, "target", str(it, "item_id"))).size()));
        return v;
    }

    static List<JsonObject> items(JsonObject f, String viewer) {
        // Item views come out in the stored order of the floor's items array.
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(f, "items")) out.add(itemView(e.getAsJsonObject(), viewer));
        return out;
    }

    static String floorCover(JsonObject f) {
        // An explicit non-empty cover wins. Otherwise the cover of the first item whose book is
        // known is used, so for items [unknown, b2, b3] the cover is b2's. With no usable item the
        // result is empty text.
        if (str(f, "cover") != null && !str(f, "cover").isEmpty()) return str(f, "cover");
        for (JsonElement e : arr(f, "items")) {
            JsonObject b = ApiBooks.book(str(e.getAsJsonObject(), "bid"));
            if (b != null) return ApiBooks.cover(b);
        }
        return "";
    }

    /** A floor (shelf layer, book list or show-off) as Explore reads it. */
    static JsonObject floorView(JsonObject f, String viewer) {
        // The stored floor is copied and its raw items and favours arrays are dropped, so the view
        // can carry derived counts and item views without changing the record. Show floors get
        // type show_book and every other kind gets floor. isfavour is a boolean here, unlike the
        // integer used on items.
        JsonObject v = Store.copy(f);
        v.remove("items");
        v.remove("favours");
        String uid = str(f, "user_id");
        v.addProperty("type", eq(f, "kind", "show") ? "show_book" : "floor");
        v.addProperty("_id", str(f, "floor_id"));
        // A theme title is added only when the floor has a theme_id and Data.theme finds that
        // theme.
        JsonObject theme = str(f, "theme_id") == null ? null : Data.theme(str(f, "theme_id"));
        if (theme != null) v.addProperty("theme_title", str(theme, "title"));
        v.addProperty("user_name", name(uid));
        v.addProperty("avatar", avatar(uid));
        v.add("user", userView(user(uid), viewer));
        // A floor with no decoration is shown as public.
        v.addProperty("decoration", nz(str(f, "decoration"), "public"));
        v.addProperty("cover", floorCover(f));
        v.addProperty("count", commentsOn("floor", str(f, "floor_id")).size());
        // book_count and keep_books both hold the number of items.
        v.addProperty("book_count", arr(f, "items").size());
        v.addProperty("favour", arr(f, "favours").size());
        v.addProperty("isfavour", Store.contains(arr(f, "favours"), nz(viewer, "")));
        v.addProperty("keep_books", arr(f, "items").size());
        // items holds every item. bookListData then adds a paged item_list next to it.
        v.add("items", StubServer.toJson(items(f, viewer)));
        return v;
    }

    /** A floor as BookListData reads it: item_list holds the books with their remarks. */
    static JsonObject bookListData(JsonObject f, String viewer, int skip, int limit) {
        // The item views are built twice: once in full inside floorView and once for the page
        // taken from skip and limit.
        JsonObject v = floorView(f, viewer);
        v.add("item_list", StubServer.toJson(Store.page(items(f, viewer), skip, limit)));
        return v;
    }

    static JsonObject newFloor(String uid, String kind, JsonObject from) {
        // The new floor gets an id from the store, empty items and favours, and the same clock
        // value for createtime and version. It is stored before it is returned, so callers change
        // the stored object in place.
        String id = db.newId("fl");
        JsonObject f = o("floor_id", id, "user_id", uid, "kind", kind, "createtime", Api.now(),
                "items", new JsonArray(), "favours", new JsonArray(), "version", Api.now());
        // Only these keys are copied from the request, and only when they are present as text. A
        // missing key is left out of the record rather than set to null.
        for (String k : new String[]{"name", "desc", "decoration", "bsid", "theme_id", "status", "cover", "order"}) {
            if (str(from, k) != null) f.addProperty(k, str(from, k));
        }
        // axis is copied as the raw JSON value, whatever its shape.
        if (from.has("axis")) f.add("axis", from.get("axis"));
        db.put("floors", id, f);
        return f;
    }

    static JsonObject addItem(JsonObject f, String bid, String remark, String recommender) {
        // An empty or missing bid adds nothing and returns null.
        if (bid == null || bid.isEmpty()) return null;
        for (JsonElement e : arr(f, "items")) {
            JsonObject it = e.getAsJsonObject();
            // One item per bid: a bid already on the floor keeps its item, item_id, votes and
            // recommender. Only its remark changes, and only when one is given. The floor version
            // is not bumped in that case.
            if (eq(it, "bid", bid)) {
                if (remark != null) it.addProperty("remark", remark);
                return it;
            }
        }
        // A new item starts with no votes, takes the remark or empty text, is appended at the end
        // and bumps the floor version.
        JsonObject it = o("item_id", db.newId("it"), "bid", bid, "remark", nz(remark, ""),
                "recommender", recommender, "createtime", Api.now(), "favour", new JsonArray(), "fall", new JsonArray());
        arr(f, "items").add(it);
        f.addProperty("version", Api.now());
        return it;
    }

    static void removeItem(JsonObject f, String bid) {
        JsonArray items = arr(f, "items");
        // The loop runs backward so that removing an index does not shift the next candidate past
        // the loop. Every item with the bid is removed, and the version is bumped even when none
        // matched.
        for (int i = items.size() - 1; i >= 0; i--) if (eq(items.get(i).getAsJsonObject(), "bid", bid)) items.remove(i);
        f.addProperty("version", Api.now());
    }

    static JsonObject findItem(String itemId) {
        // Item ids are searched across all floors in storage order, and the first match is
        // returned, so the cost grows with every item on every floor.
        for (JsonObject f : db.all("floors")) {
            for (JsonElement e : arr(f, "items")) if (eq(e.getAsJsonObject(), "item_id", itemId)) return e.getAsJsonObject();
        }
        return null;
    }

    static JsonObject floorDto(JsonObject f) {
        // A version of 0 or none is replaced by the current clock in the answer only; the stored
        // floor is not changed.
        JsonObject v = o("floor_id", str(f, "floor_id"), "name", str(f, "name"), "desc", str(f, "desc"),
                "bsid", str(f, "bsid"), "decoration", nz(str(f, "decoration"), "public"), "user_id", str(f, "user_id"),
                "order", str(f, "order"), "version", Store.lnum(f, "version") == 0 ? Api.now() : Store.lnum(f, "version"));
        JsonArray libs = new JsonArray();
        for (JsonElement e : arr(f, "items")) {
            // Items are viewed with no viewer, so their isfavour is 0 unless an empty id was
            // voted. comment repeats the item's comment count text.
            JsonObject it = itemView(e.getAsJsonObject(), null);
            it.addProperty("comment", it.has("count") ? str(it, "count") : "0");
            libs.add(it);
        }
        v.add("libraryDtos", libs);
        return v;
    }

    // ---- shelves -------------------------------------------------------------------------

    static JsonObject shelf(String bsid, String uid) {
        // With no bsid the user's default shelf id is "bs" plus the user id, so uid "u7" gives
        // "bsu7". A missing shelf is created and stored on first use, named after the user, with
        // no floors.
        if (bsid == null || bsid.isEmpty()) bsid = "bs" + uid;
        JsonObject sh = db.get("shelves", bsid);
        if (sh == null) {
            sh = o("bsid", bsid, "user_id", uid, "name", name(uid) + "的书架", "desc", "", "cover", "",
                    "floors", new JsonArray(), "version", Api.now());
            db.put("shelves", bsid, sh);
        }
        return sh;
    }

    /** Layer index (from 1) of a shelf; a missing layer is made. */
    static JsonObject layer(JsonObject sh, int index) {
        // floors holds floor ids in layer order, and index 1 is the first layer; values below 1
        // are treated as 1. For a shelf with one layer and index 3, layers 2 and 3 are created as
        // shelf-kind floors whose order is their position, and the third is returned.
        JsonArray floors = arr(sh, "floors");
        int i = Math.max(1, index);
        while (floors.size() < i) {
            JsonObject f = newFloor(str(sh, "user_id"), "shelf", o("bsid", str(sh, "bsid"), "name", "第" + (floors.size() + 1) + "层",
                    "order", String.valueOf(floors.size() + 1)));
            floors.add(StubServer.toJson(str(f, "floor_id")));
        }
        return db.get("floors", floors.get(i - 1).getAsString());
    }

    static void shelves() {
        // The shelf is created if needed. Only the name, desc and cover the request carries are
        // overwritten, and nothing is returned.
        s.put(BS + "/bookshelf", r -> {
            String uid = r.meId(r.b("user_id"));
            JsonObject sh = shelf(r.b("bsid"), uid);
            for (String k : new String[]{"name", "desc", "cover"}) if (r.b(k) != null) sh.addProperty(k, r.b(k));
            return null;
        });
        // Creates a layer (no floor_id) or changes one.
        s.put(BS + "/bookshelf/floor", r -> {
            // Without a known floor_id a floor is created: kind shelf when the request names a
            // bsid, booklist otherwise. In both cases its id is appended to a shelf's floors, the
            // user's default shelf when no bsid is given.
            String uid = r.meId(r.b("user_id"));
            JsonObject f = db.get("floors", r.b("floor_id"));
            if (f == null) {
                JsonObject sh = shelf(r.b("bsid"), uid);
                f = newFloor(uid, r.b("bsid") == null ? "booklist" : "shelf", r.b());
                arr(sh, "floors").add(StubServer.toJson(str(f, "floor_id")));
            } else {
                // On update, only the carried fields change, and the version is bumped even if
                // none were carried.
                for (String k : new String[]{"name", "desc", "decoration", "cover"}) if (r.b(k) != null) f.addProperty(k, r.b(k));
                f.addProperty("version", Api.now());
            }
            return floorDto(f);
        });
        // Fixed answer with the id "test" and the current clock as version.
        s.get(BS + "/bookshelf/floor/test", r -> o("floor_id", "test", "version", Api.now()));
        s.post(BS + "/bookshelf/action", r -> {
            String uid = r.meId(r.b("user_id"));
            // One version value is shared by every action in the batch and is also the response,
            // so the client can match the shelf state it gets back.
            long version = Api.now();
            for (JsonElement e : arr(r.b(), "actionDtos")) {
                JsonObject a = e.getAsJsonObject();
                JsonObject sh = shelf(str(a, "bsid"), uid);
                String bid = str(a, "bid");
                // A missing type counts as add. Every type except add first removes the bid from
                // from_floor, and every type except remove and delete then adds it to to_floor. A
                // move therefore does both, and the moved item is a new record with a new item_id
                // and no votes.
                String type = nz(str(a, "type"), "add");
                if (!type.equals("add")) removeItem(layer(sh, num(a, "from_floor")), bid);
                if (!type.equals("remove") && !type.equals("delete")) {
                    JsonObject f = layer(sh, num(a, "to_floor"));
                    JsonObject it = addItem(f, bid, null, uid);
                    JsonArray items = arr(f, "items");
                    int to = num(a, "to_index");
                    // addItem has just appended the item at the end. For a move to a valid index
                    // it is taken out again and reinserted at to_index. Example: [A,B,C] plus D
                    // with to_index 1 gives [A,D,B,C].
                    if (type.equals("move") && it != null && to >= 0 && to < items.size()) {
                        removeItem(f, bid);
                        JsonArray re = new JsonArray();
                        for (int i = 0; i < items.size(); i++) {
                            if (i == to) re.add(it);
                            re.add(items.get(i));
                        }
                        // When to_index equals the length after removal, the loop never reaches
                        // it, so the item is put back at the end. With [A,B,C] plus D and to_index
                        // 3, the result is [A,B,C,D].
                        if (to >= items.size()) re.add(it);
                        f.add("items", re);
                    }
                }
                // Each touched shelf gets the batch version.
                sh.addProperty("version", version);
            }
            return String.valueOf(version);
        });
        s.on("DELETE", BS + "/bookshelf/floor", r -> {
            // The floor record is removed, and so is its id from the floors list of every shelf,
            // so no layer points at a missing floor.
            JsonObject f = floorOrFail(r.b("floor_id"));
            db.remove("floors", str(f, "floor_id"));
            for (JsonObject sh : db.all("shelves")) Store.removeValue(arr(sh, "floors"), str(f, "floor_id"));
            return "ok";
        });
        s.on("DELETE", BS + "/bookshelf/item", r -> {
            removeItem(floorOrFail(r.b("floor_id")), r.b("bid"));
            return "ok";
        });
    }

    // ---- floors: book lists and show-offs ------------------------------------------------

    static void floors() {
        s.post("/floor/{floor_id}/books", r -> {
            JsonObject f = floorOrFail(r.p("floor_id"));
            String me = r.meId(null);
            // The body must be a JSON array of {bid, remark} objects; any other body adds nothing.
            // The caller becomes the recommender of new items.
            if (r.json != null && r.json.isJsonArray()) {
                for (JsonElement e : r.json.getAsJsonArray()) {
                    addItem(f, str(e.getAsJsonObject(), "bid"), str(e.getAsJsonObject(), "remark"), me);
                }
            }
            return null;
        });
        s.get("/floor/{floor_id}/books", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : arr(floorOrFail(r.p("floor_id")), "items")) {
                // Only bid and remark are returned here, without book details or vote counts.
                list.add(o("bid", str(e.getAsJsonObject(), "bid"), "remark", str(e.getAsJsonObject(), "remark")));
            }
            return o("item_list", list);
        });
        s.put("/floor/{floor_id}/book/{book_id}", r -> {
            JsonObject it = addItem(floorOrFail(r.p("floor_id")), r.p("book_id"), null, r.meId(null));
            // addItem leaves an existing remark alone because it is given null. The remark is then
            // set here, so a request without one clears it to empty text.
            it.addProperty("remark", nz(r.b("remark"), ""));
            return null;
        });
        // Both the single and the plural path use the same handler, which accepts bid, bids or
        // both.
        s.post(BS + "/bookshelf/action/recommend", r -> recommend(r));
        s.post(BS + "/bookshelf/action/recommends", r -> recommend(r));
        s.post("/beautilfulreading/bs/v3/bookshelf/show_floor", r -> {
            String uid = r.meId(r.b("user_id"));
            // A show floor is created from the body, and its item_list is read as plain bids, not
            // objects.
            JsonObject f = newFloor(uid, "show", r.b());
            for (String bid : Store.strings(r.b(), "item_list")) addItem(f, bid, null, uid);
            return floorDto(f);
        });
        s.put("/beautilfulreading/bs/v3/bookshelf/show_floor", r -> {
            JsonObject f = floorOrFail(r.b("floor_id"));
            for (String k : new String[]{"status", "theme_id", "cover", "desc"}) if (r.b(k) != null) f.addProperty(k, r.b(k));
            if (r.b().has("axis")) f.add("axis", r.b().get("axis"));
            // A carried item_list replaces all items. The rebuilt items have new ids, no votes or
            // comments linked to the new ids, and the floor owner as recommender.
            if (r.b().has("item_list")) {
                f.add("items", new JsonArray());
                for (String bid : Store.strings(r.b(), "item_list")) addItem(f, bid, null, str(f, "user_id"));
            }
            return floorDto(f);
        });
        s.get(BS + "/bookshelf/discover/item/floor_id/{floor_id}/{user_id}/{skip}/{limit}", r ->
                Store.page(items(floorOrFail(r.p("floor_id")), r.p("user_id")), Integer.parseInt(r.p("skip")), Integer.parseInt(r.p("limit"))));
        s.get(BS + "/bookshelf/floor_without_item/{floor_id}/{userid}", r -> {
            // The floor view without its item views; the counts are kept.
            JsonObject v = floorView(floorOrFail(r.p("floor_id")), r.p("userid"));
            v.remove("items");
            return v;
        });
        s.put(BS + "/bookshelf/floor/favour", r -> {
            String uid = r.meId(r.b("user_id"));
            JsonObject f = floorOrFail(r.b("floor_id"));
            // Besides the floor's favours, a likes record is written under "uid|floor_id", so a
            // repeated like overwrites the same record. These records feed the follow-and-like
            // reminders.
            Store.addOnce(arr(f, "favours"), uid);
            db.put("likes", uid + "|" + str(f, "floor_id"), o("user_id", uid, "floor_id", str(f, "floor_id"), "createtime", Api.now()));
            return null;
        });
        s.on("DELETE", BS + "/bookshelf/floor/favour", r -> {
            String uid = r.meId(r.b("user_id"));
            Store.removeValue(arr(floorOrFail(r.b("floor_id")), "favours"), uid);
            // The likes key is built from the request's floor_id and must match the one written on
            // like.
            db.remove("likes", uid + "|" + r.b("floor_id"));
            return null;
        });
        // One answer for FavourFloor and User lists: the users who like the floor.
        s.get(BS + "/bookshelf/floor/favour/floor_id/{floor_id}/{user_id}/{skip}/{limit}", r -> {
            // Uses a plain lookup, not floorOrFail, so an unknown floor gives an empty page
            // instead of a 404. Users whose view comes back null are skipped.
            JsonObject f = db.get("floors", r.p("floor_id"));
            List<JsonObject> out = new ArrayList<>();
            if (f != null) {
                for (JsonElement e : arr(f, "favours")) {
                    JsonObject v = userView(user(e.getAsString()), r.p("user_id"));
                    if (v == null) continue;
                    v.addProperty("floor_id", r.p("floor_id"));
                    out.add(v);
                }
            }
            return Store.page(out, Integer.parseInt(r.p("skip")), Integer.parseInt(r.p("limit")));
        });
        s.get(BS + "/bookshelf/floor/isfavour/{user_id}/{floor_id}", r ->
                o("isfavour", Store.contains(arr(floorOrFail(r.p("floor_id")), "favours"), r.p("user_id"))));
        // Up and down votes share thumb with the lists swapped.
        s.put(BS + "/bookshelf/item/favour", r -> thumb(r, "favour", "fall"));
        s.put(BS + "/bookshelf/item/fall", r -> thumb(r, "fall", "favour"));
        s.get(BS + "/user/msgcount/user_id/{userid}", r -> {
            // Counts only the user's non-shelf floors. favour_count is the sum of their likes, and
            // comment_count counts comments addressed to the user through to_id. Two lists with 3
            // and 2 likes give favour_count 5 and floor_count 2.
            String uid = r.p("userid");
            int favours = 0;
            List<JsonObject> mine = db.where("floors", f -> eq(f, "user_id", uid) && !eq(f, "kind", "shelf"));
            for (JsonObject f : mine) favours += arr(f, "favours").size();
            return o("favour_count", favours, "floor_count", mine.size(),
                    "comment_count", db.where("comments", c -> eq(c, "to_id", uid)).size());
        });
    }

    static Object thumb(StubServer.Req r, String add, String drop) {
        String uid = r.meId(r.b("user_id"));
        JsonObject it = findItem(r.b("item_id"));
        if (it == null) throw fail(404, "条目不存在");
        // The vote in the opposite list is always dropped first, so a user is never in both lists.
        // Example: a user in favour who sends fall moves to fall; sending fall again removes the
        // vote.
        Store.removeValue(arr(it, drop), uid);
        if (Store.contains(arr(it, add), uid)) Store.removeValue(arr(it, add), uid);
        else Store.addOnce(arr(it, add), uid);
        return null;
    }

    static Object recommend(StubServer.Req r) {
        // The sender id comes from sender_id, then user_id, as passed to meId.
        String sender = r.meId(nz(r.b("sender_id"), r.b("user_id")));
        JsonObject f = db.get("floors", r.b("floor_id"));
        // Without a known floor_id the books go to the first layer of the receiver's shelf. With
        // no receiver_id that is the sender's own shelf.
        if (f == null) {
            String receiver = nz(r.b("receiver_id"), sender);
            f = layer(shelf(r.b("bsid"), receiver), 1);
        }
        List<String> bids = Store.strings(r.b(), "bids");
        // A single bid is added after any in bids, so both forms can be mixed.
        if (r.b("bid") != null) bids.add(r.b("bid"));
        for (String bid : bids) {
            // For a bid already on the floor the first recommender is kept, but a recommends
            // record is written for every bid. Its receiver is the floor owner, not the
            // receiver_id from the request.
            JsonObject it = addItem(f, bid, r.b("remark"), sender);
            db.put("recommends", db.newId("rc"), o("sender_id", sender, "receiver_id", str(f, "user_id"),
                    "floor_id", str(f, "floor_id"), "item_id", str(it, "item_id"), "bid", bid,
                    "remark", nz(r.b("remark"), ""), "createtime", Api.now()));
        }
        return null;
    }

    // ---- book lists (RioResult side) -----------------------------------------------------

    static void bookLists() {
        // The viewer is the authenticated user, if any. The floor route pages its item_list 20 at
        // a time by default, and the items route 10.
        s.get("/v1/floors/{floor_id}", r -> bookListData(floorOrFail(r.p("floor_id")), str(r.user(), "user_id"),
                r.qi("skip", 0), r.qi("limit", 20)));
        s.get("/v1/floors/{floor_id}/items", r -> bookListData(floorOrFail(r.p("floor_id")), str(r.user(), "user_id"),
                r.qi("skip", 0), r.qi("limit", 10)));
        s.post("/v1/floors", r -> {
            String uid = r.meId(null);
            // A missing or blank name is rejected with a 400 before anything is stored.
            if (nz(r.b("name"), "").trim().isEmpty()) throw fail(400, "请填写书单名");
            JsonObject f = newFloor(uid, "booklist", r.b());
            // A list made here is a curated one (MeBookList), not an open request list.
            if (str(f, "decoration") == null) f.addProperty("decoration", "private");
            // Here item_list holds {bid, remark} objects, unlike show_floor, whose list holds
            // plain bids.
            for (JsonElement e : arr(r.b(), "item_list")) {
                addItem(f, str(e.getAsJsonObject(), "bid"), str(e.getAsJsonObject(), "remark"), uid);
            }
            return floorView(f, uid);
        });
        s.put("/v1/floors/{floor_id}", r -> {
            JsonObject f = floorOrFail(r.p("floor_id"));
            for (String k : new String[]{"name", "desc"}) if (r.b(k) != null) f.addProperty(k, r.b(k));
            if (r.b().has("item_list")) {
                // The old items are kept only to look up recommenders. Every item is rebuilt with
                // a new id and no votes, and bids dropped from the list disappear.
                JsonArray old = arr(f, "items");
                f.add("items", new JsonArray());
                for (JsonElement e : arr(r.b(), "item_list")) {
                    JsonObject in = e.getAsJsonObject();
                    String rec = str(f, "user_id");
                    // A bid that was already on the list keeps its recommender (the last matching
                    // old item wins), and a new bid is credited to the floor owner.
                    for (JsonElement o : old) if (eq(o.getAsJsonObject(), "bid", str(in, "bid"))) rec = str(o.getAsJsonObject(), "recommender");
                    addItem(f, str(in, "bid"), str(in, "remark"), rec);
                }
            }
            return null;
        });
        s.delete("/v1/floors/{floor_id}", r -> {
            // floorOrFail runs only so that an unknown id gives a 404 before the removal.
            floorOrFail(r.p("floor_id"));
            db.remove("floors", r.p("floor_id"));
            return null;
        });
        s.delete("/v1/floors/{floor_id}/items", r -> {
            JsonObject f = floorOrFail(r.p("floor_id"));
            // Every ids value in the query is removed in turn.
            for (String bid : r.qs("ids")) removeItem(f, bid);
            return null;
        });
        s.put("/v1/floors/{floor_id}/items/{bid}", r -> {
            // Same effect as the /floor path: an existing item keeps its recommender, and the
            // remark is replaced by the body's or cleared.
            JsonObject it = addItem(floorOrFail(r.p("floor_id")), r.p("bid"), null, r.meId(null));
            it.addProperty("remark", nz(r.b("remark"), ""));
            return null;
        });
        s.get("/v1/themes/{theme_id}", r -> {
            JsonObject t = Data.theme(r.p("theme_id"));
            if (t == null) throw fail(404, "主题不存在");
            return t;
        });
        s.get("/v1/themes/{theme_id}/floors", r -> {
            String viewer = str(r.user(), "user_id");
            // Only show floors of the theme, in the order db.whereNewest returns them.
            List<JsonObject> fs = db.whereNewest("floors", f -> eq(f, "kind", "show") && eq(f, "theme_id", r.p("theme_id")));
            // For sort=hottest the list is re-sorted by number of likes, most first. List.sort is
            // stable, so floors with equal likes keep their newest-first order.
            if ("hottest".equals(r.q("sort"))) fs.sort((a, b) -> arr(b, "favours").size() - arr(a, "favours").size());
            List<JsonObject> out = new ArrayList<>();
            // Pages of 15 by default, each as a full floorView.
            for (JsonObject f : Store.page(fs, r.qi("skip", 0), r.qi("limit", 15))) out.add(floorView(f, viewer));
            return out;
        });
    }

    // ---- comments on floors, items and articles ------------------------------------------

    static JsonObject newComment(StubServer.Req r, String on, String target, String owner) {
        String sender = r.meId(r.b("sender_id"));
        // Every body field is kept, then the server's own fields overwrite any same-named ones.
        // The id is stored under both comment_id and id because different screens read different
        // keys.
        JsonObject c = Store.copy(r.b());
        String id = db.newId("c");
        c.addProperty("comment_id", id);
        c.addProperty("id", id);
        c.addProperty("on", on);
        c.addProperty("target", target);
        c.addProperty("sender_id", sender);
        c.addProperty("sender_name", name(sender));
        c.addProperty("sender_avatar", avatar(sender));
        // A receiver is named only when the request carried one (a reply); the one told of the
        // comment (to_id) is that receiver, or else the owner of what is commented on.
        String rc = str(c, "receiver_id");
        // A receiver_name sent with the reply is kept; otherwise it is looked up.
        if (rc != null) c.addProperty("receiver_name", nz(str(c, "receiver_name"), name(rc)));
        String to = nz(rc, owner);
        c.addProperty("to_id", to);
        c.addProperty("createtime", Api.now());
        db.put("comments", id, c);
        // A notice goes only to someone other than the sender, so commenting on your own floor or
        // replying to yourself notifies no one.
        if (to != null && !to.equals(sender)) Api.notice(to);
        return c;
    }

    static List<JsonObject> commentsOn(String on, String target) {
        // Comments are told apart only by their on kind and their target id, so every kind of
        // comment shares the one comments table.
        return db.where("comments", c -> eq(c, "on", on) && eq(c, "target", target));
    }

    static Object deleteComment(StubServer.Req r) {
        // The body's comment_id wins over the path's. Any comment kind can be deleted through any
        // of the delete routes that use this handler.
        String id = nz(r.b("comment_id"), r.p("comment_id"));
        JsonObject c = db.get("comments", id);
        if (c == null) throw fail(404, "评论不存在");
        db.remove("comments", id);
        return null;
    }

    /** A comment as DisComment reads it: sender and receiver users around the comment. */
    static JsonObject disComment(JsonObject c, String viewer) {
        // The stored comment is nested whole under comment, and its createtime is copied to the
        // top level.
        return o("sender", userView(user(str(c, "sender_id")), viewer),
                "receiver", userView(user(str(c, "receiver_id")), viewer),
                "comment", c, "createtime", str(c, "createtime"));
    }

    static void comments() {
        s.post(BS + "/bookshelf/floor/comment", r -> {
            JsonObject f = floorOrFail(r.b("floor_id"));
            // A floor comment notifies the floor owner unless it names a receiver.
            return newComment(r, "floor", str(f, "floor_id"), str(f, "user_id"));
        });
        s.post(BS + "/bookshelf/item/comment", r -> {
            JsonObject it = findItem(r.b("item_id"));
            if (it == null) throw fail(404, "条目不存在");
            // An item comment's target is the item id as sent, and the item's recommender is the
            // owner notified.
            return newComment(r, "item", r.b("item_id"), str(it, "recommender"));
        });
        s.post(BS + "/article/comment", r -> {
            JsonObject a = articleOrFail(r.b("article_id"));
            return newComment(r, "article", str(a, "article_id"), str(a, "user_id"));
        });
        // Floor and item comment pages return the stored comment records as they are.
        s.get(BS + "/bookshelf/floor/comment/floor_id/{floor_id}/{skip}/{limit}", r ->
                Store.page(commentsOn("floor", r.p("floor_id")), Integer.parseInt(r.p("skip")), Integer.parseInt(r.p("limit"))));
        s.get(BS + "/bookshelf/item/comment/item_id/{item_id}/{skip}/{limit}", r ->
                Store.page(commentsOn("item", r.p("item_id")), Integer.parseInt(r.p("skip")), Integer.parseInt(r.p("limit"))));
        s.put(BS + "/bookshelf/item/comment/item_ids", r -> {
            List<Object> out = new ArrayList<>();
            // For each id in order, the first three comments on that item; the result list lines
            // up with item_ids.
            for (String id : Store.strings(r.b(), "item_ids")) out.add(Store.page(commentsOn("item", id), 0, 3));
            return out;
        });
        s.get(BS + "/article/comment/article_id/{article_id}/{skip}/{limit}", r -> {
            List<JsonObject> out = new ArrayList<>();
            // Article comments are wrapped with sender and receiver user views for the viewer.
            for (JsonObject c : commentsOn("article", r.p("article_id"))) out.add(disComment(c, str(r.user(), "user_id")));
            return Store.page(out, Integer.parseInt(r.p("skip")), Integer.parseInt(r.p("limit")));
        });
        // Three delete paths, one handler: the path does not limit which kind of comment is
        // removed.
        s.on("DELETE", BS + "/bookshelf/floor/comment", ApiSocial::deleteComment);
        s.on("DELETE", BS + "/bookshelf/item/comment", ApiSocial::deleteComment);
        s.on("DELETE", BS + "/article/comment", ApiSocial::deleteComment);
    }

    // ---- articles ------------------------------------------------------------------------

    static JsonObject articleOrFail(String id) {
        JsonObject a = db.get("articles", id);
        if (a == null) throw fail(404, "文章不存在");
        return a;
    }

    static JsonObject articleView(JsonObject a, String viewer) {
        // The raw favours list is replaced by its count and the viewer's boolean flag. Bids with
        // no book record are left out of books.
        JsonObject v = Store.copy(a);
        v.addProperty("favour", arr(a, "favours").size());
        v.addProperty("isfavour", Store.contains(arr(a, "favours"), nz(viewer, "")));
        v.remove("favours");
        v.add("publisher", userView(user(str(a, "user_id")), viewer));
        JsonArray books = new JsonArray();
        for (String bid : Store.strings(a, "bids")) {
            JsonObject b = ApiBooks.book(bid);
            if (b != null) books.add(ApiBooks.dou(b, viewer));
        }
        v.add("books", books);
        v.addProperty("type", "article");
        return v;
    }

    static void articles() {
        s.get(BS + "/article/article_id/{article_id}/{userid}", r -> articleView(articleOrFail(r.p("article_id")), r.p("userid")));
        s.put(BS + "/article/favour", r -> {
            // Article likes change only the favours list and write no likes record, so they never
            // show up in reminders.
            Store.addOnce(arr(articleOrFail(r.b("article_id")), "favours"), r.meId(r.b("user_id")));
            return null;
        });
        s.on("DELETE", BS + "/article/favour", r -> {
            Store.removeValue(arr(articleOrFail(r.b("article_id")), "favours"), r.meId(r.b("user_id")));
            return null;
        });
        s.get(BS + "/article/favour/{article_id}/{user_id}/{skip}/{limit}", r -> {
            List<JsonObject> out = new ArrayList<>();
            // Likers come in the order of the favours list, and users with no view are skipped.
            for (String uid : Store.strings(articleOrFail(r.p("article_id")), "favours")) {
                JsonObject v = userView(user(uid), r.p("user_id"));
                if (v != null) out.add(v);
            }
            return Store.page(out, Integer.parseInt(r.p("skip")), Integer.parseInt(r.p("limit")));
        });
        s.get("/v1/orgs/{org_id}/articles", r -> {
            List<JsonObject> out = new ArrayList<>();
            // Articles published by the org id are reshaped for a different screen.
            for (JsonObject a : db.whereNewest("articles", a -> eq(a, "user_id", r.p("org_id")))) {
                JsonObject v = articleView(a, r.q("user_id"));
                v.addProperty("id", str(a, "article_id"));
                // favourCount must be read while favour still holds the count; the next line
                // overwrites favour with the viewer's boolean.
                v.addProperty("favourCount", num(v, "favour"));
                v.addProperty("favour", Store.contains(arr(a, "favours"), nz(r.q("user_id"), "")));
                // count is the comment count as text; publisher and books are dropped from this
                // list.
                v.addProperty("count", String.valueOf(commentsOn("article", str(a, "article_id")).size()));
                v.remove("publisher");
                v.remove("books");
                out.add(v);
            }
            return Store.page(out, r.qi("skip", 0), r.qi("limit", 10));
        });
        s.get("/v1/orgs/{user_id}/articles/count", r ->
                raw(o("data", String.valueOf(db.where("articles", a -> eq(a, "user_id", r.p("user_id"))).size()))));
    }

    // ---- book reviews --------------------------------------------------------------------

    static JsonObject reviewView(JsonObject rv) {
        // Book title, cover, publisher and author are added only when the review's bid still finds
        // a book. A book without authors gets an empty author array.
        JsonObject v = Store.copy(rv);
        String uid = str(rv, "user_id");
        v.addProperty("user_name", name(uid));
        v.addProperty("avatar", avatar(uid));
        JsonObject b = ApiBooks.book(str(rv, "bid"));
        if (b != null) {
            v.addProperty("title", str(b, "title"));
            v.addProperty("cover", ApiBooks.cover(b));
            v.addProperty("publisher", str(b, "publisher"));
            v.add("author", b.has("author") ? b.get("author") : new JsonArray());
        }
        v.addProperty("count", String.valueOf(commentsOn("review", str(rv, "review_id")).size()));
        return v;
    }

    static void reviews() {
        s.post("/v1/reviews", r -> {
            String uid = r.meId(r.b("user_id"));
            // Blank content is rejected first, then bookOrFail checks that the book exists, so no
            // record is stored for an unknown bid.
            if (nz(r.b("content"), "").trim().isEmpty()) throw fail(400, "书评内容不能为空");
            ApiBooks.bookOrFail(r.b("bid"));
            String id = db.newId("rv");
            JsonObject rv = o("review_id", id, "user_id", uid, "bid", r.b("bid"), "content", r.b("content"),
                    "mood", num(r.b(), "mood"), "createtime", Api.now());
            db.put("reviews", id, rv);
            return reviewView(rv);
        });
        s.delete("/v1/reviews/{review_id}", r -> {
            JsonObject rv = db.get("reviews", r.p("review_id"));
            if (rv == null) throw fail(404, "书评不存在");
            // Only the author can delete; the caller id from meId must equal the review's user_id.
            if (!eq(rv, "user_id", r.meId(null))) throw fail(403, "只能删除自己的书评");
            db.remove("reviews", r.p("review_id"));
            return null;
        });
        s.post("/v1/reviews/comments", r -> {
            JsonObject rv = db.get("reviews", r.b("review_id"));
            if (rv == null) throw fail(404, "书评不存在");
            // Review comments notify the review's author unless a receiver is named.
            return newComment(r, "review", r.b("review_id"), str(rv, "user_id"));
        });
        s.get("/v1/reviews/{review_id}/comments", r ->
                Store.page(db.whereNewest("comments", c -> eq(c, "on", "review") && eq(c, "target", r.p("review_id"))),
                        r.qi("skip", 0), r.qi("limit", 20)));
        s.delete("/v1/reviews/comments/{comment_id}", ApiSocial::deleteComment);
    }

    // ---- discussions ---------------------------------------------------------------------

    static JsonObject topicOrFail(String id) {
        JsonObject t = db.get("topics", id);
        if (t == null) throw fail(404, "讨论不存在");
        return t;
    }

    static JsonObject topicView(JsonObject t, String viewer) {
        // Like articleView: favours becomes a number and the viewer flag, and the comment count is
        // text.
        JsonObject v = Store.copy(t);
        String uid = str(t, "user_id");
        v.addProperty("user_name", name(uid));
        v.addProperty("avatar", avatar(uid));
        v.addProperty("favour", arr(t, "favours").size());
        v.addProperty("isfavour", Store.contains(arr(t, "favours"), nz(viewer, "")));
        v.remove("favours");
        v.addProperty("count", String.valueOf(commentsOn("topic", str(t, "topic_id")).size()));
        return v;
    }

    static void topics() {
        s.post("/v1/topics", r -> {
            String uid = r.meId(r.b("user_id"));
            if (nz(r.b("content"), "").trim().isEmpty()) throw fail(400, "内容不能为空");
            String id = db.newId("tp");
            JsonObject t = o("topic_id", id, "user_id", uid, "content", r.b("content"), "createtime", Api.now(),
                    "updatetime", Api.now(), "favours", new JsonArray());
            // images is stored as sent, or as an empty array when absent.
            t.add("images", r.b().has("images") ? r.b().get("images") : new JsonArray());
            db.put("topics", id, t);
            return topicView(t, uid);
        });
        s.put("/v1/topics", r -> {
            JsonObject t = topicOrFail(r.b("topic_id"));
            if (r.b("content") != null) t.addProperty("content", r.b("content"));
            if (r.b().has("images")) t.add("images", r.b().get("images"));
            // updatetime is refreshed on every edit, whether or not anything was carried.
            t.addProperty("updatetime", Api.now());
            return topicView(t, r.meId(null));
        });
        s.on("DELETE", "/v1/topics", r -> {
            // The existence check gives a 404 for an unknown id before the removal.
            topicOrFail(r.b("topic_id"));
            db.remove("topics", r.b("topic_id"));
            return null;
        });
        s.get("/v1/topics", r -> {
            List<JsonObject> out = new ArrayList<>();
            // Every topic, in db.whereNewest order, viewed for the user_id in the query.
            for (JsonObject t : db.whereNewest("topics", t -> true)) out.add(topicView(t, r.q("user_id")));
            return Store.page(out, r.qi("skip", 0), r.qi("limit", 20));
        });
        // The viewer is the user_id query value, or else the authenticated user.
        s.get("/v1/topics/{topic_id}", r -> topicView(topicOrFail(r.p("topic_id")), nz(r.q("user_id"), str(r.user(), "user_id"))));
        s.put("/v1/topics/favour", r -> {
            JsonObject t = topicOrFail(r.b("topic_id"));
            String uid = r.meId(r.b("user_id"));
            Store.addOnce(arr(t, "favours"), uid);
            // The topic_likes key "uid|topic_id" makes repeated likes overwrite one record; these
            // records feed the reminders.
            db.put("topic_likes", uid + "|" + str(t, "topic_id"), o("user_id", uid, "topic_id", str(t, "topic_id"), "createtime", Api.now()));
            return topicView(t, r.meId(null));
        });
        s.on("DELETE", "/v1/topics/favour", r -> {
            JsonObject t = topicOrFail(r.b("topic_id"));
            // meId is asked twice with the same hint, so the favours list and the topic_likes key
            // use the same user.
            Store.removeValue(arr(t, "favours"), r.meId(r.b("user_id")));
            db.remove("topic_likes", r.meId(r.b("user_id")) + "|" + str(t, "topic_id"));
            return topicView(t, r.meId(null));
        });
        s.get("/v1/topics/{topic_id}/favours", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (String uid : Store.strings(topicOrFail(r.p("topic_id")), "favours")) {
                // Each liker is wrapped like a comment entry, with a sender and a comment that
                // carries only the topic id, and the page limit defaults to 500.
                out.add(o("sender", userView(user(uid), null), "comment", o("topic_id", r.p("topic_id"))));
            }
            return Store.page(out, r.qi("skip", 0), r.qi("limit", 500));
        });
        s.post("/v1/topics/comments", r -> {
            JsonObject t = topicOrFail(r.b("topic_id"));
            return newComment(r, "topic", str(t, "topic_id"), str(t, "user_id"));
        });
        s.get("/v1/topics/{topic_id}/comments", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : commentsOn("topic", r.p("topic_id"))) out.add(disComment(c, str(r.user(), "user_id")));
            // Topic comments use the same wrapping as article comments, and up to 1000 are
            // returned by default.
            return Store.page(out, r.qi("skip", 0), r.qi("limit", 1000));
        });
        s.on("DELETE", "/v1/topics/comments", ApiSocial::deleteComment);
    }

    // ---- posts ---------------------------------------------------------------------------

    static JsonObject postOrFail(String id) {
        JsonObject p = db.get("posts", id);
        if (p == null) throw fail(404, "话题不存在");
        return p;
    }

    static boolean liked(String postId, String uid) {
        // Post likes are keyed "postId|uid", the reverse of the floor and topic like keys. A null
        // user counts as not liked.
        return uid != null && db.get("post_likes", postId + "|" + uid) != null;
    }

    static JsonObject postView(JsonObject p, String viewer) {
        JsonObject v = Store.copy(p);
        String id = str(p, "post_id");
        v.add("user", userView(user(str(p, "user_id")), viewer));
        // Likes are counted from post_likes and not kept on the post. createtime becomes ISO text
        // in the view while the stored value stays in milliseconds.
        v.addProperty("favours", db.where("post_likes", l -> eq(l, "post_id", id)).size());
        v.addProperty("isFavour", liked(id, viewer));
        v.addProperty("comment_count", commentsOn("post", id).size());
        v.addProperty("createtime", iso(p));
        return v;
    }

    /** A kept time (milliseconds) as the UTC ISO text the post screens parse. */
    static String iso(JsonObject o) {
        // A post or comment without a numeric createtime is formatted from whatever Store.lnum
        // returns for it.
        return LeanCloudStore.ISO.format(java.time.Instant.ofEpochMilli(Store.lnum(o, "createtime")));
    }

    /** Book ids a post names: the book it comes from and its book boxes. */
    static Set<String> postBids(JsonObject p) {
        // A set, so a book cited both as the source and in a box is counted once. A book box
        // contributes its data.content.
        Set<String> out = new HashSet<>();
        if (str(p, "from_book_id") != null) out.add(str(p, "from_book_id"));
        for (JsonElement e : arr(p, "postBoxes")) {
            JsonObject box = e.getAsJsonObject();
            if ("book".equals(str(box, "type")) && box.has("data")) out.add(str(box.getAsJsonObject("data"), "content"));
        }
        return out;
    }

    static JsonObject storePost(JsonObject p, JsonObject in) {
        JsonObject clean = Store.copy(in);
        // Fields that exist only in views are stripped, so a view that the client sends back
        // cannot overwrite the stored like and comment data or the post's own id.
        for (String k : new String[]{"post_id", "user", "favours", "isFavour", "comment_count"}) clean.remove(k);
        JsonArray boxes = new JsonArray();
        int images = 0, books = 0;
        // imgUri is dropped from each box. A book box whose content finds a book gets that book
        // under data.book and counts toward book_count. Example: boxes [text, image, known book,
        // unknown book] give image_count 1 and book_count 1.
        for (JsonElement e : arr(clean, "postBoxes")) {
            JsonObject box = e.getAsJsonObject();
            box.remove("imgUri");
            JsonObject data = box.has("data") && box.get("data").isJsonObject() ? box.getAsJsonObject("data") : new JsonObject();
            JsonObject book = "book".equals(str(box, "type")) ? cited(data) : null;
            if (book != null) {
                books++;
                data.add("book", book); // a book box shows its book (data.book)
            }
            if ("image".equals(str(box, "type"))) images++;
            boxes.add(box);
        }
        clean.add("postBoxes", boxes);
        // With only a from_book object, its bid becomes from_book_id, and an explicit from_book_id
        // is kept.
        if (clean.has("from_book") && clean.get("from_book").isJsonObject() && str(clean, "from_book_id") == null) {
            clean.addProperty("from_book_id", str(clean.getAsJsonObject("from_book"), "bid"));
        }
        // The cleaned input is merged into the stored post, then from_book is rebuilt from the
        // stored id so it reflects the current book record.
        Store.merge(p, clean);
        JsonObject from = ApiBooks.book(str(p, "from_book_id"));
        if (from != null) p.add("from_book", ApiBooks.def(from)); // a topic about a book names it
        p.addProperty("image_count", images);
        p.addProperty("book_count", books);
        return p;
    }

    /** The record (as DefaultBook reads it) of the book a post box or a comment's data cites by id (its content); null if unknown. */
    static JsonObject cited(JsonObject data) {
        // The book id is read from data.content; an id with no book record gives null.
        JsonObject b = ApiBooks.book(str(data, "content"));
        return b == null ? null : ApiBooks.def(b);
    }

    static JsonObject postComment(JsonObject c, String viewer) {
        // A comment missing content_style is shown as text, and createtime is sent as ISO text.
        JsonObject v = o("id", str(c, "comment_id"), "sender", userView(user(str(c, "sender_id")), viewer),
                "receiver_name", str(c, "receiver_name"), "content", str(c, "content"),
                "content_style", nz(str(c, "content_style"), "text"), "createtime", iso(c));
        if (c.has("data")) {
            JsonArray data = new JsonArray();
            // Data entries are copies. An entry whose content names a known book has content
            // replaced by that book record, and other entries keep their raw content.
            for (JsonElement e : arr(c, "data")) {
                JsonObject d = Store.copy(e.getAsJsonObject());
                JsonObject book = cited(d);
                if (book != null) d.add("content", book); // the app reads the cited book there (PostComment.DataBean.content)
                data.add(d);
            }
            v.add("data", data);
        }
        return v;
    }

    static void posts() {
        s.post("/v1/posts", r -> {
            // The author comes from meId with the query's user_id as hint. The id is made before
            // storePost fills in the body fields.
            String uid = r.meId(r.q("user_id"));
            String id = db.newId("p");
            JsonObject p = o("post_id", id, "user_id", uid, "createtime", Api.now());
            storePost(p, r.b());
            db.put("posts", id, p);
            // Hashtags are only logged here. The hot list counts them from the stored posts.
            for (String tag : Store.strings(p, "hashtags")) StubServer.log("hashtag " + tag);
            return postView(p, uid);
        });
        s.put("/v1/posts", r -> {
            JsonObject p = postOrFail(r.b("post_id"));
            // Only the author may edit, checked against the caller id from meId. The returned view
            // is seen as the author.
            if (!eq(p, "user_id", r.meId(r.q("user_id")))) throw fail(403, "只能修改自己的话题");
            storePost(p, r.b());
            return postView(p, str(p, "user_id"));
        });
        s.get("/v1/posts/{post_id}", r -> postView(postOrFail(r.p("post_id")), nz(r.q("user_id"), str(r.user(), "user_id"))));
        s.delete("/v1/posts/{post_id}", r -> {
            JsonObject p = postOrFail(r.p("post_id"));
            // Same author check as for edits.
            if (!eq(p, "user_id", r.meId(r.q("user_id")))) throw fail(403, "只能删除自己的话题");
            db.remove("posts", r.p("post_id"));
            return null;
        });
        s.post("/v1/posts/{post_id}/likes", r -> {
            String uid = r.meId(r.q("user_id"));
            // The post must exist, but the like record is keyed only by post and user, so liking
            // twice still counts once.
            postOrFail(r.p("post_id"));
            db.put("post_likes", r.p("post_id") + "|" + uid, o("post_id", r.p("post_id"), "user_id", uid, "createtime", Api.now()));
            return null;
        });
        s.on("DELETE", "/v1/posts/{post_id}/likes", r -> {
            // Unliking does not check that the post exists.
            db.remove("post_likes", r.p("post_id") + "|" + r.meId(r.q("user_id")));
            return null;
        });
        // The two like lists differ only in where the viewer comes from and in their default page
        // size.
        s.get("/v1/posts/{post_id}/likes", r -> Store.page(likers(r.p("post_id"), str(r.user(), "user_id")), r.qi("skip", 0), r.qi("limit", 10)));
        s.get("/v1/posts/{post_id}/likes/detail", r -> Store.page(likers(r.p("post_id"), r.q("user_id")), r.qi("skip", 0), r.qi("limit", 20)));
        s.post("/v1/posts/comments", r -> {
            JsonObject p = postOrFail(r.b("post_id"));
            // Both comment paths store the comment the same way and answer with a view for no
            // viewer.
            return postComment(newComment(r, "post", str(p, "post_id"), str(p, "user_id")), null);
        });
        s.post("/v1/posts/comments/hybrid", r -> {
            JsonObject p = postOrFail(r.b("post_id"));
            return postComment(newComment(r, "post", str(p, "post_id"), str(p, "user_id")), null);
        });
        s.get("/v1/posts/{post_id}/comments", r -> {
            List<JsonObject> out = new ArrayList<>();
            // Post comments are paged 100 at a time by default, viewed for the authenticated user.
            for (JsonObject c : commentsOn("post", r.p("post_id"))) out.add(postComment(c, str(r.user(), "user_id")));
            return Store.page(out, r.qi("skip", 0), r.qi("limit", 100));
        });
        s.delete("/v1/posts/comments/{comment_id}", ApiSocial::deleteComment);
        // A user's posts go through feed, so the answer has the skip, count and dtos shape.
        s.get("/v1/users/{user_id}/posts", r -> feed(db.whereNewest("posts", p -> eq(p, "user_id", r.p("user_id"))), r, r.p("user_id")));
        s.get("/v1/users/{user_id}/liked_posts", r -> {
            List<JsonObject> ps = new ArrayList<>();
            // Liked posts are ordered by the like records, and likes of posts that no longer exist
            // are skipped.
            for (JsonObject l : db.whereNewest("post_likes", l -> eq(l, "user_id", r.p("user_id")))) {
                JsonObject p = db.get("posts", str(l, "post_id"));
                if (p != null) ps.add(p);
            }
            return feed(ps, r, r.p("user_id"));
        });
        s.get("/v1/hashtags/hot", r -> {
            Map<String, Integer> count = new HashMap<>();
            // Configured hashtags start at 0 so they appear even when no post uses them. Each use
            // in a post adds 1.
            for (String t : Store.strings(Data.config, "hashtags")) count.put(t, 0);
            for (JsonObject p : db.all("posts")) for (String t : Store.strings(p, "hashtags")) count.merge(t, 1, Integer::sum);
            List<String> tags = new ArrayList<>(count.keySet());
            // Sorted by use count, highest first. Example: {a:2, b:0, c:5} gives [c, a, b]. Ties
            // follow HashMap order, which is not fixed.
            tags.sort((a, b) -> count.get(b) - count.get(a));
            return tags;
        });
        s.get("/v1/magic_cards", r -> {
            JsonArray out = new JsonArray();
            // Posts citing the bid, either as their source or in a book box. Each is split into
            // book boxes, image boxes and the first box of any other type as its text.
            for (JsonObject p : db.whereNewest("posts", p -> postBids(p).contains(r.q("bid")))) {
                JsonObject v = postView(p, r.q("user_id"));
                JsonArray imgs = new JsonArray(), bks = new JsonArray();
                JsonObject text = null;
                for (JsonElement e : arr(p, "postBoxes")) {
                    JsonObject box = e.getAsJsonObject();
                    if ("book".equals(str(box, "type"))) bks.add(box);
                    else if ("image".equals(str(box, "type"))) imgs.add(box);
                    else if (text == null) text = box;
                }
                // The cover is the data.content of the first image box, or empty text when there
                // is none; bookfuls is always empty.
                out.add(o("type", "post", "creator", v.get("user"), "context", o("title", str(p, "title"), "id", str(p, "post_id"),
                        "post_id", str(p, "post_id"), "cover", imgs.size() > 0 ? str(imgs.get(0).getAsJsonObject().getAsJsonObject("data"), "content") : "",
                        "bookfuls", new JsonArray(), "firstTextPost", text, "imagePostBoxes", imgs, "bookPostBoxes", bks)));
            }
            return raw(out);
        });
    }

    static List<JsonObject> likers(String postId, String viewer) {
        List<JsonObject> out = new ArrayList<>();
        // Likers come in db.whereNewest order of the like records, and users with no view are
        // skipped.
        for (JsonObject l : db.whereNewest("post_likes", l -> eq(l, "post_id", postId))) {
            JsonObject v = userView(user(str(l, "user_id")), viewer);
            if (v != null) out.add(v);
        }
        return out;
    }

    // ---- explore -------------------------------------------------------------------------

    /** One feed entry: a post, a book list, a show-off or an article. */
    static JsonObject exploreOf(JsonObject x, String viewer) {
        // The kind is chosen by which id key the record holds: post_id first, then article_id, and
        // anything else is treated as a floor.
        if (x.has("post_id")) {
            JsonObject v = postView(x, viewer);
            return o("type", "post", "post", v, "user", v.get("user"), "user_id", str(x, "user_id"),
                    "user_name", name(str(x, "user_id")), "avatar", avatar(str(x, "user_id")), "createtime", x.get("createtime"));
        }
        if (x.has("article_id")) return articleView(x, viewer);
        return floorView(x, viewer);
    }

    static List<JsonObject> feedItems(java.util.function.Predicate<String> byUser) {
        List<JsonObject> all = new ArrayList<>();
        // Merges posts, non-shelf floors and articles whose owner passes the filter, then sorts
        // them newest first by createtime.
        all.addAll(db.where("posts", p -> byUser.test(str(p, "user_id"))));
        all.addAll(db.where("floors", f -> !eq(f, "kind", "shelf") && byUser.test(str(f, "user_id"))));
        all.addAll(db.where("articles", a -> byUser.test(str(a, "user_id"))));
        all.sort((a, b) -> Long.compare(time(b), time(a)));
        return all;
    }

    static long time(JsonObject o) {
        try {
            // A missing or non-numeric createtime counts as 0, so such items sort last.
            return Long.parseLong(nz(str(o, "createtime"), "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** ExploreList {skip, count, dtos} of xs, paged by skip and limit. */
    static JsonObject feed(List<JsonObject> xs, StubServer.Req r, String viewer) {
        int skip = r.qi("skip", 0);
        List<JsonObject> dtos = new ArrayList<>();
        for (JsonObject x : Store.page(xs, skip, r.qi("limit", 20))) dtos.add(exploreOf(x, viewer));
        // count is the number of entries on this page, not the total. With 25 items, skip 20 and
        // limit 20, count is 5.
        return o("skip", skip, "count", dtos.size(), "dtos", dtos);
    }

    static boolean textMatches(JsonObject x, String q) {
        if (q == null || q.isEmpty()) return true;
        // A case-insensitive match on the record's whole JSON text, so field names and ids match
        // too. A null or empty query matches everything.
        return x.toString().toLowerCase().contains(q.toLowerCase());
    }

    static void explore() {
        s.get("/v1/explore/discovery", r -> {
            // The discovery feed is built first; the readers card is then spliced into its dtos.
            JsonObject page = feed(feedItems(u -> true), r, r.q("user_id"));
            // the first page carries a card of readers the viewer does not follow yet (most books first)
            List<JsonObject> readers = new ArrayList<>();
            for (JsonObject u : db.all("users")) {
                String id = str(u, "user_id");
                // Readers are gathered only on the first page and with a known viewer; they
                // exclude the viewer and anyone the viewer follows.
                if (r.qi("skip", 0) == 0 && r.q("user_id") != null && !id.equals(r.q("user_id")) && !Api.follows(r.q("user_id"), id)) readers.add(u);
            }
            // Readers with the most books come first, and at most five go on the card.
            readers.sort((a, b) -> Api.libraryCount(str(b, "user_id")) - Api.libraryCount(str(a, "user_id")));
            if (!readers.isEmpty()) {
                JsonArray data = new JsonArray();
                for (JsonObject u : readers.subList(0, Math.min(5, readers.size()))) {
                    JsonObject v = userView(u, r.q("user_id"));
                    v.addProperty("recommend_msg", "藏书" + Api.libraryCount(str(u, "user_id")) + "本");
                    data.add(v);
                }
                JsonArray dtos = page.getAsJsonArray("dtos"), withCard = new JsonArray();
                // The loop runs one step past the end so the card can also go last. With five
                // entries it goes before the third; with one entry, after it; with none, it is the
                // only entry.
                for (int i = 0; i <= dtos.size(); i++) {
                    if (i == Math.min(2, dtos.size())) withCard.add(o("type", "famous", "data", data));
                    if (i < dtos.size()) withCard.add(dtos.get(i));
                }
                page.add("dtos", withCard);
            }
            return page;
        });
        s.get("/v1/explore/interest", r -> {
            String me = nz(r.q("user_id"), str(r.user(), "user_id"));
            // Items by the viewer or by users the viewer follows; items with no owner are left
            // out.
            return feed(feedItems(u -> u != null && (u.equals(me) || Api.follows(me, u))), r, me);
        });
        // User and org timelines are the same merged feed, viewed for the viewer_id query value.
        s.get("/v1/users/{user_id}/topics", r -> feed(feedItems(u -> r.p("user_id").equals(u)), r, r.q("viewer_id")));
        s.get("/v1/orgs/{user_id}/topics", r -> feed(feedItems(u -> r.p("user_id").equals(u)), r, r.q("viewer_id")));
        s.get("/v1/books/{bid}/topics", r -> feed(db.whereNewest("posts", p -> postBids(p).contains(r.p("bid"))), r, r.q("user_id")));
        s.get("/v1/search/content", r -> {
            // before is an exclusive upper bound on createtime, and a missing or unparsable value
            // means no bound. Results always start at the first match, so paging is done by
            // lowering before.
            long before = Long.MAX_VALUE;
            try {
                before = Long.parseLong(nz(r.q("before"), String.valueOf(Long.MAX_VALUE)));
            } catch (NumberFormatException ignored) {
            }
            final long b = before;
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : feedItems(u -> true)) {
                if (time(x) < b && textMatches(x, r.q("q"))) out.add(exploreOf(x, r.q("user_id")));
            }
            return Store.page(out, 0, r.qi("limit", 20));
        });
        s.get("/v1/search/books", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : db.all("books")) {
                if (ApiBooks.matches(b, r.q("q"))) out.add(o("type", "book", "book", ApiBooks.def(b), "title", str(b, "title")));
            }
            int size = r.qi("size", 10);
            // page counts from 0, so page 2 with size 10 skips 20 results.
            return Store.page(out, r.qi("page", 0) * size, size);
        });
        s.get("/v1/search/users", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : db.all("users")) {
                // A case-insensitive substring of the user name, so an empty or missing query
                // lists every user.
                if (nz(str(u, "user_name"), "").toLowerCase().contains(nz(r.q("q"), "").toLowerCase())) {
                    JsonObject v = userView(u, r.q("user_id"));
                    out.add(o("type", "user", "user", v, "user_id", str(u, "user_id"), "user_name", str(u, "user_name"),
                            "avatar", str(u, "avatar"), "keep_books", Api.libraryCount(str(u, "user_id"))));
                }
            }
            int size = r.qi("size", 10);
            return Store.page(out, r.qi("page", 0) * size, size);
        });
    }

    // ---- the user's own lists and messages -----------------------------------------------

    static JsonObject favourOf(JsonObject f, String type) {
        String uid = str(f, "user_id");
        // Counts are sent as text here, and aim_* names the owner of the floor.
        return o("type", type, "floor_id", str(f, "floor_id"), "bsid", str(f, "bsid"), "name", str(f, "name"),
                "desc", str(f, "desc"), "cover", floorCover(f), "createtime", str(f, "createtime"),
                "favour", String.valueOf(arr(f, "favours").size()), "aim_id", uid, "aim_name", name(uid),
                "aim_avatar", avatar(uid), "keep_books", String.valueOf(arr(f, "items").size()));
    }

    static JsonObject messageOf(JsonObject c) {
        JsonObject v = Store.copy(c);
        // Floor details are added only when the comment's target is a floor id, so item, article
        // and post comments lack them.
        JsonObject f = db.get("floors", str(c, "target"));
        if (f != null) {
            v.addProperty("floor_id", str(f, "floor_id"));
            v.addProperty("name", str(f, "name"));
            v.addProperty("desc", str(f, "desc"));
            v.addProperty("cover", floorCover(f));
            v.addProperty("floor_owner_id", str(f, "user_id"));
        }
        v.addProperty("type", str(c, "on"));
        return v;
    }

    /** What a comment is about, as MsgContext reads it: {_id, cover, title, type}. */
    static JsonObject contextOf(JsonObject c) {
        String on = str(c, "on");
        String target = str(c, "target");
        // An item comment is traced to the floor that holds the item and then shown as a floor
        // context. If no floor holds it, the item id stays as the target and the cover is empty.
        if (on.equals("item")) {
            for (JsonObject f : db.all("floors")) {
                for (JsonElement e : arr(f, "items")) if (eq(e.getAsJsonObject(), "item_id", target)) target = str(f, "floor_id");
            }
            on = "floor";
        }
        if (on.equals("floor")) {
            JsonObject f = db.get("floors", target);
            return o("_id", target, "title", str(f, "name"), "cover", f == null ? "" : floorCover(f),
                    "type", f != null && eq(f, "kind", "show") ? "show" : "normal");
        }
        if (on.equals("article")) {
            JsonObject a = db.get("articles", target);
            return o("_id", target, "title", str(a, "title"), "cover", str(a, "cover_picture_url"), "type", "normal");
        }
        if (on.equals("topic")) {
            JsonObject t = db.get("topics", target);
            // A topic's title is its content, and its cover is its first image, or empty text.
            return o("_id", target, "title", str(t, "content"), "cover", t == null || Store.strings(t, "images").isEmpty() ? "" : Store.strings(t, "images").get(0), "type", "normal");
        }
        // Any other kind, including review, is looked up as a post.
        JsonObject p = db.get("posts", target);
        return o("_id", target, "title", str(p, "title"), "cover", "", "type", "normal");
    }

    static void mine() {
        s.get("/v1/users/{user_id}/floors", r -> {
            List<JsonObject> out = new ArrayList<>();
            // Only the user's book lists; shelf layers and show-offs are left out.
            for (JsonObject f : db.whereNewest("floors", f -> eq(f, "user_id", r.p("user_id")) && eq(f, "kind", "booklist"))) {
                out.add(favourOf(f, "floor"));
            }
            return out;
        });
        s.get("/v1/users/{user_id}/favours", r -> {
            String uid = r.p("user_id");
            String type = nz(r.q("type"), "favour");
            List<JsonObject> out = new ArrayList<>();
            // follow lists the users uid follows; recommend lists uid's own book lists; show lists
            // show-offs uid liked; any other type, favour by default, lists book lists uid liked.
            if (type.equals("follow")) {
                for (JsonObject f : db.whereNewest("follows", x -> eq(x, "follow_id", uid))) {
                    JsonObject u = user(str(f, "followed_id"));
                    if (u != null) out.add(o("type", "follow", "aim_id", str(u, "user_id"), "aim_name", str(u, "user_name"),
                            "aim_avatar", str(u, "avatar"), "keep_books", String.valueOf(Api.libraryCount(str(u, "user_id"))),
                            "createtime", str(f, "createtime")));
                }
            } else if (type.equals("recommend")) {
                for (JsonObject f : db.whereNewest("floors", f -> eq(f, "user_id", uid) && eq(f, "kind", "booklist"))) out.add(favourOf(f, "floor"));
            } else {
                String kind = type.equals("show") ? "show" : "booklist";
                for (JsonObject f : db.whereNewest("floors", f -> eq(f, "kind", kind) && Store.contains(arr(f, "favours"), uid))) {
                    out.add(favourOf(f, type.equals("show") ? "show_book" : "floor"));
                }
            }
            return Store.page(out, r.qi("skip", 0), r.qi("limit", 20));
        });
        s.get("/v1/users/{user_id}/recommends", r -> {
            List<JsonObject> out = new ArrayList<>();
            // Recommendations the user sent, newest first. The receiver is shown under user_id and
            // user_name, and author is the book's authors joined by spaces.
            for (JsonObject rc : db.whereNewest("recommends", x -> eq(x, "sender_id", r.p("user_id")))) {
                JsonObject b = ApiBooks.book(str(rc, "bid"));
                JsonObject v = Store.copy(rc);
                v.addProperty("sender_name", name(str(rc, "sender_id")));
                v.addProperty("sender_avatar", avatar(str(rc, "sender_id")));
                v.addProperty("receiver_name", name(str(rc, "receiver_id")));
                v.addProperty("user_id", str(rc, "receiver_id"));
                v.addProperty("user_name", name(str(rc, "receiver_id")));
                if (b != null) {
                    v.addProperty("title", str(b, "title"));
                    v.addProperty("cover", ApiBooks.cover(b));
                    v.addProperty("author", String.join(" ", Store.strings(b, "author")));
                    v.addProperty("publisher", str(b, "publisher"));
                }
                out.add(v);
            }
            return Store.page(out, r.qi("skip", 0), r.qi("limit", 20));
        });
        s.get("/v1/users/{user_id}/comments", r -> {
            List<JsonObject> out = new ArrayList<>();
            // Comments the user sent, each with the floor details messageOf adds.
            for (JsonObject c : db.whereNewest("comments", c -> eq(c, "sender_id", r.p("user_id")))) out.add(messageOf(c));
            return Store.page(out, r.qi("skip", 0), r.qi("limit", 20));
        });
        s.get("/v1/users/{user_id}/reviews", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject rv : db.whereNewest("reviews", x -> eq(x, "user_id", r.p("user_id")))) out.add(reviewView(rv));
            return Store.page(out, r.qi("skip", 0), r.qi("limit", 20));
        });
        s.get("/v1/users/{user_id}/messages/notices", r -> {
            // The first page also passes the user and "follows" to Api.seen; later pages do not.
            if (r.qi("skip", 0) == 0) Api.seen(r.p("user_id"), "follows");
            return Store.page(reminders(r.p("user_id")), r.qi("skip", 0), r.qi("limit", 20));
        });
        s.get("/v1/users/{user_id}/messages/comments", r -> {
            String uid = r.p("user_id");
            if (r.qi("skip", 0) == 0) Api.seen(uid, "comments");
            List<JsonObject> out = new ArrayList<>();
            // Comments addressed to the user, leaving out the user's own and those on reviews.
            // Item comments are typed as floor to match their context.
            for (JsonObject c : db.whereNewest("comments", c -> eq(c, "to_id", uid) && !eq(c, "sender_id", uid)
                    && !eq(c, "on", "review"))) {
                out.add(o("type", eq(c, "on", "item") ? "floor" : str(c, "on"), "sender", userView(user(str(c, "sender_id")), uid),
                        "receiver", userView(user(uid), uid),
                        "comment", o("content", str(c, "content"), "createtime", c.get("createtime")),
                        "context", contextOf(c)));
            }
            return Store.page(out, r.qi("skip", 0), r.qi("limit", 20));
        });
    }

    /** Reminders of uid: new followers, likes on uid's lists, show-offs, posts and topics, recognised shelf photos. */
    static List<JsonObject> reminders(String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : db.where("follows", f -> eq(f, "followed_id", uid))) {
            out.add(o("type", "follow_user", "createtime", f.get("createtime"), "sender", userView(user(str(f, "follow_id")), uid)));
        }
        // Likes the user gave are skipped, as are likes on floors that are missing or owned by
        // others.
        for (JsonObject l : db.where("likes", l -> !eq(l, "user_id", uid))) {
            JsonObject f = db.get("floors", str(l, "floor_id"));
            if (f == null || !eq(f, "user_id", uid)) continue;
            out.add(o("type", "floor", "createtime", l.get("createtime"), "sender", userView(user(str(l, "user_id")), uid),
                    "context", o("_id", str(f, "floor_id"), "title", nz(str(f, "name"), ""), "cover", floorCover(f),
                            "type", eq(f, "kind", "show") ? "show" : "normal")));
        }
        for (JsonObject l : db.where("post_likes", l -> !eq(l, "user_id", uid))) {
            JsonObject p = db.get("posts", str(l, "post_id"));
            if (p == null || !eq(p, "user_id", uid)) continue;
            out.add(o("type", "post", "createtime", l.get("createtime"), "sender", userView(user(str(l, "user_id")), uid),
                    "context", o("_id", str(p, "post_id"), "title", nz(str(p, "title"), ""), "cover", "", "type", "normal")));
        }
        for (JsonObject l : db.where("topic_likes", l -> !eq(l, "user_id", uid))) {
            JsonObject t = db.get("topics", str(l, "topic_id"));
            if (t == null || !eq(t, "user_id", uid)) continue;
            out.add(o("type", "topic", "createtime", l.get("createtime"), "sender", userView(user(str(l, "user_id")), uid),
                    "context", o("_id", str(t, "topic_id"), "title", nz(str(t, "content"), ""), "cover", "", "type", "normal"),
                    "content", str(t, "content")));
        }
        // The system's notice when a shelf photo of uid has been recognised.
        for (JsonObject sc : db.where("scans", x -> eq(x, "user_id", uid) && eq(x, "state", "finished"))) {
            // The notice gives the count of recognised books in the scan.
            out.add(o("type", "system_spine", "createtime", sc.get("createtime"), "system_msg", o("content",
                    "你的书架照片已识别完成，识别出" + Store.arr(sc, "books").size() + "本书", "createtime", sc.get("createtime"))));
        }
        // All reminder kinds are merged and ordered newest first by createtime, and unparsable
        // times go last.
        out.sort((a, b) -> Long.compare(time(b), time(a)));
        return out;
    }

    // ---- PK ------------------------------------------------------------------------------

    static void pk() {
        // The PK cards: the two readers with the largest libraries ("vip_user"), a random reader and
        // a random one of those I follow (the models PKActivityViewPagerAdapter draws).
        s.get("/v1/pk/cards", r -> {
            String me = r.q("user_id");
            // Candidates are every user but the caller and organisations, sorted by library size,
            // largest first. The first two become vip_user cards.
            List<JsonObject> others = db.where("users", u -> !eq(u, "user_id", me) && !eq(u, "type", "organization"));
            others.sort((a, b) -> Api.libraryCount(str(b, "user_id")) - Api.libraryCount(str(a, "user_id")));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : Store.page(others, 0, 2)) {
                String id = str(u, "user_id");
                int books = Api.libraryCount(id), fewer = 0;
                // champion_rate is the share of candidates with strictly fewer books, truncated.
                // With counts 10, 6, 6 and 2, the top reader gets 100*3/4 = 75 and the second gets
                // 25.
                for (JsonObject x : others) if (Api.libraryCount(str(x, "user_id")) < books) fewer++;
                JsonObject v = userView(u, me);
                v.addProperty("pk_introduction", "藏书" + books + "本，粉丝" + Api.followerCount(id) + "人");
                // One star plus one per two books, capped at five: 0–1 books give 1, and 8 or more
                // give 5.
                v.addProperty("pk_rating", Math.min(5, 1 + books / 2));
                // pked_times counts the pk records naming this user as other; those records are
                // written by /v1/pk/dna.
                int times = db.where("pk", p -> eq(p, "other", id)).size();
                out.add(o("model", "vip_user", "to_pk", v, "pk_statistic", o("champion_rate", 100 * fewer / others.size(), "pked_times", times)));
            }
            // One random candidate, drawn with a new Random each call.
            if (!others.isEmpty()) out.add(o("model", "random", "to_pk", userView(others.get(new java.util.Random().nextInt(others.size())), me)));
            List<JsonObject> followed = new ArrayList<>();
            // Users the caller follows (the caller as follow_id), leaving out organisations; one
            // is picked at random.
            for (JsonObject f : db.where("follows", f -> eq(f, "follow_id", me))) {
                JsonObject u = db.get("users", str(f, "followed_id"));
                if (u != null && !eq(u, "type", "organization")) followed.add(u);
            }
            if (!followed.isEmpty()) out.add(o("model", "friend", "to_pk", userView(followed.get(new java.util.Random().nextInt(followed.size())), me)));
            return out;
        });
        s.get("/v1/pk/dna", r -> {
            // Every call records a pk pair, even though it is a GET, and these records drive
            // pked_times and the fallback opponent in match.
            db.put("pk", db.newId("pk"), o("user", r.q("user_id"), "other", r.q("other_user_id"), "createtime", Api.now()));
            return o("myResults", ApiBooks.dnaPoints(r.q("user_id")), "othersResults", ApiBooks.dnaPoints(r.q("other_user_id")),
                    "other_user_id", r.q("other_user_id"));
        });
        // Match: the share of books both own among all the books either owns.
        s.post("/v1/pk/match", r -> {
            String other = r.b("other_user_id");
            if (other == null) {
                // Without an other_user_id in the body, the first pk record db.whereNewest returns
                // for the caller supplies the opponent.
                for (JsonObject p : db.whereNewest("pk", p -> eq(p, "user", r.q("user_id")))) {
                    other = str(p, "other");
                    break;
                }
            }
            Set<String> a = ApiBooks.bidsOf(r.q("user_id"));
            Set<String> b = ApiBooks.bidsOf(other);
            Set<String> union = new HashSet<>(a);
            union.addAll(b);
            a.retainAll(b);
            // Integer share of common books among all books either owns. {1,2,3} and {2,3,4} give
            // 100*2/4 = 50. Two empty libraries give 0 instead of dividing by zero.
            return o("match_percentage", union.isEmpty() ? 0 : 100 * a.size() / union.size());
        });
    }

    // ---- work flags ----------------------------------------------------------------------

    static JsonObject work(String id) {
        JsonObject w = db.get("works", id);
        // A work is created with both flags false the first time it is read, and the record that
        // db.put returns is what the caller then changes.
        if (w == null) w = db.put("works", id, o("is_recommended", false, "is_top", false));
        return w;
    }

    static void works() {
        // Both GET paths return the whole work record with both flags.
        s.get("/v1/works/{work_id}/recommend", r -> work(r.p("work_id")));
        s.get("/v1/works/{work_id}/top", r -> work(r.p("work_id")));
        // POST turns a flag on and PUT turns it off, for recommend and top alike.
        s.post("/v1/works/{work_id}/recommend", r -> flag(r, "is_recommended", true));
        s.put("/v1/works/{work_id}/recommend", r -> flag(r, "is_recommended", false));
        s.post("/v1/works/{work_id}/top", r -> flag(r, "is_top", true));
        s.put("/v1/works/{work_id}/top", r -> flag(r, "is_top", false));
    }

    static JsonObject flag(StubServer.Req r, String key, boolean on) {
        r.meId(null);
        JsonObject w = work(r.p("work_id"));
        // Only the named flag changes on the stored record, and the whole record is returned.
        w.addProperty(key, on);
        return w;
    }
}
