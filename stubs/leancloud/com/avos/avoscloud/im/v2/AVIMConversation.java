// Stand-in for com.avos.avoscloud.im.v2.AVIMConversation of the LeanCloud IM SDK (served by no
// registry): one conversation of the stand-in server as a client sees it: name, creator, members
// and attributes (setName / setAttribute wait for updateInfoInBackground), and the calls that
// change members (join, quit, kickMembers), send messages and read the history.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.LeanCloudClient;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.callback.AVIMSingleMessageQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMFileMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AVIMConversation {

    private static final int DEFAULT_MESSAGE_LIMIT = 20;

    private final AVIMClient client;
    private final String conversationId;
    private String name;
    private String creator;
    private final List<String> members = new ArrayList<String>();
    private final Map<String, Object> attributes = new HashMap<String, Object>();
    private String pendingName;
    private final Map<String, Object> pendingAttributes = new HashMap<String, Object>();

    AVIMConversation(AVIMClient client, String conversationId) {
        this.client = client;
        this.conversationId = conversationId;
    }

    synchronized void update(JsonObject json) {
        if (json.has("name") && !json.get("name").isJsonNull()) {
            name = json.get("name").getAsString();
        }
        if (json.has("c") && !json.get("c").isJsonNull()) {
            creator = json.get("c").getAsString();
        }
        if (json.has("m")) {
            members.clear();
            for (JsonElement member : json.getAsJsonArray("m")) {
                members.add(member.getAsString());
            }
        }
        if (json.has("attr")) {
            // read as the SDK does (fastjson when the app has it), so that a list attribute prints as JSON
            attributes.clear();
            Map<String, Object> attr = AVIMTypedMessage.parseObject(json.get("attr").toString());
            if (attr != null) {
                attributes.putAll(attr);
            }
        }
    }

    private String path() {
        try {
            return "/im/conversations/" + URLEncoder.encode(conversationId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getConversationId() {
        return conversationId;
    }

    public synchronized List<String> getMembers() {
        return new ArrayList<String>(members);
    }

    public synchronized String getName() {
        return pendingName != null ? pendingName : name;
    }

    public synchronized void setName(String name) {
        this.pendingName = name;
    }

    public synchronized Object getAttribute(String key) {
        return pendingAttributes.containsKey(key) ? pendingAttributes.get(key) : attributes.get(key);
    }

    public synchronized void setAttribute(String key, Object value) {
        pendingAttributes.put(key, value);
    }

    public synchronized String getCreator() {
        return creator;
    }

    private void call(final AVIMClient.Call<JsonObject> call, final AVIMConversationCallback callback) {
        client.runSession(new AVIMClient.Call<Void>() {
            @Override
            public Void call() throws AVException {
                JsonObject response = call.call();
                if (response != null && response.has("objectId")) {
                    update(response);
                }
                return null;
            }
        }, new AVIMClient.Result<Void>() {
            @Override
            public void done(Void value, AVIMException e) {
                if (callback != null) {
                    callback.done(e);
                }
            }
        });
    }

    private JsonObject body() {
        JsonObject body = new JsonObject();
        body.addProperty("client", client.getClientId());
        return body;
    }

    public void fetchInfoInBackground(AVIMConversationCallback callback) {
        call(new AVIMClient.Call<JsonObject>() {
            @Override
            public JsonObject call() throws AVException {
                return LeanCloudClient.get(path(), null);
            }
        }, callback);
    }

    public void updateInfoInBackground(AVIMConversationCallback callback) {
        final JsonObject body = body();
        synchronized (this) {
            if (pendingName != null) {
                body.addProperty("name", pendingName);
            }
            body.add("attributes", LeanCloudClient.toJson(new HashMap<String, Object>(pendingAttributes)));
        }
        call(new AVIMClient.Call<JsonObject>() {
            @Override
            public JsonObject call() throws AVException {
                JsonObject response = LeanCloudClient.send("PUT", path(), body);
                synchronized (AVIMConversation.this) {
                    pendingName = null;
                    pendingAttributes.clear();
                }
                return response;
            }
        }, callback);
    }

    public void join(AVIMConversationCallback callback) {
        call(new AVIMClient.Call<JsonObject>() {
            @Override
            public JsonObject call() throws AVException {
                return LeanCloudClient.send("POST", path() + "/join", body());
            }
        }, callback);
    }

    public void quit(AVIMConversationCallback callback) {
        call(new AVIMClient.Call<JsonObject>() {
            @Override
            public JsonObject call() throws AVException {
                return LeanCloudClient.send("POST", path() + "/quit", body());
            }
        }, callback);
    }

    public void kickMembers(List<String> memberIds, AVIMConversationCallback callback) {
        final JsonObject body = body();
        JsonArray ids = new JsonArray();
        if (memberIds != null) {
            for (String id : memberIds) {
                ids.add(new JsonPrimitive(id));
            }
        }
        body.add("members", ids);
        call(new AVIMClient.Call<JsonObject>() {
            @Override
            public JsonObject call() throws AVException {
                return LeanCloudClient.send("POST", path() + "/kick", body);
            }
        }, callback);
    }

    /**
     * Marks the message as sending and sends it from this client; a file message first puts its
     * file on the server. The message ends as sent, with the server's id and time, or failed.
     */
    public void sendMessage(final AVIMMessage message, final AVIMConversationCallback callback) {
        message.setConversationId(conversationId);
        message.setFrom(client.getClientId());
        message.setTimestamp(System.currentTimeMillis());
        message.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSending);
        client.runSession(new AVIMClient.Call<Void>() {
            @Override
            public Void call() throws AVException {
                if (message instanceof AVIMFileMessage) {
                    upload((AVIMFileMessage) message);
                }
                JsonObject body = new JsonObject();
                body.addProperty("from", client.getClientId());
                body.addProperty("data", message.getContent());
                JsonObject response = LeanCloudClient.send("POST", path() + "/messages", body);
                message.setMessageId(response.get("msgId").getAsString());
                message.setTimestamp(response.get("timestamp").getAsLong());
                return null;
            }
        }, new AVIMClient.Result<Void>() {
            @Override
            public void done(Void value, AVIMException e) {
                message.setMessageStatus(e == null ? AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent
                        : AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed);
                if (callback != null) {
                    callback.done(e);
                }
            }
        });
    }

    private static void upload(AVIMFileMessage message) throws AVException {
        if (message.getFileUrl() != null || message.getLocalFilePath() == null) {
            return;
        }
        File file = new File(message.getLocalFilePath());
        byte[] bytes;
        try {
            InputStream in = new FileInputStream(file);
            try {
                bytes = new byte[(int) file.length()];
                int read = 0;
                while (read < bytes.length) {
                    int n = in.read(bytes, read, bytes.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new AVException(AVException.OTHER_CAUSE, "Cannot read " + file + ": " + e.getMessage());
        }
        JsonObject response = LeanCloudClient.upload(file.getName(), bytes);
        message.setUploadedFile(response.get("objectId").getAsString(), response.get("url").getAsString());
    }

    public void queryMessages(AVIMMessagesQueryCallback callback) {
        queryMessages(null, 0, DEFAULT_MESSAGE_LIMIT, callback);
    }

    /** Up to limit messages sent before the given one (all latest ones when msgId is null), oldest first. */
    public void queryMessages(final String msgId, final long timestamp, final int limit,
                              final AVIMMessagesQueryCallback callback) {
        client.runSession(new AVIMClient.Call<List<AVIMMessage>>() {
            @Override
            public List<AVIMMessage> call() throws AVException {
                return history(msgId, timestamp, limit);
            }
        }, new AVIMClient.Result<List<AVIMMessage>>() {
            @Override
            public void done(List<AVIMMessage> messages, AVIMException e) {
                if (callback != null) {
                    callback.done(messages, e);
                }
            }
        });
    }

    public void getLastMessage(final AVIMSingleMessageQueryCallback callback) {
        client.runSession(new AVIMClient.Call<AVIMMessage>() {
            @Override
            public AVIMMessage call() throws AVException {
                List<AVIMMessage> messages = history(null, 0, 1);
                return messages.isEmpty() ? null : messages.get(messages.size() - 1);
            }
        }, new AVIMClient.Result<AVIMMessage>() {
            @Override
            public void done(AVIMMessage message, AVIMException e) {
                if (callback != null) {
                    callback.done(message, e);
                }
            }
        });
    }

    private List<AVIMMessage> history(String msgId, long timestamp, int limit) throws AVException {
        JsonObject response = LeanCloudClient.get(path() + "/messages", LeanCloudClient.params(
                "msgid", msgId,
                "max_ts", msgId == null && timestamp == 0 ? null : String.valueOf(timestamp),
                "limit", String.valueOf(limit),
                "client", client.getClientId()));
        List<AVIMMessage> messages = new ArrayList<AVIMMessage>();
        if (response.has("results")) {
            for (JsonElement item : response.getAsJsonArray("results")) {
                AVIMMessage message = AVIMMessageManager.parseMessage(item.getAsJsonObject());
                message.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent);
                messages.add(message);
            }
        }
        return messages;
    }
}
