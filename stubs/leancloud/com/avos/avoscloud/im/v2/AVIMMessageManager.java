// Stand-in for com.avos.avoscloud.im.v2.AVIMMessageManager of the LeanCloud IM SDK (served by no
// registry): the registered typed message classes (by type number, used to rebuild messages read
// from the server) and the handlers that open clients deliver messages and member events to.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMLocationMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class AVIMMessageManager {

    private static final Map<Integer, Class<? extends AVIMTypedMessage>> TYPES = new HashMap<Integer, Class<? extends AVIMTypedMessage>>();
    private static AVIMMessageHandler defaultMessageHandler;
    private static AVIMConversationEventHandler conversationEventHandler;

    static {
        // Only these four types are registered in this stub, so content carrying the type number
        // of the SDK's video or file message comes back from parseMessage as a plain AVIMMessage;
        // the SDK registers those types as well.
        registerAVIMMessageType(AVIMTextMessage.class);
        registerAVIMMessageType(AVIMImageMessage.class);
        registerAVIMMessageType(AVIMAudioMessage.class);
        registerAVIMMessageType(AVIMLocationMessage.class);
    }

    public static void registerAVIMMessageType(Class<? extends AVIMTypedMessage> messageType) {
        AVIMMessageType annotation = messageType.getAnnotation(AVIMMessageType.class);
        if (annotation == null) {
            throw new IllegalArgumentException("No type annotation on " + messageType.getName());
        }
        synchronized (TYPES) {
            TYPES.put(annotation.type(), messageType);
        }
    }

    public static synchronized void registerDefaultMessageHandler(AVIMMessageHandler handler) {
        defaultMessageHandler = handler;
    }

    public static synchronized void setConversationEventHandler(AVIMConversationEventHandler handler) {
        conversationEventHandler = handler;
    }

    static synchronized AVIMMessageHandler getDefaultMessageHandler() {
        return defaultMessageHandler;
    }

    static synchronized AVIMConversationEventHandler getConversationEventHandler() {
        return conversationEventHandler;
    }

    /** A message as the server sends it ({msgId, convId, from, timestamp, data}), typed when its content is. */
    static AVIMMessage parseMessage(JsonObject json) {
        String content = json.has("data") && !json.get("data").isJsonNull() ? json.get("data").getAsString() : null;
        AVIMMessage message = new AVIMMessage();
        Map<String, Object> map = AVIMTypedMessage.parseObject(content);
        Object type = map == null ? null : map.get(AVIMTypedMessage.TYPE_KEY);
        if (type instanceof Number) {
            Class<? extends AVIMTypedMessage> messageClass;
            synchronized (TYPES) {
                messageClass = TYPES.get(((Number) type).intValue());
            }
            if (messageClass != null) {
                try {
                    java.lang.reflect.Constructor<? extends AVIMTypedMessage> constructor = messageClass.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    message = constructor.newInstance();
                } catch (Exception e) {
                    message = new AVIMMessage();
                }
            }
        }
        message.setContent(content);
        message.setMessageId(json.has("msgId") ? json.get("msgId").getAsString() : null);
        message.setConversationId(json.has("convId") ? json.get("convId").getAsString() : null);
        message.setFrom(json.has("from") ? json.get("from").getAsString() : null);
        message.setTimestamp(json.has("timestamp") ? json.get("timestamp").getAsLong() : 0);
        return message;
    }
}
