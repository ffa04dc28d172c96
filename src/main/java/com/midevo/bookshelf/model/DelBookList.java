package com.midevo.bookshelf.model;

import java.io.Serializable;

/**
 * Body that takes a book off a book list.
 */
public class DelBookList implements Serializable {
    private String floor_id;
    private String user_id;
    private String bid;

    public void setFloor_id(String floor_id) {
        this.floor_id = floor_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }
}
