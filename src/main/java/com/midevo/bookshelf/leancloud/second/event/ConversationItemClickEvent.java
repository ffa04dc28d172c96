package com.midevo.bookshelf.leancloud.second.event;

/**
 * Posted when a row of the conversation list is tapped.
 */
public class ConversationItemClickEvent {
    public String conversationId;

    public ConversationItemClickEvent(String conversationId) {
        this.conversationId = conversationId;
    }
}
