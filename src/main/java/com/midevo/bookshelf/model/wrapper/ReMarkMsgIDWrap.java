/*
 * Extends BaseWrap with data as a list of lists of ReMarkMessage, so each outer entry is itself a
 * group of messages.
 */
package com.midevo.bookshelf.model.wrapper;

import com.midevo.bookshelf.model.ReMarkMessage;

import java.util.List;

public class ReMarkMsgIDWrap extends BaseWrap {
    private List<List<ReMarkMessage>> data;

    public List<List<ReMarkMessage>> getData() {
        return data;
    }

    public void setData(List<List<ReMarkMessage>> data) {
        this.data = data;
    }
}
