package com.midevo.bookshelf.model;

import java.io.Serializable;

/**
 * A currency a price can be given in.
 */
public class MoneyUnit implements Serializable {
    private String desc;

    public String getDesc() {
        return desc;
    }
}
