package com.midevo.bookshelf.model.wrapper;

import com.midevo.bookshelf.model.UserSocial;

/**
 * Answer of a social sign-in: the user and a token.
 */
public class ThirdSignWrap extends BaseWrap {
    private UserSocial data;
    private String token;
    private String user;

    public UserSocial getData() {
        return data;
    }

    public String getToken() {
        return token;
    }

    public String getUser() {
        return user;
    }
}
