package com.midevo.bookshelf.leancloud.second.controller;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.leancloud.second.model.ConversationType;
import com.midevo.bookshelf.model.User;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Reads what the conversation list shows from a conversation: its kind, its name, and for a
 * one-to-one chat the other member.
 */
public class ConversationHelper {

    /**
     * Conversations created for a one-to-one chat carry the attribute kind = "single".
     */
    public static ConversationType getConversationType(AVIMConversation conversation) {
        Object kind = conversation.getAttribute("kind");
        if (kind != null && "single".equals(kind.toString())) {
            return ConversationType.Single;
        }
        return ConversationType.Group;
    }

    /**
     * A one-to-one chat is named after the other member when the user cache knows them, a group
     * after the conversation's own name.
     */
    public static String getConversationName(AVIMConversation conversation) {
        if (getConversationType(conversation) == ConversationType.Single) {
            User peer = getPeer(conversation);
            if (peer != null && peer.getUsername() != null) {
                return peer.getUsername();
            }
        }
        return conversation.getName();
    }

    /**
     * Fetches the other member's avatar into Picasso's cache, so the rows that show it draw it at
     * once.
     */
    public static void loadSingleAvatar(AVIMConversation conversation) {
        User peer = getPeer(conversation);
        if (peer != null && peer.getAvatar() != null && !peer.getAvatar().isEmpty()) {
            Picasso.with(MyApplication.getContext()).load(peer.getAvatar()).fetch();
        }
    }

    private static User getPeer(AVIMConversation conversation) {
        String selfId = ChatManager.getInstance().getSelfId();
        List<String> members = conversation.getMembers();
        if (members == null) {
            return null;
        }
        for (String member : members) {
            if (member != null && !member.equals(selfId)) {
                return MyApplication.getInstance().getUser(member);
            }
        }
        return null;
    }
}
