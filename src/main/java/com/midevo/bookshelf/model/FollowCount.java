package com.midevo.bookshelf.model;

import java.io.Serializable;

/**
 * How many users someone follows and is followed by.
 */
public class FollowCount implements Serializable {
    private int followed_count;
    private int follow_count;

    public int getFollowed_count() {
        return followed_count;
    }

    public int getFollow_count() {
        return follow_count;
    }
}
