/*
 * Extends BaseWrap with a single BookRemark in data, which stays null until setData assigns it.
 */
package com.midevo.bookshelf.model.wrapper;

import com.midevo.bookshelf.model.BookRemark;

public class BookRemarkWrap extends BaseWrap {
    private BookRemark data;

    public BookRemark getData() {
        return data;
    }

    public void setData(BookRemark data) {
        this.data = data;
    }
}
