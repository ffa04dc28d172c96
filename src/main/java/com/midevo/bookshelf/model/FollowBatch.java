/*
 * Pairs a user_id with a list of followed ids; the list is stored and returned by reference, with
 * no copying or checks.
 */
package com.midevo.bookshelf.model;

import java.util.List;

public class FollowBatch {

    private List<String> followed_ids;
    private String user_id;

    public List<String> getFollowed_ids() {
        return followed_ids;
    }

    public void setFollowed_ids(List<String> followed_ids) {
        this.followed_ids = followed_ids;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
