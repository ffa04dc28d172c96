/*
 * Write-only request body that sets one status string for a list of book ids on behalf of a user.
 * It has no getters, so only serialization reads it. The bids list is stored as passed in.
 */
package com.midevo.bookshelf.model;

import java.io.Serializable;
import java.util.List;

/**
 * Body that sets the reading state of books.
 */
public class UpdateReadStatus implements Serializable {
    private List<String> bids;
    private String status;
    private String user_id;

    public void setBids(List<String> bids) {
        this.bids = bids;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
