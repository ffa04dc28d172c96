/*
 * Keeps storage objects, files, conversations, messages and per-client event queues only in memory
 * maps, seeded from data/leancloud.json, so they are lost on restart, whereas the service persists
 * them. No ACL or permission on objects or conversations is enforced here.
 */
package com.midevo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Pattern;

/**
 * Stand-in for the LeanCloud service's data: storage classes of objects (queried with where / order /
 * limit), uploaded files, IM conversations (creator, members, muted members, attributes, messages)
 * and, per client id, the queue of events (messages from other members, member changes) its
 * long-poll reads. Seeded from data/leancloud.json, the data only the service's operators write.
 * All methods are called under the handler's lock.
 */
class LeanCloudStore {

    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final int MAX_EVENTS = 1000;
    private static final List<String> CONVERSATION_KEYS = List.of("objectId", "name", "c", "m", "mu", "tr", "unique",
            "createdAt", "updatedAt", "lm");

    static class Fail extends RuntimeException {
        final int status;
        final int code;

        Fail(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    record StoredFile(String name, byte[] bytes) {
    }

    static class Client {
        final List<JsonObject> events = new ArrayList<>();
        long acknowledged;
        boolean online;
    }

    private final Map<String, List<JsonObject>> classes = new HashMap<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    private final Map<String, JsonObject> conversations = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> messages = new HashMap<>();
    final Map<String, Client> clients = new HashMap<>();
    private long eventSeq;
    private long lastTime;

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24);
    }

    /** A strictly increasing clock, so that objects and messages made in one millisecond keep their order. */
    long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    String nowIso() {
        return ISO.format(Instant.ofEpochMilli(now()));
    }

    // ---- seed data

