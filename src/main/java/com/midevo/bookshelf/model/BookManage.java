package com.midevo.bookshelf.model;

import com.midevo.bookshelf.db.obj.BookInfo;
import java.io.Serializable;

/**
 * A row of the shelf manager: either a header text or a shelf book.
 */
public class BookManage implements Serializable {
    private BookInfo book;
    private String header;

    public BookInfo getBook() {
        return book;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setBook(BookInfo book) {
        this.book = book;
    }
}
