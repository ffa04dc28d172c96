/*
 * Extends BaseWrap with an ArrayList of Favour in data. The field is declared after its accessors,
 * which Java allows.
 */
package com.midevo.bookshelf.model.wrapper;

import com.midevo.bookshelf.model.Favour;

import java.util.ArrayList;

public class FavourListWrap extends BaseWrap{

    public ArrayList<Favour> getData() {
        return data;
    }

    public void setData(ArrayList<Favour> data) {
        this.data = data;
    }
    private ArrayList<Favour> data;
}
