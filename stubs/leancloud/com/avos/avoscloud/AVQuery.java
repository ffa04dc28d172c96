// Stand-in for com.avos.avoscloud.AVQuery of the LeanCloud SDK (served by no registry): a query on
// one storage class, run on the stand-in server (GET /lc/classes/<class>?where=...&order=...).
package com.avos.avoscloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class AVQuery<T extends AVObject> {

    /** Where a query's results may come from; this stand-in keeps no cache and always asks the server. */
    public enum CachePolicy {
        /**
         * The LeanCloud SDK's CachePolicy also offers cache-based values such as
         * CACHE_ELSE_NETWORK and CACHE_THEN_NETWORK, but this stub has only NETWORK_ONLY.
         */
        NETWORK_ONLY
    }

    private final String className;
    private final JsonObject where = new JsonObject();
    private final List<String> order = new ArrayList<String>();
    private CachePolicy cachePolicy = CachePolicy.NETWORK_ONLY;

    public AVQuery(String className) {
        this.className = className;
    }

    public AVQuery<T> whereEqualTo(String key, Object value) {
        where.add(key, LeanCloudClient.toJson(value));
        return this;
    }

    public AVQuery<T> whereMatches(String key, String regex) {
        JsonObject condition = new JsonObject();
        condition.addProperty("$regex", regex);
        where.add(key, condition);
        return this;
    }

    public AVQuery<T> addDescendingOrder(String key) {
        order.add("-" + key);
        return this;
    }

    public void setCachePolicy(CachePolicy cachePolicy) {
        this.cachePolicy = cachePolicy;
    }

    @SuppressWarnings("unchecked")
    List<T> find() throws AVException {
        StringBuilder orderParam = new StringBuilder();
        for (String key : order) {
            orderParam.append(orderParam.length() == 0 ? "" : ",").append(key);
        }
        JsonObject response = LeanCloudClient.get("/classes/" + className, LeanCloudClient.params(
                "where", where.toString(),
                "order", orderParam.length() == 0 ? null : orderParam.toString()));
        List<T> results = new ArrayList<T>();
        if (response.has("results")) {
            for (JsonElement item : response.getAsJsonArray("results")) {
                results.add((T) AVObject.fromJson(className, item.getAsJsonObject()));
            }
        }
        return results;
    }

    public void findInBackground(final FindCallback<T> callback) {
        LeanCloudClient.runInBackground(new Runnable() {
            @Override
            public void run() {
                List<T> results = null;
                AVException error = null;
                try {
                    results = find();
                } catch (AVException e) {
                    error = e;
                }
                final List<T> list = results;
                final AVException exception = error;
                if (callback != null) {
                    LeanCloudClient.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.done(list, exception);
                        }
                    });
                }
            }
        });
    }
}
