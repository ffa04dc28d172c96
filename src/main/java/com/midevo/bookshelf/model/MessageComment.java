/*
 * Nests a comment message: User objects for the sender and receiver, a MsgContext, and a
 * CommentBody with the text and time. type is a plain String, and the four TYPE_ constants name
 * values it can be compared with. Every field has only a getter.
 */
package com.midevo.bookshelf.model;

import com.midevo.bookshelf.network.model.MsgContext;
import java.io.Serializable;

/**
 * A comment message: who wrote it, to whom and on what.
 */
public class MessageComment implements Serializable {
    public static final String TYPE_ARTICLE = "article";
    public static final String TYPE_FLOOR = "floor";
    public static final String TYPE_POST = "post";
    public static final String TYPE_TOPIC = "topic";
    private User sender;
    private MsgContext context;
    private CommentBody comment;
    private User receiver;
    private String type;

    public User getSender() {
        return sender;
    }

    public MsgContext getContext() {
        return context;
    }

    public CommentBody getComment() {
        return comment;
    }

    public User getReceiver() {
        return receiver;
    }

    public String getType() {
        return type;
    }

    /**
     * The comment itself: its text and when it was written (epoch milliseconds).
     */
    public static class CommentBody implements Serializable {
        private String content;
        /**
         * Kept as a long, so it can be passed to time APIs without parsing, unlike the String
         * createtime in Favour.
         */
        private long createtime;

        public String getContent() {
            return content;
        }

        public long getCreatetime() {
            return createtime;
        }
    }
}
