/*
 * Holds one country name, readable only; no setter fills it.
 */
package com.midevo.bookshelf.model;

import java.io.Serializable;

/**
 * A country name.
 */
public class Country implements Serializable {
    private String cn;

    public String getCn() {
        return cn;
    }
}
