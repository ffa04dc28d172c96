/*
 * Extends BaseWrap with a list of DefaultBook entries in data, and that field is null until
 * setData is called.
 */
package com.midevo.bookshelf.model.wrapper;

import com.midevo.bookshelf.model.DefaultBook;

import java.util.List;

public class BookListWrap extends BaseWrap {

    private List<DefaultBook> data;

    public List<DefaultBook> getData() {
        return data;
    }

    public void setData(List<DefaultBook> data) {
        this.data = data;
    }

}
