/*
 * Carries a new review of one book; it has setters only, so its values leave the object through
 * serialization of its private fields.
 */
package com.midevo.bookshelf.model;

import java.io.Serializable;

/**
 * Body of a new book review.
 */
public class BookReviewInput implements Serializable {
    private String bid;
    private String content;
    /**
     * An int, so a mood that is never set stays 0 rather than absent.
     */
    private int mood;
    private String avatar;
    private String user_id;
    private String user_name;

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMood(int mood) {
        this.mood = mood;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
