/*
 * Holds a book's reading state as a free string; this class checks no allowed values.
 */
package com.midevo.bookshelf.network.model;

import java.io.Serializable;

/**
 * The reading state of a book.
 */
public class ReadState implements Serializable {
    private String read_status;

    public String getRead_status() {
        return read_status;
    }

    public void setRead_status(String read_status) {
        this.read_status = read_status;
    }
}
