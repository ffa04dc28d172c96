package com.midevo.bookshelf.model.wrapper;

import com.midevo.bookshelf.model.ArticleList;

import java.util.List;

/**
 * Answer with a list of articles.
 */
public class ArticleListWrap extends BaseWrap {
    private List<ArticleList> data;

    public List<ArticleList> getData() {
        return data;
    }
}
