package com.midevo.bookshelf.leancloud.second.event;

import com.avos.avoscloud.im.v2.AVIMConversation;

/**
 * Posted on the event bus when a conversation's members or attributes changed.
 */
public class ConversationChangeEvent {
    private AVIMConversation conversation;

    public ConversationChangeEvent(AVIMConversation conversation) {
        this.conversation = conversation;
    }

    public AVIMConversation getConversation() {
        return conversation;
    }
}
