package com.midevo.bookshelf.model;

/**
 * A User as the friend lists show it: with the reason they are recommended and whether the user
 * ticked them.
 */
public class UserInAddFriend extends User {
    private String recommend_msg;
    private boolean check;

    public String getRecommend_msg() {
        return recommend_msg;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
