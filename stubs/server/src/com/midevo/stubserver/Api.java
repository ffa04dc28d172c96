// Stand-in for the app's own REST backend (and the book-service, IP-location and Qiniu hosts): part of the small test server in stubs/server.
package com.midevo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static com.midevo.stubserver.Store.arr;
import static com.midevo.stubserver.Store.eq;
import static com.midevo.stubserver.Store.num;
import static com.midevo.stubserver.Store.str;

/**
 * The stand-in server's accounts, profiles, codes, follows, invitations, points and
 * organisations, plus the helpers the other route groups share.
 */
class Api {
    static StubServer s;
    static Store db;
    static final Random RANDOM = new Random();

    static void register(StubServer server) {
        s = server;
        db = server.db;
        users();
        follows();
        invitations();
        ApiBooks.register(server);
        ApiSocial.register(server);
    }

    // ---- helpers -------------------------------------------------------------------------

    static long now() {
        return System.currentTimeMillis();
    }

    /** Builds an object from key, value pairs. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], StubServer.toJson(kv[i + 1]));
        return o;
    }

    static StubServer.Raw raw(JsonElement e) {
        return new StubServer.Raw(e);
    }

    /** An envelope with extra top-level keys. */
    static StubServer.Raw okWith(Object data, Object... kv) {
        JsonObject env = StubServer.ok(data);
        for (int i = 0; i + 1 < kv.length; i += 2) env.add((String) kv[i], StubServer.toJson(kv[i + 1]));
        return raw(env);
    }

    static StubServer.Fail fail(int code, String msg) {
        return new StubServer.Fail(code, msg);
    }

    static String nz(String v, String def) {
        return v == null || v.isEmpty() ? def : v;
    }

    static JsonObject userOrFail(String id) {
        JsonObject u = db.get("users", id);
        if (u == null) throw fail(404, "用户不存在");
        return u;
    }

