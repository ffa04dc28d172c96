/*
 * Extends BaseWrap with a list of BookTag in data, and setData stores the list reference exactly
 * as passed.
 */
package com.midevo.bookshelf.model.wrapper;

import com.midevo.bookshelf.model.BookTag;

import java.util.List;

public class BookTagListWrap extends BaseWrap {
    private List<BookTag> data;

    public List<BookTag> getData() {
        return data;
    }

    public void setData(List<BookTag> data) {
        this.data = data;
    }
}
