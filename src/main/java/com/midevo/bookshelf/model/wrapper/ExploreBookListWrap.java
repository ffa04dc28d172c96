/*
 * Extends BaseWrap with an ArrayList of FloorItem in data, and setData keeps the caller's list
 * instance rather than a copy.
 */
package com.midevo.bookshelf.model.wrapper;

import com.midevo.bookshelf.model.FloorItem;

import java.util.ArrayList;

public class ExploreBookListWrap extends BaseWrap{

    private ArrayList<FloorItem> data;

    public ArrayList<FloorItem> getData() {
        return data;
    }

    public void setData(ArrayList<FloorItem> data) {
        this.data = data;
    }
}
