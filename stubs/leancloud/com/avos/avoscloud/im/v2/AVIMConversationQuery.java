// Stand-in for com.avos.avoscloud.im.v2.AVIMConversationQuery of the LeanCloud IM SDK (served by no
// registry): a query on the conversations of the stand-in server. A key that is not one of the
// conversation's own (name, creator, members) is one of its attributes, as in the real service.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.LeanCloudClient;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

public class AVIMConversationQuery {

    private final AVIMClient client;
    private final JsonObject where = new JsonObject();
    private final StringBuilder order = new StringBuilder();
    private int limit = 10;
    private AVQuery.CachePolicy policy = AVQuery.CachePolicy.NETWORK_ONLY;

    AVIMConversationQuery(AVIMClient client) {
        this.client = client;
    }

    public AVIMConversationQuery whereEqualTo(String key, Object value) {
        where.add(key, LeanCloudClient.toJson(value));
        return this;
    }

    public AVIMConversationQuery containsMembers(List<String> clientIds) {
        JsonArray all = new JsonArray();
        for (String id : clientIds) {
            all.add(new JsonPrimitive(id));
        }
        JsonObject condition = new JsonObject();
        condition.add("$all", all);
        where.add("m", condition);
        return this;
    }

    public AVIMConversationQuery whereExists(String key) {
        JsonObject condition = new JsonObject();
        condition.addProperty("$exists", true);
        where.add(key, condition);
        return this;
    }

    public AVIMConversationQuery addDescendingOrder(String key) {
        order.append(order.length() == 0 ? "-" : ",-").append(key);
        return this;
    }

    public AVIMConversationQuery setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    /**
     * The policy is only stored here, and findInBackground never reads it, so every query goes to
     * the server; the SDK's query uses this policy to choose between its local cache and the
     * network.
     */
    public void setQueryPolicy(AVQuery.CachePolicy policy) {
        this.policy = policy;
    }

    public void findInBackground(final AVIMConversationQueryCallback callback) {
        client.runSession(new AVIMClient.Call<List<AVIMConversation>>() {
            @Override
            public List<AVIMConversation> call() throws AVException {
                JsonObject response = LeanCloudClient.get("/im/conversations", LeanCloudClient.params(
                        "where", where.toString(), "limit", String.valueOf(limit),
                        "order", order.length() == 0 ? null : order.toString()));
                List<AVIMConversation> conversations = new ArrayList<AVIMConversation>();
                if (response.has("results")) {
                    for (JsonElement item : response.getAsJsonArray("results")) {
                        conversations.add(client.conversationFromJson(item.getAsJsonObject()));
                    }
                }
                return conversations;
            }
        }, new AVIMClient.Result<List<AVIMConversation>>() {
            @Override
            public void done(List<AVIMConversation> conversations, AVIMException e) {
                if (callback != null) {
                    callback.done(conversations, e);
                }
            }
        });
    }
}
