/*
 * A user as lists, rankings and follow screens receive it. It holds two differently named id and
 * name pairs, two follow flags, counts kept as strings, and the pk_rating and level ints. Setters
 * exist for avatar, user_id, username and the two follow flags; every other field is read-only.
 */
package com.midevo.bookshelf.model;

import java.io.Serializable;

/**
 * A user as lists and profiles show one.
 */
public class User implements Serializable {
    private String avatar;
    private String user_name;
    private String user_id;
    /**
     * username and userid sit beside user_name and user_id with no code linking them. Setting one
     * pair leaves the other unchanged, so readers must know which pair the data fills.
     */
    private String username;
    private String userid;
    /**
     * follow and followed are separate flags with separate setters, and nothing here derives one
     * from the other.
     */
    private boolean follow;
    /**
     * The quantities are strings, so arithmetic on them needs parsing and an absent value is null,
     * not 0.
     */
    private String book_quantity;
    private String fans_quantity;
    private boolean followed;
    private String sex;
    private String location;
    private String keep_books;
    private String count;
    private String pk_introduction;
    /**
     * pk_rating and level default to 0 when the data lacks them.
     */
    private int pk_rating;
    private int level;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserid() {
        return userid;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public String getBook_quantity() {
        return book_quantity;
    }

    public String getFans_quantity() {
        return fans_quantity;
    }

    public boolean isFollowed() {
        return followed;
    }

    public String getSex() {
        return sex;
    }

    public String getLocation() {
        return location;
    }

    public String getKeep_books() {
        return keep_books;
    }

    public String getCount() {
        return count;
    }

    public String getPk_introduction() {
        return pk_introduction;
    }

    public int getPk_rating() {
        return pk_rating;
    }

    public int getLevel() {
        return level;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }
}
