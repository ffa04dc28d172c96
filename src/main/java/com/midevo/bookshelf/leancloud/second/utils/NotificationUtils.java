package com.midevo.bookshelf.leancloud.second.utils;

import java.util.HashSet;
import java.util.Set;

/**
 * Which conversations are on screen. The group screens add and remove their conversation as a tag,
 * the single chat sets itself as the current conversation; a message that arrives for one of them
 * is not counted as unread.
 */
public class NotificationUtils {

    private static final Set<String> tags = new HashSet<>();
    private static String currentConversationId;

    public static synchronized void addTag(String conversationId) {
        if (conversationId != null) {
            tags.add(conversationId);
        }
    }

    public static synchronized void removeTag(String conversationId) {
        tags.remove(conversationId);
    }

    public static synchronized void setCurrentConversation(String conversationId) {
        currentConversationId = conversationId;
    }

    /**
     * Clears only if the given conversation is still the current one.
     */
    public static synchronized void clearCurrentConversation(String conversationId) {
        if (conversationId != null && conversationId.equals(currentConversationId)) {
            currentConversationId = null;
        }
    }

    public static synchronized boolean isShowing(String conversationId) {
        return conversationId != null
                && (tags.contains(conversationId) || conversationId.equals(currentConversationId));
    }
}
