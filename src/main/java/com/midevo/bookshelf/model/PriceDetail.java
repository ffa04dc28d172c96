/*
 * Pairs a price with its type, both Strings set and read through plain accessors; the price is not
 * parsed or checked here.
 */
package com.midevo.bookshelf.model;

import java.io.Serializable;

/**
 * A price with its currency.
 */
public class PriceDetail implements Serializable {
    private String price;
    private String type;

    public void setPrice(String price) {
        this.price = price;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public String getType() {
        return type;
    }
}
