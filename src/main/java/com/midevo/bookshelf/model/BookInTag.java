package com.midevo.bookshelf.model;

import java.io.Serializable;

/**
 * A book under a tag, with whether the user ticked it.
 */
public class BookInTag implements Serializable {
    private boolean checked;
    private String bid;

    public boolean isChecked() {
        return checked;
    }

    public String getBid() {
        return bid;
    }
}
