/*
 * Body naming one book by its book_id; the id can be set but not read back.
 */
package com.midevo.bookshelf.network.model;

import java.io.Serializable;

/**
 * Body naming a book.
 */
public class Params implements Serializable {
    private String book_id;

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }
}
