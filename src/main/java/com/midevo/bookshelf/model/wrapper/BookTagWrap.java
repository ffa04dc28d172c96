/*
 * Extends BaseWrap with one BookTag in data, which is null until setData assigns it.
 */
package com.midevo.bookshelf.model.wrapper;

import com.midevo.bookshelf.model.BookTag;

public class BookTagWrap extends BaseWrap {
    private BookTag data;

    public BookTag getData() {
        return data;
    }

    public void setData(BookTag data) {
        this.data = data;
    }
}
