/*
 * Names one book, one tag and one user for a removal request. The three fields are set-only and
 * hold whatever strings are passed, unchecked.
 */
package com.midevo.bookshelf.model;

import java.io.Serializable;

/**
 * Body that takes books off tags.
 */
public class DeleteBookInTagBody implements Serializable {
    private String bid;
    private String tag_id;
    private String user_id;

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
