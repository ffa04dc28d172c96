/*
 * Extends BaseWrap with one FollowCount in data, which is null until setData assigns it.
 */
package com.midevo.bookshelf.model.wrapper;

import com.midevo.bookshelf.model.FollowCount;

public class FollowCountWrap extends BaseWrap {
    private FollowCount data;

    public FollowCount getData() {
        return data;
    }

    public void setData(FollowCount data) {
        this.data = data;
    }
}