    static JsonObject findUserBy(String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonObject u : db.all("users")) if (eq(u, key, value)) return u;
        return null;
    }

    static String issueToken(JsonObject u) {
        String t = "tk" + Long.toHexString(RANDOM.nextLong()) + Long.toHexString(now());
        db.tokens.put(t, str(u, "user_id"));
        return t;
    }

    static boolean follows(String a, String b) {
        return a != null && b != null && db.get("follows", a + "|" + b) != null;
    }

    static int libraryCount(String uid) {
        return db.where("library", e -> eq(e, "user_id", uid)).size();
    }

    static int followerCount(String uid) {
        return db.where("follows", f -> eq(f, "followed_id", uid)).size();
    }

    static JsonObject orgOf(JsonObject u) {
        return db.get("orgs", str(u, "organization_id"));
    }

    /** A user as every user-shaped class reads it, seen by viewer. */
    static JsonObject userView(JsonObject u, String viewer) {
        if (u == null) return null;
        JsonObject v = Store.copy(u);
        v.remove("password");
        String id = str(u, "user_id");
        if (!id.equals(viewer)) {
            for (String k : new String[]{"mobile_number", "email", "openid", "invitation_code_own", "points"}) v.remove(k);
        }
        int books = libraryCount(id);
        v.addProperty("keep_books", books);
        v.addProperty("book_quantity", books);
        v.addProperty("count", books);
        v.addProperty("fans_quantity", followerCount(id));
        v.addProperty("follow", follows(viewer, id));
        v.addProperty("followed", follows(id, viewer));
        v.addProperty("check", false);
        JsonObject org = orgOf(u);
        if (org != null) v.add("organization", org);
        else v.remove("organization");
        return v;
    }

    static List<JsonObject> userViews(List<JsonObject> us, String viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : us) out.add(userView(u, viewer));
        return out;
    }

    static JsonObject newUser(JsonObject from, String type) {
        String id = db.newId("u");
        JsonObject u = o("user_id", id, "userid", id, "type", type, "level", 1, "sex", "male",
                "avatar", "", "location", "", "createtime", now(), "points", 0);
        for (String k : new String[]{"mobile_number", "email", "password", "avatar", "sex", "location",
                "openid", "source", "invitation_code"}) {
            if (str(from, k) != null) u.addProperty(k, str(from, k));
        }
        // An account made without an avatar gets a picture URL on this test server under /covers,
        // named after the new user id.
        if (nz(str(u, "avatar"), "").isEmpty()) u.addProperty("avatar", s.url() + "/covers/avatar_" + id + ".png");
        String name = nz(str(from, "username"), nz(str(from, "user_name"), nz(str(from, "nickname"), "书友" + id)));
        u.addProperty("username", name);
        u.addProperty("user_name", name);
        if (str(from, "headimg") != null && str(u, "avatar").isEmpty()) u.addProperty("avatar", str(from, "headimg"));
        db.put("users", id, u);
        String inv = str(from, "invitation_code");
        if (inv != null && !inv.isEmpty()) usedInvitation(u, inv);
        return u;
    }

    static void setName(JsonObject u, String name) {
        if (name == null || name.isEmpty()) return;
        u.addProperty("username", name);
        u.addProperty("user_name", name);
    }

    /** Both ends of an invitation earn points. */
    static void usedInvitation(JsonObject u, String code) {
        JsonObject inviter = findUserBy("invitation_code_own", code);
        if (inviter == null || inviter == u) return;
        addPoints(inviter, 10, "invitation");
        addPoints(u, 5, "invitated");
    }

    static void addPoints(JsonObject u, int points, String kind) {
        u.addProperty("points", num(u, "points") + points);
        u.addProperty(kind + "_point", num(u, kind + "_point") + points);
        if (kind.equals("invitation")) u.addProperty("invitation_count", num(u, "invitation_count") + 1);
    }

    static String issueCode(String to, String kind) {
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        db.put("codes", to, o("code", code, "type", kind, "time", now()));
        // No text message is sent. The code is only written to this server's log, and the
        // /v1/captcha route also returns it, so a tester reads it from one of those. A newer code
        // for the same number or address replaces the older one in "codes".
        StubServer.log("短信验证码 " + code + " 发往 " + to + " (" + kind + ")");
        return code;
    }

    static boolean codeMatches(String to, String code) {
        JsonObject c = db.get("codes", to);
        return c != null && code != null && eq(c, "code", code.trim());
    }

    /**
     * Tells uid's app its unread counts, as the backend's system message does: a text message
     * whose attrs are {type: "new_message", data: "[{type: comment|notice, count}]"}, handed to the
     * LeanCloud stand-in when it offers LeanCloudHandler.notifyUser(clientId, messageJson).
     */
    static void notice(String uid) {
        if (uid == null) return;
        long seenComments = Store.lnum(db.get("seen", uid + "|comments"), "time");
        long seenFollows = Store.lnum(db.get("seen", uid + "|follows"), "time");
        int comments = db.where("comments", c -> eq(c, "to_id", uid) && !eq(c, "sender_id", uid)
                && Store.lnum(c, "createtime") > seenComments).size();
        int follows = db.where("follows", f -> eq(f, "followed_id", uid) && Store.lnum(f, "createtime") > seenFollows).size();
        JsonArray counts = new JsonArray();
        counts.add(o("type", "comment", "count", String.valueOf(comments)));
        counts.add(o("type", "notice", "count", String.valueOf(follows)));
        push(uid, "new_message", counts.toString());
    }

    /** The backend's system message of a type to uid's app over LeanCloud: a text message whose attrs are {type, data}. */
    static void push(String uid, String type, String data) {
        JsonObject msg = o("_lctype", -1, "_lctext", "", "_lcattrs", o("type", type, "data", data));
        try {
            // The notice reaches the app only through a LeanCloudHandler class in this same
            // server, looked up by reflection so the other route groups run without it. Nothing is
            // sent to LeanCloud's own service.
            Class.forName("com.midevo.stubserver.LeanCloudHandler").getMethod("notifyUser", String.class, String.class)
                    .invoke(null, uid, msg.toString());
        } catch (NoSuchMethodException | ClassNotFoundException e) {
            // No LeanCloud stand-in to carry it: the news stays on the server.
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The user has seen what (comments or follows) up to now. */
    static void seen(String uid, String what) {
        if (uid != null) db.put("seen", uid + "|" + what, o("time", now()));
    }

    // ---- accounts and profiles -----------------------------------------------------------

    static void users() {
        s.get("/v1/config/signup", r -> o("value", o("status", nz(str(Data.config, "signup"), "unlock")),
                "status", nz(str(Data.config, "signup"), "unlock")));

        // Password log-in by mobile number or email (UserApi.login).
        s.post("/v1/login", r -> {
            String account = r.b("account");
            JsonObject u = findUserBy("mobile_number", account);
            if (u == null) u = findUserBy("email", account);
            if (u == null) throw fail(404, "用户不存在");
            if (!eq(u, "password", r.b("password"))) throw fail(401, "密码错误");
            return o("account", account, "access_token", issueToken(u));
        });
        s.get("/v1/me", r -> {
            JsonObject u = r.me(null);
            return userView(u, str(u, "user_id"));
        });
        s.put("/v1/password", r -> {
            JsonObject u = r.me(null);
            if (!eq(u, "password", r.b("old_password"))) throw fail(401, "原密码错误");
            u.addProperty("password", r.b("new_password"));
            return null;
        });
        s.post("/v1/captcha", r -> {
            String account = r.b("account");
            if (findUserBy("email", account) == null && findUserBy("mobile_number", account) == null) {
                throw fail(404, "用户不存在");
            }
            // The route answers with the issued code itself, so a client under test can finish a
            // reset without reading the log.
            return issueCode(account, nz(r.b("type"), "forgetPassword"));
        });
        s.put("/v1/password/email", r -> {
            String account = r.b("account");
            JsonObject u = findUserBy("email", account);
            if (u == null) u = findUserBy("mobile_number", account);
            if (u == null) throw fail(404, "用户不存在");
            if (!codeMatches(account, r.b("captcha"))) throw fail(400, "验证码错误");
            u.addProperty("password", nz(r.b("new_password"), r.b("password")));
            return null;
        });

        s.post("/v1/sms", r -> {
            String mobile = r.b("mobile_number");
            String type = nz(r.b("type"), "register");
            if (mobile == null || mobile.isEmpty()) throw fail(400, "请输入手机号");
            JsonObject u = findUserBy("mobile_number", mobile);
            if (type.equals("register") && u != null) throw fail(409, "该手机号已注册");
            if (type.equals("forget") && u == null) throw fail(404, "用户不存在");
            issueCode(mobile, type);
            return null;
        });
        s.post("/v1/third/sms", r -> {
            issueCode(r.b("mobile_number"), nz(r.b("type"), "bind"));
            return null;
        });
        s.get("/v1/sms/verify", r -> {
            if (!codeMatches(r.q("mobile_number"), r.q("code"))) throw fail(400, "验证码错误");
            return null;
        });

        s.post("/v1/users", r -> {
            JsonObject b = r.b();
            String mobile = str(b, "mobile_number");
            if (mobile == null || mobile.isEmpty()) throw fail(400, "请输入手机号");
            if (findUserBy("mobile_number", mobile) != null) throw fail(409, "该手机号已注册");
            if (nz(str(b, "password"), "").length() < 6) throw fail(400, "密码至少6位");
            JsonObject u = newUser(b, "user");
            return okWith(userView(u, str(u, "user_id")), "token", issueToken(u));
        });
        s.post("/v1/users/email", r -> {
            JsonObject b = r.b();
            if (findUserBy("email", str(b, "email")) != null) throw fail(409, "该邮箱已注册");
            JsonObject u = newUser(b, nz(str(b, "type"), "organization"));
            return okWith(userView(u, str(u, "user_id")), "token", issueToken(u));
        });
        s.post("/v1/users/login/social", r -> {
            JsonObject b = r.b();
            JsonObject u = findUserBy("openid", str(b, "openid"));
            if (u == null) u = newUser(b, nz(str(b, "type"), "user"));
            return okWith(userView(u, str(u, "user_id")), "token", issueToken(u));
        });
        s.post("/v1/third/login", r -> {
            JsonObject b = r.b();
            JsonObject u = findUserBy("openid", str(b, "openid"));
            String state = u == null ? "new" : "old";
            if (u == null) u = newUser(b, "user");
            return okWith(userView(u, str(u, "user_id")), "token", issueToken(u), "user", state);
        });
        s.put("/v1/third/users", r -> {
            JsonObject b = r.b();
            JsonObject u = r.user();
            if (u == null) u = findUserBy("openid", str(b, "openid"));
            if (u == null) throw fail(404, "用户不存在");
            String mobile = str(b, "mobile_number");
            JsonObject other = findUserBy("mobile_number", mobile);
            if (other != null && other != u) throw fail(409, "该手机号已注册");
            updateProfile(u, b);
            return okWith(userView(u, str(u, "user_id")), "token", r.token());
        });
        s.get("/v1/third/users/{openid}/password", r -> {
            JsonObject u = findUserBy("openid", r.p("openid"));
            if (u == null) u = r.me(null);
            return okWith(null, "empty", String.valueOf(nz(str(u, "password"), "").isEmpty()));
        });

        s.put("/v1/users/profile", r -> {
            JsonObject b = r.b();
            JsonObject u = r.user();
            if (u == null) u = db.get("users", str(b, "userid"));
            if (u == null) u = findUserBy("mobile_number", str(b, "mobile_number"));
            if (u == null) throw fail(404, "用户不存在");
            if (eq(b, "type", "change_password")) {
                if (str(b, "validate_code") != null) {
                    if (!codeMatches(str(u, "mobile_number"), str(b, "validate_code"))) throw fail(400, "验证码错误");
                } else if (!nz(str(u, "password"), "").isEmpty() && !eq(u, "password", str(b, "oldpassword"))) {
                    throw fail(401, "原密码错误");
                }
                if (nz(str(b, "password"), "").length() < 6) throw fail(400, "密码至少6位");
                u.addProperty("password", str(b, "password"));
                return null;
            }
            updateProfile(u, b);
            return userView(u, str(u, "user_id"));
        });
        s.get("/v1/users", r -> {
            List<JsonObject> out = new ArrayList<>();
            JsonObject me = r.user();
            for (String id : nz(r.q("ids"), "").split(",")) {
                JsonObject u = db.get("users", id.trim());
                if (u != null) out.add(userView(u, str(me, "user_id")));
            }
            return out;
        });
        s.get("/v1/users/{user_id}", r -> {
            JsonObject me = r.user();
            return userView(userOrFail(r.p("user_id")), str(me, "user_id"));
        });
        s.get("/v1/users/{user_id}/brief", r -> {
            JsonObject u = userOrFail(r.p("user_id"));
            String viewer = nz(r.q("viewer_id"), str(r.user(), "user_id"));
            JsonObject v = userView(u, viewer);
            return o("usermsg", v, "relation", o("follow", follows(viewer, r.p("user_id")),
                    "followed", follows(r.p("user_id"), viewer)));
        });

        s.post("/v1/files/avatar", r -> ApiBooks.storeUpload(r));

        s.post("/v1/organizations", r -> {
            JsonObject b = r.b();
            JsonObject u = r.user();
            if (u == null) u = db.get("users", str(b, "user_id"));
            String id = u != null ? str(u, "user_id") : db.newId("org");
            JsonObject org = Store.merge(o("_id", id, "user_id", id), b);
            db.put("orgs", id, org);
            if (u != null) {
                u.addProperty("organization_id", id);
                u.addProperty("type", "organization");
                setName(u, str(b, "name"));
                if (str(b, "avatar") != null) u.addProperty("avatar", str(b, "avatar"));
            }
            return org;
        });
        s.put("/v1/organizations/{org_id}", r -> {
            JsonObject org = db.get("orgs", r.p("org_id"));
            if (org == null) throw fail(404, "机构不存在");
            Store.merge(org, r.b());
            JsonObject u = db.get("users", r.p("org_id"));
            if (u != null) {
                setName(u, str(org, "name"));
                if (str(org, "avatar") != null) u.addProperty("avatar", str(org, "avatar"));
            }
            return raw(org);
        });
    }

    static void updateProfile(JsonObject u, JsonObject b) {
        setName(u, str(b, "user_name"));
        setName(u, str(b, "username"));
        for (String k : new String[]{"avatar", "sex", "location", "mobile_number", "email", "openid", "source"}) {
            if (str(b, k) != null) u.addProperty(k, str(b, k));
        }
        if (str(b, "city") != null) u.addProperty("location", str(b, "city"));
        if (str(b, "password") != null && !str(b, "password").isEmpty()) u.addProperty("password", str(b, "password"));
    }

    // ---- follows -------------------------------------------------------------------------

    static void follow(String a, String b) {
        if (a == null || b == null || a.equals(b)) throw fail(400, "不能关注自己");
        userOrFail(b);
        if (db.get("follows", a + "|" + b) != null) return;
        db.put("follows", a + "|" + b, o("follow_id", a, "followed_id", b, "createtime", now()));
        notice(b);
    }

    /** skip/limit page of users with skip and count, as AddFriendListWrap reads it. */
    static JsonObject userPage(List<JsonObject> us, StubServer.Req r, String viewer) {
        int skip = r.qi("skip", 0);
        List<JsonObject> page = Store.page(userViews(us, viewer), skip, r.qi("limit", 20));
        return o("skip", skip, "count", page.size(), "users", page);
    }

    static void follows() {
        s.get("/v1/users/{user_id}/follow_count", r -> {
            String id = r.p("user_id");
            return o("follow_count", db.where("follows", f -> eq(f, "follow_id", id)).size(),
                    "followed_count", followerCount(id));
        });
        s.get("/v1/follows/relation", r -> {
            String me = nz(r.q("user_id"), str(r.user(), "user_id"));
            return userView(userOrFail(r.q("other_id")), me);
        });
        s.post("/v1/follows", r -> {
            follow(r.meId(r.b("follow_id")), r.b("followed_id"));
            return null;
        });
        s.delete("/v1/follows/{follow_id}/{followed_id}", r -> {
            db.remove("follows", r.p("follow_id") + "|" + r.p("followed_id"));
            return null;
        });
        s.post("/v1/follows/batch", r -> {
            String a = r.meId(r.b("user_id"));
            for (String b : Store.strings(r.b(), "followed_ids")) {
                if (!b.equals(a)) follow(a, b);
            }
            return null;
        });
        s.get("/v1/users/{user_id}/following", r -> {
            String id = r.p("user_id");
            List<JsonObject> us = new ArrayList<>();
            for (JsonObject f : db.whereNewest("follows", f -> eq(f, "follow_id", id))) {
                JsonObject u = db.get("users", str(f, "followed_id"));
                if (u != null) us.add(u);
            }
            return userPage(us, r, nz(r.q("viewer_id"), str(r.user(), "user_id")));
        });
        s.get("/v1/users/{user_id}/followers", r -> {
            String id = r.p("user_id");
            if (id.equals(str(r.user(), "user_id"))) seen(id, "follows");
            List<JsonObject> us = new ArrayList<>();
            for (JsonObject f : db.whereNewest("follows", f -> eq(f, "followed_id", id))) {
                JsonObject u = db.get("users", str(f, "follow_id"));
                if (u != null) us.add(u);
            }
            return userPage(us, r, nz(r.q("viewer_id"), str(r.user(), "user_id")));
        });
        // Users the asker does not follow yet, the ones with most books first.
        s.get("/v1/users/{user_id}/recommend_follows", r -> {
            String me = r.p("user_id");
            List<JsonObject> us = db.where("users", u -> !eq(u, "user_id", me) && !follows(me, str(u, "user_id")));
            // Recommendations are ranked only by how many library entries each user has. At most
            // 12 are returned, and every user the asker does not yet follow is a candidate.
            us.sort((a, b) -> libraryCount(str(b, "user_id")) - libraryCount(str(a, "user_id")));
            List<JsonObject> out = userViews(Store.page(us, 0, 12), me);
            for (JsonObject u : out) u.addProperty("recommend_msg", "藏书" + str(u, "keep_books") + "本");
            return out;
        });
    }

    // ---- invitations and points ----------------------------------------------------------

    static String ownCode(JsonObject u) {
        String code = str(u, "invitation_code_own");
        if (code == null) {
            // 2176782336 is 36 to the sixth power, so the code has at most six base-36 characters.
            // It is upper-cased and not padded, so a short code such as "A1" can occur.
            code = Long.toString(Math.abs(RANDOM.nextLong()) % 2176782336L, 36).toUpperCase();
            u.addProperty("invitation_code_own", code);
        }
        return code;
    }

    /** Points earned by invitations plus one for each book entered in the library (the detail list's parts). */
    static int totalPoints(JsonObject u) {
        return num(u, "points") + libraryCount(str(u, "user_id"));
    }

    static void invitations() {
        s.get("/v1/users/{user_id}/invitation", r -> {
            JsonObject u = userOrFail(r.p("user_id"));
            return o("code", ownCode(u), "count", num(u, "invitation_count"), "point", totalPoints(u),
                    "msg", "邀请好友注册，双方都得积分");
        });
        s.get("/v2/users/{user_id}/invitation", r -> {
            JsonObject u = userOrFail(r.p("user_id"));
            return o("code", ownCode(u), "count", num(u, "invitation_count"), "point", totalPoints(u),
                    "msg", "邀请好友注册，双方都得积分");
        });
        s.post("/v1/invitations/apply", r -> {
            String mobile = r.b("mobile_number");
            if (mobile == null || mobile.isEmpty()) throw fail(400, "请输入手机号");
            db.put("applications", mobile, o("mobile_number", mobile, "createtime", now()));
            StubServer.log("邀请码申请: " + mobile);
            return null;
        });
        s.get("/v1/invitations/{code}", r -> {
            JsonObject inviter = findUserBy("invitation_code_own", r.p("code"));
            JsonObject issued = db.get("issued_codes", r.p("code"));
            if (inviter == null && issued == null) throw fail(404, "邀请码无效");
            JsonObject me = r.user();
            if (me != null && inviter != null) usedInvitation(me, r.p("code"));
            return null;
        });
        s.get("/v1/users/{user_id}/points", r -> {
            JsonObject u = userOrFail(r.p("user_id"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : db.all("users")) {
                if (eq(x, "user_id", r.p("user_id")) || follows(r.p("user_id"), str(x, "user_id"))) {
                    JsonObject v = userView(x, str(u, "user_id"));
                    v.addProperty("total_point", totalPoints(x));
                    v.addProperty("library_point", libraryCount(str(x, "user_id")));
                    out.add(v);
                }
            }
            out.sort((a, b) -> num(b, "total_point") - num(a, "total_point"));
            return out;
        });
    }

    static JsonArray strings(List<String> xs) {
        JsonArray a = new JsonArray();
        for (String x : xs) a.add(new JsonPrimitive(x));
        return a;
    }

    static Map.Entry<String, JsonElement> first(JsonObject o) {
        return o.entrySet().iterator().next();
    }
}
