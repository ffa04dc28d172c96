package com.midevo.bookshelf.model;

import java.io.Serializable;

/**
 * Paging fields of a list answer: how many items were skipped before this page and how many
 * there are in all.
 */
public class ListData implements Serializable {
    private int skip;
    private int count;

    public int getSkip() {
        return skip;
    }

    public int getCount() {
        return count;
    }
}