    void load(JsonElement data) {
        if (data == null || !data.isJsonObject()) {
            return;
        }
        JsonObject root = data.getAsJsonObject();
        if (root.has("classes")) {
            for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject("classes").entrySet()) {
                for (JsonElement item : entry.getValue().getAsJsonArray()) {
                    create(entry.getKey(), copy(item.getAsJsonObject()));
                }
            }
        }
        if (root.has("conversations")) {
            for (JsonElement item : root.getAsJsonArray("conversations")) {
                JsonObject seed = copy(item.getAsJsonObject());
                JsonArray seedMessages = seed.has("messages") ? seed.remove("messages").getAsJsonArray() : new JsonArray();
                String id = seed.has("objectId") ? seed.get("objectId").getAsString() : newId();
                JsonObject conversation = newConversation(id, str(seed, "c"), seed.has("m") ? seed.getAsJsonArray("m") : new JsonArray(),
                        str(seed, "name"), seed.has("attr") ? seed.getAsJsonObject("attr") : new JsonObject(),
                        seed.has("tr") && seed.get("tr").getAsBoolean(), seed.has("unique") && seed.get("unique").getAsBoolean());
                for (JsonElement m : seedMessages) {
                    JsonObject message = m.getAsJsonObject();
                    addMessage(conversation, str(message, "from"), str(message, "data"), false);
                }
            }
        }
    }

    // ---- storage classes

    JsonObject create(String className, JsonObject object) {
        String at = object.has("createdAt") ? object.get("createdAt").getAsString() : nowIso();
        if (!object.has("objectId")) {
            object.addProperty("objectId", newId());
        }
        object.addProperty("createdAt", at);
        if (!object.has("updatedAt")) {
            object.addProperty("updatedAt", at);
        }
        classes.computeIfAbsent(className, k -> new ArrayList<>()).add(object);
        return object;
    }

    JsonObject get(String className, String objectId) {
        for (JsonObject object : classes.getOrDefault(className, List.of())) {
            if (objectId.equals(str(object, "objectId"))) {
                return object;
            }
        }
        throw new Fail(404, 101, "Object not found.");
    }

    void delete(String className, String objectId) {
        classes.getOrDefault(className, new ArrayList<>()).remove(get(className, objectId));
    }

    JsonArray find(String className, JsonObject where, String order, int limit, int skip) {
        return select(classes.getOrDefault(className, List.of()), where, order, limit, skip, o -> k -> o.get(k));
    }

    // ---- files

    String putFile(String name, byte[] bytes) {
        String id = newId();
        files.put(id, new StoredFile(name == null ? "file" : name, bytes));
        return id;
    }

    StoredFile file(String id) {
        StoredFile file = files.get(id);
        if (file == null) {
            throw new Fail(404, 101, "File not found.");
        }
        return file;
    }

    // ---- conversations

    private JsonObject newConversation(String id, String creator, JsonArray members, String name, JsonObject attributes,
                                       boolean isTransient, boolean unique) {
        String at = nowIso();
        JsonObject conversation = new JsonObject();
        conversation.addProperty("objectId", id);
        if (name != null) {
            conversation.addProperty("name", name);
        }
        if (creator != null) {
            conversation.addProperty("c", creator);
        }
        JsonArray m = new JsonArray();
        for (JsonElement member : members) {
            if (!m.contains(member)) {
                m.add(member);
            }
        }
        conversation.add("m", m);
        conversation.add("mu", new JsonArray());
        conversation.add("attr", attributes);
        conversation.addProperty("tr", isTransient);
        conversation.addProperty("unique", unique);
        conversation.addProperty("createdAt", at);
        conversation.addProperty("updatedAt", at);
        conversations.put(id, conversation);
        messages.put(id, new ArrayList<>());
        return conversation;
    }

    JsonObject conversation(String id) {
        JsonObject conversation = conversations.get(id);
        if (conversation == null) {
            throw new Fail(404, 4401, "Conversation not found: " + id);
        }
        return conversation;
    }

    /** The conversation in which "system" tells clientId its unread counts, made on first use. */
    JsonObject noticeConversation(String clientId) {
        String id = "notice_" + clientId;
        if (!conversations.containsKey(id)) {
            JsonArray members = new JsonArray();
            members.add(new JsonPrimitive("system"));
            members.add(new JsonPrimitive(clientId));
            newConversation(id, "system", members, "system", new JsonObject(), false, false);
        }
        return conversations.get(id);
    }

    /** A unique conversation with the same members is returned instead of a new one. */
    JsonObject createConversation(JsonObject body) {
        String creator = str(body, "creator");
        if (creator == null) {
            throw new Fail(400, 4301, "creator is required");
        }
        JsonArray members = body.has("members") ? body.getAsJsonArray("members") : new JsonArray();
        if (!members.contains(new JsonPrimitive(creator))) {
            members.add(new JsonPrimitive(creator));
        }
        boolean unique = body.has("unique") && body.get("unique").getAsBoolean();
        boolean isTransient = body.has("transient") && body.get("transient").getAsBoolean();
        if (unique && !isTransient) {
            for (JsonObject existing : conversations.values()) {
                if (existing.get("unique").getAsBoolean() && sameMembers(existing.getAsJsonArray("m"), members)) {
                    return existing;
                }
            }
        }
        JsonObject conversation = newConversation(newId(), creator, members, str(body, "name"),
                body.has("attributes") && body.get("attributes").isJsonObject() ? body.getAsJsonObject("attributes") : new JsonObject(),
                isTransient, unique);
        for (JsonElement member : members) {
            if (!creator.equals(member.getAsString())) {
                event(member.getAsString(), "invited", conversation, null, null, creator);
            }
        }
        return conversation;
    }

    private static boolean sameMembers(JsonArray a, JsonArray b) {
        if (a.size() != b.size()) {
            return false;
        }
        for (JsonElement e : a) {
            if (!b.contains(e)) {
                return false;
            }
        }
        return true;
    }

    JsonArray findConversations(JsonObject where, String order, int limit, int skip) {
        return select(new ArrayList<>(conversations.values()), where, order, limit, skip, conversation -> key -> {
            if (CONVERSATION_KEYS.contains(key)) {
                return conversation.get(key);
            }
            JsonObject attributes = conversation.getAsJsonObject("attr");
            return attributes.get(key.startsWith("attr.") ? key.substring(5) : key);
        });
    }

    JsonObject updateConversation(String id, JsonObject body) {
        JsonObject conversation = conversation(id);
        if (body.has("name") && !body.get("name").isJsonNull()) {
            conversation.add("name", body.get("name"));
        }
        if (body.has("attributes") && body.get("attributes").isJsonObject()) {
            JsonObject attributes = conversation.getAsJsonObject("attr");
            for (Map.Entry<String, JsonElement> entry : body.getAsJsonObject("attributes").entrySet()) {
                attributes.add(entry.getKey(), entry.getValue());
            }
        }
        conversation.addProperty("updatedAt", nowIso());
        return conversation;
    }

    private static JsonArray members(JsonObject conversation) {
        return conversation.getAsJsonArray("m");
    }

    private static boolean isMember(JsonObject conversation, String client) {
        return members(conversation).contains(new JsonPrimitive(client));
    }

    JsonObject join(String id, String client) {
        JsonObject conversation = conversation(id);
        if (!isMember(conversation, client)) {
            List<String> others = strings(members(conversation));
            members(conversation).add(new JsonPrimitive(client));
            for (String other : others) {
                event(other, "joined", conversation, null, List.of(client), client);
            }
        }
        return conversation;
    }

    JsonObject quit(String id, String client) {
        JsonObject conversation = conversation(id);
        if (members(conversation).remove(new JsonPrimitive(client))) {
            conversation.getAsJsonArray("mu").remove(new JsonPrimitive(client));
            for (String other : strings(members(conversation))) {
                event(other, "left", conversation, null, List.of(client), client);
            }
        }
        return conversation;
    }

    JsonObject kick(String id, String client, JsonArray kicked) {
        JsonObject conversation = conversation(id);
        if (!isMember(conversation, client)) {
            throw new Fail(403, 4401, client + " is not a member of " + id);
        }
        List<String> gone = new ArrayList<>();
        for (String member : strings(kicked)) {
            if (members(conversation).remove(new JsonPrimitive(member))) {
                conversation.getAsJsonArray("mu").remove(new JsonPrimitive(member));
                gone.add(member);
            }
        }
        for (String member : gone) {
            event(member, "kicked", conversation, null, null, client);
        }
        if (!gone.isEmpty()) {
            for (String other : strings(members(conversation))) {
                event(other, "left", conversation, null, gone, client);
            }
        }
        return conversation;
    }

    JsonObject mute(String id, String client, boolean mute) {
        JsonObject conversation = conversation(id);
        JsonArray muted = conversation.getAsJsonArray("mu");
        JsonPrimitive me = new JsonPrimitive(client);
        if (mute && isMember(conversation, client) && !muted.contains(me)) {
            muted.add(me);
        } else if (!mute) {
            muted.remove(me);
        }
        return conversation;
    }

    /** Stores the message and queues it for every member but the sender (muted ones too: mute only stops pushes). */
    JsonObject addMessage(JsonObject conversation, String from, String data, boolean checkMember) {
        if (from == null) {
            throw new Fail(400, 4301, "from is required");
        }
        boolean isTransient = conversation.get("tr").getAsBoolean();
        if (checkMember && !isTransient && !isMember(conversation, from)) {
            throw new Fail(403, 4401, from + " is not a member of " + str(conversation, "objectId"));
        }
        JsonObject message = new JsonObject();
        message.addProperty("msgId", newId());
        message.addProperty("convId", str(conversation, "objectId"));
        message.addProperty("from", from);
        message.addProperty("timestamp", now());
        message.addProperty("data", data);
        messages.get(str(conversation, "objectId")).add(message);
        conversation.addProperty("lm", message.get("timestamp").getAsLong());
        for (String member : strings(members(conversation))) {
            if (!member.equals(from)) {
                event(member, "message", conversation, message, null, from);
            }
        }
        return message;
    }

    /** Up to limit messages before (maxTs, msgId), or the latest ones; oldest first. */
    JsonArray history(String id, String msgId, Long maxTs, int limit) {
        conversation(id);
        List<JsonObject> all = messages.get(id);
        int end = all.size();
        if (msgId != null || maxTs != null) {
            end = 0;
            for (int i = 0; i < all.size(); i++) {
                JsonObject message = all.get(i);
                long ts = message.get("timestamp").getAsLong();
                if (msgId != null && msgId.equals(str(message, "msgId"))) {
                    end = i;
                    break;
                }
                if (maxTs != null && ts >= maxTs) {
                    break;
                }
                end = i + 1;
            }
        }
        JsonArray result = new JsonArray();
        for (int i = Math.max(0, end - Math.max(0, limit)); i < end; i++) {
            result.add(all.get(i));
        }
        return result;
    }

    // ---- client events

    Client client(String id) {
        return clients.computeIfAbsent(id, k -> new Client());
    }

    private void event(String clientId, String type, JsonObject conversation, JsonObject message, List<String> members, String by) {
        JsonObject event = new JsonObject();
        event.addProperty("seq", ++eventSeq);
        event.addProperty("type", type);
        event.add("conv", copy(conversation));
        if (message != null) {
            event.add("msg", message);
        }
        if (members != null) {
            JsonArray array = new JsonArray();
            members.forEach(member -> array.add(new JsonPrimitive(member)));
            event.add("members", array);
        }
        event.add("by", by == null ? JsonNull.INSTANCE : new JsonPrimitive(by));
        List<JsonObject> events = client(clientId).events;
        events.add(event);
        if (events.size() > MAX_EVENTS) {
            events.subList(0, events.size() - MAX_EVENTS).clear();
        }
    }

    List<JsonObject> eventsAfter(String clientId, long after) {
        Client client = client(clientId);
        client.acknowledged = Math.max(client.acknowledged, after);
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject event : client.events) {
            if (event.get("seq").getAsLong() > after) {
                result.add(event);
            }
        }
        return result;
    }

    long cursor() {
        return eventSeq;
    }

    // ---- queries

    private static JsonArray select(List<JsonObject> objects, JsonObject where, String order, int limit, int skip,
                                    Function<JsonObject, Function<String, JsonElement>> fields) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject object : objects) {
            if (matches(fields.apply(object), where)) {
                found.add(object);
            }
        }
        if (order != null && !order.isBlank()) {
            Comparator<JsonObject> comparator = null;
            for (String key : order.split(",")) {
                String k = key.trim();
                boolean descending = k.startsWith("-");
                String field = descending ? k.substring(1) : k;
                Comparator<JsonObject> c = (a, b) -> compare(fields.apply(a).apply(field), fields.apply(b).apply(field));
                if (descending) {
                    c = c.reversed();
                }
                comparator = comparator == null ? c : comparator.thenComparing(c);
            }
            found.sort(comparator);
        }
        JsonArray result = new JsonArray();
        for (int i = Math.max(0, skip); i < found.size() && (limit < 0 || result.size() < limit); i++) {
            result.add(found.get(i));
        }
        return result;
    }

    private static boolean matches(Function<String, JsonElement> fields, JsonObject where) {
        if (where == null) {
            return true;
        }
        for (Map.Entry<String, JsonElement> entry : where.entrySet()) {
            JsonElement value = fields.apply(entry.getKey());
            JsonElement condition = entry.getValue();
            if (condition.isJsonObject() && !isDate(condition)) {
                for (Map.Entry<String, JsonElement> op : condition.getAsJsonObject().entrySet()) {
                    if (!test(op.getKey(), op.getValue(), value, condition.getAsJsonObject())) {
                        return false;
                    }
                }
            } else if (!equal(value, condition)) {
                return false;
            }
        }
        return true;
    }

    private static boolean test(String op, JsonElement operand, JsonElement value, JsonObject condition) {
        switch (op) {
            case "$regex": {
                String options = condition.has("$options") ? condition.get("$options").getAsString() : "";
                // Of $options only the i flag is honoured; other regex flags the service accepts,
                // such as m or x, are ignored here.
                Pattern pattern = Pattern.compile(operand.getAsString(), options.contains("i") ? Pattern.CASE_INSENSITIVE : 0);
                return value != null && value.isJsonPrimitive() && pattern.matcher(value.getAsString()).find();
            }
            case "$options":
                return true;
            case "$exists":
                return (value != null && !value.isJsonNull()) == operand.getAsBoolean();
            case "$ne":
                return !equal(value, operand);
            case "$in":
                for (JsonElement candidate : operand.getAsJsonArray()) {
                    if (equal(value, candidate)) {
                        return true;
                    }
                }
                return false;
            case "$all":
                if (value == null || !value.isJsonArray()) {
                    return false;
                }
                for (JsonElement needed : operand.getAsJsonArray()) {
                    if (!value.getAsJsonArray().contains(needed)) {
                        return false;
                    }
                }
                return true;
            case "$gt":
                return compare(value, operand) > 0 && value != null;
            case "$gte":
                return compare(value, operand) >= 0 && value != null;
            case "$lt":
                return compare(value, operand) < 0 && value != null;
            case "$lte":
                return compare(value, operand) <= 0 && value != null;
            // Only the operators above are known here. Others the service accepts, such as $nin,
            // $or and $and, fail with status 400 and code 102.
            default:
                throw new Fail(400, 102, "Unknown query operator " + op);
        }
    }

    private static boolean isDate(JsonElement e) {
        return e != null && e.isJsonObject() && e.getAsJsonObject().has("__type")
                && "Date".equals(e.getAsJsonObject().get("__type").getAsString());
    }

    /** Scalars by value (numbers by number); an array field equals a scalar it holds, as in the service. */
    private static boolean equal(JsonElement value, JsonElement expected) {
        if (value == null || value.isJsonNull()) {
            return expected == null || expected.isJsonNull();
        }
        if (value.isJsonArray() && !expected.isJsonArray()) {
            for (JsonElement item : value.getAsJsonArray()) {
                if (equal(item, expected)) {
                    return true;
                }
            }
            return false;
        }
        if (value.isJsonPrimitive() && expected.isJsonPrimitive()
                && value.getAsJsonPrimitive().isNumber() && expected.getAsJsonPrimitive().isNumber()) {
            return value.getAsBigDecimal().compareTo(expected.getAsBigDecimal()) == 0;
        }
        return value.equals(expected);
    }

    private static Object sortKey(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (isDate(e)) {
            return e.getAsJsonObject().get("iso").getAsString();
        }
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isNumber()) {
                return p.getAsBigDecimal();
            }
            if (p.isBoolean()) {
                return p.getAsBoolean();
            }
            return p.getAsString();
        }
        return e.toString();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(JsonElement a, JsonElement b) {
        Object x = sortKey(a);
        Object y = sortKey(b);
        if (x == null || y == null) {
            return x == null ? (y == null ? 0 : -1) : 1;
        }
        if (x.getClass() != y.getClass()) {
            return x.toString().compareTo(y.toString());
        }
        return ((Comparable) x).compareTo(y);
    }

    static JsonObject copy(JsonObject o) {
        return new JsonParser().parse(o.toString()).getAsJsonObject();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(e.getAsString());
        }
        return list;
    }
}
