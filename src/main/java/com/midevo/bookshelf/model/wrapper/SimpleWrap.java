/*
 * Standalone answer with a code, a data string and a price string. It does not extend BaseWrap, so
 * code sits at the top level rather than in a head.
 */
package com.midevo.bookshelf.model.wrapper;

import java.io.Serializable;

/**
 * Answer with a single value.
 */
public class SimpleWrap implements Serializable {
    private String data;
    private int code;
    private String price;

    public String getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getPrice() {
        return price;
    }
}
