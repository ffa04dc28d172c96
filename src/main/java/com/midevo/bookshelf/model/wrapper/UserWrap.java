package com.midevo.bookshelf.model.wrapper;

import com.midevo.bookshelf.model.UserProfile;

/**
 * Answer of a sign-in: the user's profile and a token.
 */
public class UserWrap extends BaseWrap {
    private UserProfile data;
    private String token;

    public UserProfile getData() {
        return data;
    }

    public String getToken() {
        return token;
    }
}
