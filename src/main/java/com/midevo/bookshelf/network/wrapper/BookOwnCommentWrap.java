/*
 * Extends BaseWrap with one CommentBook payload, stored and returned unchanged through setData and
 * getData.
 */
package com.midevo.bookshelf.network.wrapper;

import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.network.model.CommentBook;

public class BookOwnCommentWrap extends BaseWrap {
    private CommentBook data;

    public CommentBook getData() {
        return data;
    }

    public void setData(CommentBook data) {
        this.data = data;
    }
}
