/*
 * Extends BaseWrap with a data field of the nested type UserInAddFriendList, which extends
 * ListData and adds an ArrayList of UserInAddFriend entries under users.
 */
package com.midevo.bookshelf.model.wrapper;

import com.midevo.bookshelf.model.ListData;
import com.midevo.bookshelf.model.UserInAddFriend;

import java.util.ArrayList;

public class AddFriendListWrap extends BaseWrap {
    private UserInAddFriendList data;

    public UserInAddFriendList getData() {
        return data;
    }

    public void setData(UserInAddFriendList data) {
        this.data = data;
    }

    /**
     * This class is static nested, so it can be created without an enclosing AddFriendListWrap
     * instance.
     */
    public static class UserInAddFriendList extends ListData {
        private ArrayList<UserInAddFriend> users;

        public ArrayList<UserInAddFriend> getUsers() {
            return users;
        }

        public void setUsers(ArrayList<UserInAddFriend> users) {
            this.users = users;
        }
    }
}
