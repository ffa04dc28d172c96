/*
 * Collects the article id and the user id for a like, through two setters.
 */
package com.midevo.bookshelf.model;

import java.io.Serializable;

/**
 * Body that likes an article.
 */
public class LikeParams implements Serializable {
    private String article_id;
    private String user_id;

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
