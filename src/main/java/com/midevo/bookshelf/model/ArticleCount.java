package com.midevo.bookshelf.model;

import java.io.Serializable;

/**
 * Answer holding the number of articles.
 */
public class ArticleCount implements Serializable {
    private String data;

    public String getData() {
        return data;
    }
}
