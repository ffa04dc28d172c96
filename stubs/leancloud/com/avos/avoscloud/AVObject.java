// Stand-in for com.avos.avoscloud.AVObject of the LeanCloud SDK (served by no registry): one object
// of a storage class as the stand-in server returned it, read by key.
package com.avos.avoscloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * fromJson splits the server's JSON: objectId goes to its own field, createdAt and updatedAt
 * become Dates, and the rest go through LeanCloudClient.toJava; the getters give null, 0 or false
 * for absent or mismatched values.
 */
public class AVObject {

    private final String className;
    private String objectId;
    private final Map<String, Object> data = new HashMap<String, Object>();

    public AVObject(String className) {
        this.className = className;
    }

    static AVObject fromJson(String className, JsonObject json) {
        AVObject object = new AVObject(className);
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            String key = entry.getKey();
            if ("objectId".equals(key)) {
                object.objectId = entry.getValue().getAsString();
            } else if ("createdAt".equals(key) || "updatedAt".equals(key)) {
                object.data.put(key, LeanCloudClient.parseDate(entry.getValue().getAsString()));
            } else {
                object.data.put(key, LeanCloudClient.toJava(entry.getValue()));
            }
        }
        return object;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getString(String key) {
        Object value = data.get(key);
        return value instanceof String ? (String) value : null;
    }

    public int getInt(String key) {
        Object value = data.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public boolean getBoolean(String key) {
        Object value = data.get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    public Date getDate(String key) {
        Object value = data.get(key);
        return value instanceof Date ? (Date) value : null;
    }
}
