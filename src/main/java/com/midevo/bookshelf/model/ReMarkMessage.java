/*
 * Holds one reply on a remark: sender id and name, receiver name, text, comment id, and the item
 * the reply belongs to. Every field except item_id has a setter, so a caller can build or edit a
 * reply locally. item_id is never assigned in this class.
 */
package com.midevo.bookshelf.model;

import java.io.Serializable;

/**
 * A reply to a remark on a book.
 */
public class ReMarkMessage implements Serializable {
    private String sender_id;
    private String receiver_name;
    private String sender_name;
    private String content;
    private String comment_id;
    /**
     * item_id has only a getter, unlike every other field here.
     */
    private String item_id;

    public String getSender_id() {
        return sender_id;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public void setReceiver_name(String receiver_name) {
        this.receiver_name = receiver_name;
    }

    public String getSender_name() {
        return sender_name;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }
}
