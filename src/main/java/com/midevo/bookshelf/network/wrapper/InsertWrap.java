/*
 * Extends BaseWrap with a list of InsertAction records as data; the list reference is stored and
 * returned without copying.
 */
package com.midevo.bookshelf.network.wrapper;

import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.network.model.InsertAction;

import java.util.List;

public class InsertWrap extends BaseWrap {
    private List<InsertAction> data;


    public List<InsertAction> getData() {
        return data;
    }

    public void setData(List<InsertAction> data) {
        this.data = data;
    }
}
