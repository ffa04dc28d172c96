/*
 * Envelope whose data is one Article, with the head inherited from BaseWrap.
 */
package com.midevo.bookshelf.model.wrapper;

import com.midevo.bookshelf.model.Article;

/**
 * Answer with an article.
 */
public class ArticleWrap extends BaseWrap {
    private Article data;

    public Article getData() {
        return data;
    }
}
