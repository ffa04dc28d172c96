/*
 * A user list envelope with its own msg field besides the head's msg; the two are read separately.
 */
package com.midevo.bookshelf.model.wrapper;

import com.midevo.bookshelf.model.User;

import java.util.List;

/**
 * Answer with a list of users.
 */
public class OtherUserListWrap extends BaseWrap {
    private List<User> data;
    private String msg;

    public List<User> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
