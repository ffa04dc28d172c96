package com.midevo.bookshelf.leancloud.second.model;

import com.avos.avoscloud.im.v2.AVIMConversation;

/**
 * A row of the rooms table: a conversation the user is in, its unread count and whether it is muted.
 */
public class Room {
    private String conversationId;
    private int followCount;
    private boolean mute;
    private AVIMConversation conversation;

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    /**
     * A room is known by its conversation's id.
     */
    public String getId() {
        return conversationId;
    }

    public int getUnreadCount() {
        return followCount;
    }

    public void setUnreadCount(int followCount) {
        this.followCount = followCount;
    }

    public boolean isMute() {
        return mute;
    }

    public boolean isMuted() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public AVIMConversation getConversation() {
        return conversation;
    }

    public void setConversation(AVIMConversation conversation) {
        this.conversation = conversation;
    }
}
