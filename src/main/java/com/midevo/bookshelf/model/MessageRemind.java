/*
 * Holds one notice. type is a plain String, and the six TYPE_ constants name values it can be
 * compared with. The sender, context, parmas and system_msg fields carry the details, and content
 * holds the text. Every field has only a getter.
 */
package com.midevo.bookshelf.model;

import com.midevo.bookshelf.network.model.MsgContext;
import java.io.Serializable;

/**
 * A notice message: a favour, a follow or a system notice.
 */
public class MessageRemind implements Serializable {
    public static final String TYPE_FLOOR = "floor";
    public static final String TYPE_FOLLOW_USER = "follow_user";
    public static final String TYPE_POST = "post";
    public static final String TYPE_SYSTEM_AUDIT = "system_audit";
    public static final String TYPE_SYSTEM_SPINE = "system_spine";
    public static final String TYPE_TOPIC = "topic";
    private MsgContext context;
    private long createtime;
    private String type;
    private UserInAddFriend sender;
    private Parmas parmas;
    private String content;
    /**
     * system_msg reuses the full Message record instead of a type of its own.
     */
    private Message system_msg;

    public MsgContext getContext() {
        return context;
    }

    public long getCreatetime() {
        return createtime;
    }

    public String getType() {
        return type;
    }

    public UserInAddFriend getSender() {
        return sender;
    }

    public Parmas getParmas() {
        return parmas;
    }

    public String getContent() {
        return content;
    }

    public Message getSystem_msg() {
        return system_msg;
    }

    /**
     * Extra parameters of a notice; it holds only a book id, read through getBid.
     */
    public static class Parmas implements Serializable {
        private String bid;

        public String getBid() {
            return bid;
        }
    }
}
