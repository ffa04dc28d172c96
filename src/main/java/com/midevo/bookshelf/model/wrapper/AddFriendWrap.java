/*
 * Extends BaseWrap with one UserInAddFriend held in data, which is read and written through its
 * getter and setter.
 */
package com.midevo.bookshelf.model.wrapper;

import com.midevo.bookshelf.model.UserInAddFriend;

public class AddFriendWrap extends BaseWrap{
    private UserInAddFriend data;

    public UserInAddFriend getData() {
        return data;
    }

    public void setData(UserInAddFriend data) {
        this.data = data;
    }
}
