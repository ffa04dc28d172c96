/*
 * Extends BaseWrap with one BookListOperate payload, kept in data and exposed through getData and
 * setData.
 */
package com.midevo.bookshelf.network.wrapper;

import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.network.model.BookListOperate;

public class OperateWrap extends BaseWrap {
    private BookListOperate data;

    public BookListOperate getData() {
        return data;
    }

    public void setData(BookListOperate data) {
        this.data = data;
    }
}
