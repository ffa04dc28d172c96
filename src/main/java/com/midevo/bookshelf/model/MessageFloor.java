/*
 * Carries a book list shown in a message: its id, title and keep_books, plus a list of book
 * records, all read through getters only.
 */
package com.midevo.bookshelf.model;

import java.io.Serializable;
import java.util.List;

/**
 * A book list named in a message.
 */
public class MessageFloor implements Serializable {
    private List<DouBanBook> bookfuls;
    private String id;
    private String keep_books;
    private String title;

    public List<DouBanBook> getBookfuls() {
        return bookfuls;
    }

    public String getId() {
        return id;
    }

    public String getKeep_books() {
        return keep_books;
    }

    public String getTitle() {
        return title;
    }
}
