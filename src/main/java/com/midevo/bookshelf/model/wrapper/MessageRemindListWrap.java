/*
 * Extends BaseWrap with an ArrayList of MessageRemind in data.
 */
package com.midevo.bookshelf.model.wrapper;

import com.midevo.bookshelf.model.MessageRemind;

import java.util.ArrayList;

public class MessageRemindListWrap extends BaseWrap {
    /**
     * This field is package-private, not private, so other classes in this package can read or
     * replace it without going through the accessors.
     */
    ArrayList<MessageRemind> data;

    public ArrayList<MessageRemind> getData() {
        return data;
    }

    public void setData(ArrayList<MessageRemind> data) {
        this.data = data;
    }
}
