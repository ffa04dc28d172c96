/*
 * Describes one user who liked a book list, as plain fields. follow is the only field with a
 * setter, so it can change after the object exists; no code here assigns any other field.
 */
package com.midevo.bookshelf.model;

import java.io.Serializable;

/**
 * A user who liked a book list.
 */
public class FavourFloor implements Serializable {
    private String avatar;
    private String user_id;
    private String user_name;
    /**
     * follow and followed are separate flags with separate getters, and setFollow changes only
     * follow.
     */
    private boolean follow;
    private String location;
    private boolean followed;
    private String keep_books;
    private String floor_id;

    public String getAvatar() {
        return avatar;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public String getLocation() {
        return location;
    }

    public boolean isFollowed() {
        return followed;
    }

    public String getKeep_books() {
        return keep_books;
    }

    public String getFloor_id() {
        return floor_id;
    }
}
