/*
 * Carries a tag name or tag id, the user id and the book ids to put under the tag; only the book
 * list can be read back.
 */
package com.midevo.bookshelf.model;

import java.io.Serializable;
import java.util.List;

/**
 * Body that creates a tag or puts books under one.
 */
public class BookTagPost implements Serializable {
    private String name;
    private String user_id;
    /**
     * Raw List, so its element types are not checked.
     */
    private List bids;
    private String tag_id;

    public void setName(String name) {
        this.name = name;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public List getBids() {
        return bids;
    }

    public void setBids(List bids) {
        this.bids = bids;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }
}
