/*
 * Keeps a user level, name and avatar URL in private fields without accessors.
 */
package com.midevo.bookshelf.model;

public class OtherUserHead {

    private int userLevel;
    private String userName;
    private String avatarUrl;
}
