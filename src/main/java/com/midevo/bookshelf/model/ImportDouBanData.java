package com.midevo.bookshelf.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the collections read from the user's book catalogue account.
 */
public class ImportDouBanData implements Serializable {
    private List<ImportDouBook> collections;
    private int total;

    public List<ImportDouBook> getCollections() {
        return collections;
    }

    public int getTotal() {
        return total;
    }
}
