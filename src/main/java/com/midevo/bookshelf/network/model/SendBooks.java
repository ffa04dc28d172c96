/*
 * Body sending book ids for one user; setBids stores the caller's list itself, so later changes to
 * that list show up here.
 */
package com.midevo.bookshelf.network.model;

import java.io.Serializable;
import java.util.List;

/**
 * Body that sends books for the user.
 */
public class SendBooks implements Serializable {
    private List<String> bids;
    private String user_id;

    public void setBids(List<String> bids) {
        this.bids = bids;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
