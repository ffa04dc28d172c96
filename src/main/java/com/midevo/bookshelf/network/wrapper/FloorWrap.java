/*
 * Extends BaseWrap with one floor entity as data, of the FloorDtosEntity type nested in
 * SyncBookShelf.
 */
package com.midevo.bookshelf.network.wrapper;

import com.midevo.bookshelf.model.SyncBookShelf;
import com.midevo.bookshelf.model.wrapper.BaseWrap;

public class FloorWrap extends BaseWrap {
    private SyncBookShelf.FloorDtosEntity data;

    public SyncBookShelf.FloorDtosEntity getData() {
        return data;
    }

    public void setData(SyncBookShelf.FloorDtosEntity data) {
        this.data = data;
    }

}
