/*
 * Extends BaseWrap with a list of PKCard in data, which is null until setData assigns it.
 */
package com.midevo.bookshelf.model.wrapper;

import com.midevo.bookshelf.model.PKCard;

import java.util.List;

public class PKCardWrap extends BaseWrap {
    private List<PKCard> data;

    public List<PKCard> getData() {
        return data;
    }

    public void setData(List<PKCard> data) {
        this.data = data;
    }
}
