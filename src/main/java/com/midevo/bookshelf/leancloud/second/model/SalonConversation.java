package com.midevo.bookshelf.leancloud.second.model;

import com.avos.avoscloud.im.v2.AVIMConversation;

/**
 * A salon: its own (main) conversation and, once fetched, the conversation its "salon_id"
 * attribute links to (the related, or sub, conversation).
 */
public class SalonConversation {
    private AVIMConversation conversation;
    private AVIMConversation relatedConversation;

    public AVIMConversation getConversation() {
        return conversation;
    }

    public void setConversation(AVIMConversation conversation) {
        this.conversation = conversation;
    }

    public AVIMConversation getMainConversation() {
        return conversation;
    }

    public AVIMConversation getRelatedConversation() {
        return relatedConversation;
    }

    public void setRelatedConversation(AVIMConversation relatedConversation) {
        this.relatedConversation = relatedConversation;
    }

    public AVIMConversation getSubConversation() {
        return relatedConversation;
    }
}
