/*
 * Extends BaseWrap with one Explore payload, stored and returned through setData and getData.
 */
package com.midevo.bookshelf.network.model;

import com.midevo.bookshelf.model.Explore;
import com.midevo.bookshelf.model.wrapper.BaseWrap;

public class ExploreWrap extends BaseWrap {
    private Explore data;

    public Explore getData() {
        return data;
    }

    public void setData(Explore data) {
        this.data = data;
    }
}
