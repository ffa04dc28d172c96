/*
 * BaseWrap response carrying one string as data, read through getData.
 */
package com.midevo.bookshelf.network.wrapper;

import com.midevo.bookshelf.model.wrapper.BaseWrap;

/**
 * Answer with a text.
 */
public class StringWrap extends BaseWrap {
    private String data;

    public String getData() {
        return data;
    }
}
