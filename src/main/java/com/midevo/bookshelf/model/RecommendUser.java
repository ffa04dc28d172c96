/*
 * Extends User with one extra string, recommend_msg, read and written through plain accessors.
 */
package com.midevo.bookshelf.model;

public class RecommendUser extends User {
    private String recommend_msg;

    public String getRecommend_msg() {
        return recommend_msg;
    }

    public void setRecommend_msg(String recommend_msg) {
        this.recommend_msg = recommend_msg;
    }

}
