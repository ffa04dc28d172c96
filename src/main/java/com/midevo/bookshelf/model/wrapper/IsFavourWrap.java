/*
 * Extends BaseWrap with one IsFavour in data, and the field is declared below its accessors.
 */
package com.midevo.bookshelf.model.wrapper;

import com.midevo.bookshelf.model.IsFavour;

public class IsFavourWrap extends BaseWrap {

    public IsFavour getData() {
        return data;
    }

    public void setData(IsFavour data) {
        this.data = data;
    }

    private IsFavour data;
}
