/*
 * BaseWrap response with an int as data; unset, it reads 0.
 */
package com.midevo.bookshelf.network.wrapper;

import com.midevo.bookshelf.model.wrapper.BaseWrap;

/**
 * Answer with a number.
 */
public class IntWrap extends BaseWrap {
    private int data;

    public int getData() {
        return data;
    }
}
