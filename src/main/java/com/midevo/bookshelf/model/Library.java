/*
 * Holds a list of DefaultBook entries and a list of strings named new_show, both stored and
 * returned by reference without copying.
 */
package com.midevo.bookshelf.model;

import java.util.List;

public class Library {

    private List<DefaultBook> librarys;

    public List<DefaultBook> getLibrarys() {
        return librarys;
    }

    public void setLibrarys(List<DefaultBook> librarys) {
        this.librarys = librarys;
    }

    public List<String> getNew_show() {
        return new_show;
    }

    public void setNew_show(List<String> new_show) {
        this.new_show = new_show;
    }

    private List<String> new_show;

}
