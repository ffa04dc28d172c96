// Stand-in for com.avos.avoscloud.im.v2.AVIMClient of the LeanCloud IM SDK (served by no registry):
// the IM session of one client id on the stand-in server (/lc/im/...). While open it long-polls the
// server for the messages other members send and for member changes, and hands them to
// AVIMMessageManager's handlers on the main thread. Session calls before open() fail, as in the
// real service.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.LeanCloudClient;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AVIMClient {

    static final int SESSION_CLOSED = 119;
    private static final int POLL_WAIT_MILLIS = 10000;

    private static final Map<String, AVIMClient> CLIENTS = new HashMap<String, AVIMClient>();
    private static boolean messageQueryCacheEnabled = true;

    private final String clientId;
    private final Map<String, AVIMConversation> conversations = new HashMap<String, AVIMConversation>();
    private volatile boolean opened;
    private volatile long cursor;
    private int session;

    interface Call<T> {
        T call() throws AVException;
    }

    interface Result<T> {
        void done(T value, AVIMException e);
    }

    private AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    public static synchronized AVIMClient getInstance(String clientId) {
        if (clientId == null || clientId.length() == 0) {
            throw new IllegalArgumentException("clientId must not be empty");
        }
        AVIMClient client = CLIENTS.get(clientId);
        if (client == null) {
            client = new AVIMClient(clientId);
            CLIENTS.put(clientId, client);
        }
        return client;
    }

    /**
     * In this stub the flag is only stored and nothing here reads it, so message queries always go
     * to the server; in the real SDK it turns the local cache for message queries on or off.
     */
    public static void setMessageQueryCacheEnable(boolean enable) {
        messageQueryCacheEnabled = enable;
    }

    public String getClientId() {
        return clientId;
    }

    String path() {
        try {
            return "/im/clients/" + URLEncoder.encode(clientId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs a call in the background and hands its result to the main thread. */
    static <T> void run(final Call<T> call, final Result<T> result) {
        LeanCloudClient.runInBackground(new Runnable() {
            @Override
            public void run() {
                T value = null;
                AVIMException error = null;
                try {
                    value = call.call();
                } catch (AVException e) {
                    error = e instanceof AVIMException ? (AVIMException) e : new AVIMException(e);
                }
                final T v = value;
                final AVIMException x = error;
                LeanCloudClient.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        result.done(v, x);
                    }
                });
            }
        });
    }

    /** As run(), for calls that need the session: they fail while the client is not open. */
    <T> void runSession(final Call<T> call, final Result<T> result) {
        run(new Call<T>() {
            @Override
            public T call() throws AVException {
                if (!opened) {
                    throw new AVException(SESSION_CLOSED, "Client " + clientId + " is not open");
                }
                return call.call();
            }
        }, result);
    }

    public void open(final AVIMClientCallback callback) {
        run(new Call<Void>() {
            @Override
            public Void call() throws AVException {
                JsonObject response = LeanCloudClient.send("POST", path() + "/open", new JsonObject());
                synchronized (AVIMClient.this) {
                    if (!opened) {
                        cursor = response.has("cursor") ? response.get("cursor").getAsLong() : 0;
                        opened = true;
                        startPolling(++session);
                    }
                }
                return null;
            }
        }, new Result<Void>() {
            @Override
            public void done(Void value, AVIMException e) {
                if (callback != null) {
                    callback.done(AVIMClient.this, e);
                }
            }
        });
    }

    public void close(final AVIMClientCallback callback) {
        synchronized (this) {
            opened = false;
            session++;
        }
        run(new Call<Void>() {
            @Override
            public Void call() throws AVException {
                LeanCloudClient.send("POST", path() + "/close", new JsonObject());
                return null;
            }
        }, new Result<Void>() {
            @Override
            public void done(Void value, AVIMException e) {
                if (callback != null) {
                    callback.done(AVIMClient.this, e);
                }
            }
        });
    }

    public synchronized AVIMConversation getConversation(String conversationId) {
        AVIMConversation conversation = conversations.get(conversationId);
        if (conversation == null) {
            conversation = new AVIMConversation(this, conversationId);
            conversations.put(conversationId, conversation);
        }
        return conversation;
    }

    public AVIMConversationQuery getQuery() {
        return new AVIMConversationQuery(this);
    }

    public void createConversation(List<String> clientIds, String name, Map<String, Object> attributes,
                                   AVIMConversationCreatedCallback callback) {
        createConversation(clientIds, name, attributes, false, false, callback);
    }

    public void createConversation(final List<String> clientIds, final String name, final Map<String, Object> attributes,
                                   final boolean isTransient, final boolean isUnique,
                                   final AVIMConversationCreatedCallback callback) {
        runSession(new Call<AVIMConversation>() {
            @Override
            public AVIMConversation call() throws AVException {
                JsonObject body = new JsonObject();
                body.addProperty("creator", clientId);
                JsonArray members = new JsonArray();
                members.add(new JsonPrimitive(clientId));
                if (clientIds != null) {
                    for (String id : clientIds) {
                        if (!clientId.equals(id)) {
                            members.add(new JsonPrimitive(id));
                        }
                    }
                }
                body.add("members", members);
                if (name != null) {
                    body.addProperty("name", name);
                }
                body.add("attributes", LeanCloudClient.toJson(attributes == null ? new HashMap<String, Object>() : attributes));
                body.addProperty("transient", isTransient);
                body.addProperty("unique", isUnique);
                return conversationFromJson(LeanCloudClient.send("POST", "/im/conversations", body));
            }
        }, new Result<AVIMConversation>() {
            @Override
            public void done(AVIMConversation conversation, AVIMException e) {
                if (callback != null) {
                    callback.done(conversation, e);
                }
            }
        });
    }

    /** The cached conversation of the given server form, brought up to date with it. */
    AVIMConversation conversationFromJson(JsonObject json) {
        AVIMConversation conversation = getConversation(json.get("objectId").getAsString());
        conversation.update(json);
        return conversation;
    }

    /**
     * This stub receives messages and member changes by polling the server's /events over HTTP,
     * unlike the real SDK, which keeps a WebSocket connection open for them.
     */
    private void startPolling(final int mySession) {
        Thread poller = new Thread(new Runnable() {
            @Override
            public void run() {
                while (isCurrent(mySession)) {
                    try {
                        JsonObject response = LeanCloudClient.get(path() + "/events", LeanCloudClient.params(
                                "after", String.valueOf(cursor), "wait", String.valueOf(POLL_WAIT_MILLIS)),
                                POLL_WAIT_MILLIS + 10000);
                        if (!isCurrent(mySession)) {
                            return;
                        }
                        if (response.has("cursor")) {
                            cursor = response.get("cursor").getAsLong();
                        }
                        if (response.has("events")) {
                            for (JsonElement event : response.getAsJsonArray("events")) {
                                deliver(event.getAsJsonObject());
                            }
                        }
                    } catch (AVException e) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException interrupted) {
                            return;
                        }
                    }
                }
            }
        }, "leancloud-im-" + clientId);
        poller.setDaemon(true);
        poller.start();
    }

    private synchronized boolean isCurrent(int mySession) {
        return opened && session == mySession;
    }

    private void deliver(final JsonObject event) {
        final String type = event.get("type").getAsString();
        final AVIMConversation conversation = event.has("conv") ? conversationFromJson(event.getAsJsonObject("conv")) : null;
        final AVIMMessage message = event.has("msg") ? AVIMMessageManager.parseMessage(event.getAsJsonObject("msg")) : null;
        final List<String> members = new ArrayList<String>();
        if (event.has("members")) {
            for (JsonElement member : event.getAsJsonArray("members")) {
                members.add(member.getAsString());
            }
        }
        final String by = event.has("by") && !event.get("by").isJsonNull() ? event.get("by").getAsString() : null;
        LeanCloudClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                if ("message".equals(type)) {
                    AVIMMessageHandler handler = AVIMMessageManager.getDefaultMessageHandler();
                    if (handler != null && message != null) {
                        handler.onMessage(message, conversation, AVIMClient.this);
                    }
                    return;
                }
                AVIMConversationEventHandler handler = AVIMMessageManager.getConversationEventHandler();
                if (handler == null) {
                    return;
                }
                if ("joined".equals(type)) {
                    handler.onMemberJoined(AVIMClient.this, conversation, members, by);
                } else if ("left".equals(type)) {
                    handler.onMemberLeft(AVIMClient.this, conversation, members, by);
                } else if ("kicked".equals(type)) {
                    handler.onKicked(AVIMClient.this, conversation, by);
                } else if ("invited".equals(type)) {
                    handler.onInvited(AVIMClient.this, conversation, by);
                }
            }
        });
    }
}
