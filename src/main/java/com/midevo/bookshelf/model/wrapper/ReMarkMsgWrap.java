/*
 * Extends BaseWrap with a flat list of ReMarkMessage in data, unlike the nested lists in
 * ReMarkMsgIDWrap.
 */
package com.midevo.bookshelf.model.wrapper;

import com.midevo.bookshelf.model.ReMarkMessage;

import java.util.List;

public class ReMarkMsgWrap extends BaseWrap {


    private List<ReMarkMessage> data;

    public List<ReMarkMessage> getData() {
        return data;
    }

    public void setData(List<ReMarkMessage> data) {
        this.data = data;
    }
}
