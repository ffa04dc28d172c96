/*
 * Groups a comment with its sender, its receiver and a creation time, all read-only. createtime is
 * a String, so any date parsing is left to whoever reads it.
 */
package com.midevo.bookshelf.model;

import java.io.Serializable;

/**
 * A comment of a discussion with its sender and receiver.
 */
public class DisComment implements Serializable {
    private User sender;
    private User receiver;
    private Comment comment;
    private String createtime;

    public User getSender() {
        return sender;
    }

    public User getReceiver() {
        return receiver;
    }

    public Comment getComment() {
        return comment;
    }

    public String getCreatetime() {
        return createtime;
    }
}
