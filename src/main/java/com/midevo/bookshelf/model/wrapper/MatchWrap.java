/*
 * Extends BaseWrap with one MatchParams in data, which is null until setData assigns it.
 */
package com.midevo.bookshelf.model.wrapper;

import com.midevo.bookshelf.model.MatchParams;

public class MatchWrap extends BaseWrap {
    private MatchParams data;

    public MatchParams getData() {
        return data;
    }

    public void setData(MatchParams data) {
        this.data = data;
    }
}
