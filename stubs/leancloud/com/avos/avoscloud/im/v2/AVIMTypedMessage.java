// Stand-in for com.avos.avoscloud.im.v2.AVIMTypedMessage of the LeanCloud IM SDK (served by no
// registry): a message whose content is a JSON object of its @AVIMMessageField fields plus its
// type number ("_lctype", from @AVIMMessageType). Content is written and read with fastjson when
// the app has it (so nested values come back as fastjson's JSONObject / JSONArray), else with Gson.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.LeanCloudClient;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.HashMap;
import java.util.Map;

public class AVIMTypedMessage extends AVIMMessage {

    static final String TYPE_KEY = "_lctype";

    public AVIMTypedMessage() {
    }

    public int getMessageType() {
        return typeOf(getClass());
    }

    static int typeOf(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            AVIMMessageType annotation = c.getAnnotation(AVIMMessageType.class);
            if (annotation != null) {
                return annotation.type();
            }
        }
        // No class in the chain carries @AVIMMessageType, so the type written is 0.
        return 0;
    }

    @Override
    public String getContent() {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put(TYPE_KEY, getMessageType());
        for (Class<?> c = getClass(); c != null && c != AVIMMessage.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                AVIMMessageField annotation = field.getAnnotation(AVIMMessageField.class);
                if (annotation == null || Modifier.isStatic(field.getModifiers()) || map.containsKey(annotation.name())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(this);
                    if (value != null) {
                        map.put(annotation.name(), value);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return toJsonString(map);
    }

    @Override
    public void setContent(String content) {
        super.setContent(content);
        Map<String, Object> map = parseObject(content);
        // Empty or unparsable content leaves every field as it was, and getContent still rebuilds
        // from the fields, not from the stored string.
        if (map == null) {
            return;
        }
        for (Class<?> c = getClass(); c != null && c != AVIMMessage.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                AVIMMessageField annotation = field.getAnnotation(AVIMMessageField.class);
                if (annotation == null || Modifier.isStatic(field.getModifiers()) || !map.containsKey(annotation.name())) {
                    continue;
                }
                field.setAccessible(true);
                assign(field, map.get(annotation.name()));
            }
        }
    }

    private void assign(Field field, Object value) {
        Class<?> type = field.getType();
        try {
            if (value == null) {
                if (!type.isPrimitive()) {
                    field.set(this, null);
                }
            } else if (value instanceof Map && type.isAssignableFrom(HashMap.class)) {
                // the app reads the attributes as a HashMap, as the messages it builds itself hold them
                field.set(this, new HashMap<>((Map<?, ?>) value));
            } else if (type.isInstance(value)) {
                field.set(this, value);
            } else if (type == String.class) {
                field.set(this, value.toString());
            } else if (value instanceof Number && (type == int.class || type == Integer.class)) {
                field.set(this, ((Number) value).intValue());
            } else if (value instanceof Number && (type == long.class || type == Long.class)) {
                field.set(this, ((Number) value).longValue());
            } else if (value instanceof Number && (type == double.class || type == Double.class)) {
                field.set(this, ((Number) value).doubleValue());
            } else if (value instanceof Number && (type == float.class || type == Float.class)) {
                field.set(this, ((Number) value).floatValue());
            } else if (type == boolean.class || type == Boolean.class) {
                field.set(this, Boolean.valueOf(value.toString()));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static String toJsonString(Object value) {
        try {
            Class<?> json = Class.forName("com.alibaba.fastjson.JSON");
            return (String) json.getMethod("toJSONString", Object.class).invoke(null, value);
        } catch (ReflectiveOperationException e) {
            return LeanCloudClient.toJson(value).toString();
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> parseObject(String content) {
        if (content == null || content.length() == 0) {
            return null;
        }
        try {
            Class<?> json = Class.forName("com.alibaba.fastjson.JSON");
            return (Map<String, Object>) json.getMethod("parseObject", String.class).invoke(null, content);
        } catch (ReflectiveOperationException e) {
            // no fastjson: read it with Gson
        } catch (RuntimeException e) {
            return null;
        }
        try {
            Object value = LeanCloudClient.toJava(new JsonParser().parse(content));
            return value instanceof Map ? (Map<String, Object>) value : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
