/*
 * Extends BaseWrap with a list of FavourFloor in data, which is null until setData assigns it.
 */
package com.midevo.bookshelf.model.wrapper;

import com.midevo.bookshelf.model.FavourFloor;

import java.util.List;

public class FavourFloorListWrap extends BaseWrap {
    private List<FavourFloor> data;

    public List<FavourFloor> getData() {
        return data;
    }

    public void setData(List<FavourFloor> data) {
        this.data = data;
    }
}
