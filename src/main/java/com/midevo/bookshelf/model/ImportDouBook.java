package com.midevo.bookshelf.model;

import java.io.Serializable;

/**
 * A collection entry: a book and its reading state.
 */
public class ImportDouBook implements Serializable {
    private String status;
    private DouBanBook book;

    public String getStatus() {
        return status;
    }

    public DouBanBook getBook() {
        return book;
    }
}
