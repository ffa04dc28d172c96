/*
 * Wraps a single boolean flag, false by default, with getter and setter.
 */
package com.midevo.bookshelf.model;

public class IsFavour {
    private boolean isfavour;

    public boolean isfavour() {
        return isfavour;
    }

    public void setIsfavour(boolean isfavour) {
        this.isfavour = isfavour;
    }
}
