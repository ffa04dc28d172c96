/*
 * Extends BaseWrap with a list of UserInAddFriend in data, which is the same element type that
 * AddFriendListWrap nests under users.
 */
package com.midevo.bookshelf.model.wrapper;

import com.midevo.bookshelf.model.UserInAddFriend;

import java.util.List;

public class RecommendUserListWrap extends BaseWrap {
    private List<UserInAddFriend> data;

    public List<UserInAddFriend> getData() {
        return data;
    }

    public void setData(List<UserInAddFriend> data) {
        this.data = data;
    }
}
