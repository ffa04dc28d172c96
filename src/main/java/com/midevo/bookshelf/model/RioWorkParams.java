/*
 * Holds two boolean flags, recommended and top, each with its own getter and setter, and both
 * false until set.
 */
package com.midevo.bookshelf.model;

public class RioWorkParams {

    private boolean is_recommended;
    private boolean is_top;

    public boolean getIs_recommended() {
        return is_recommended;
    }

    public void setIs_recommended(boolean is_recommended) {
        this.is_recommended = is_recommended;
    }

    public boolean getIs_top() {
        return is_top;
    }

    public void setIs_top(boolean is_top) {
        this.is_top = is_top;
    }
}
