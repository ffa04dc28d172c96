/*
 * Pairs the id of the user who follows with the id of the user being followed. Both are fixed in
 * the constructor, and the class has no setters to change them afterwards.
 */
package com.midevo.bookshelf.model;

import java.io.Serializable;

/**
 * Body that follows a user or stops following.
 */
public class FollowRelationship implements Serializable {
    private String follow_id;
    private String followed_id;

    public FollowRelationship(String follow_id, String followed_id) {
        this.follow_id = follow_id;
        this.followed_id = followed_id;
    }

    public String getFollow_id() {
        return follow_id;
    }

    public String getFollowed_id() {
        return followed_id;
    }
}
