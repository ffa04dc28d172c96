/*
 * Pairs a String KEY with an int VALUE, zero until set, through accessors named after the
 * uppercase fields.
 */
package com.midevo.bookshelf.model;

public class ReportDnaPoint {
    private String KEY;
    private int VALUE;

    public String getKEY() {
        return KEY;
    }

    public void setKEY(String KEY) {
        this.KEY = KEY;
    }

    public int getVALUE() {
        return VALUE;
    }

    public void setVALUE(int VALUE) {
        this.VALUE = VALUE;
    }

}
