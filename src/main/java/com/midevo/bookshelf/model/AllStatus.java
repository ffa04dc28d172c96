package com.midevo.bookshelf.model;

import java.io.Serializable;

/**
 * Answer holding the counts of the user's books per reading state.
 */
public class AllStatus implements Serializable {
    private ReadStatusCount data;

    public ReadStatusCount getData() {
        return data;
    }
}
