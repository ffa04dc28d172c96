/*
 * Extends BaseWrap with two string fields, data and empty, each read and written through its own
 * getter and setter.
 */
package com.midevo.bookshelf.model.wrapper;

public class CodeWrap extends BaseWrap {
    private String data;
    private String empty;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getEmpty() {
        return empty;
    }

    public void setEmpty(String empty) {
        this.empty = empty;
    }


}
