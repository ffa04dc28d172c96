package com.midevo.bookshelf.model;

import java.io.Serializable;

/**
 * How many books the user has read, is reading and has not read.
 */
public class ReadStatusCount implements Serializable {
    private int read;
    private int reading;
    private int unread;

    public int getRead() {
        return read;
    }

    public int getReading() {
        return reading;
    }

    public int getUnread() {
        return unread;
    }
}
