/*
 * Describes one user tag with its id, name, number of books under it and creation time, each read
 * and written through a plain getter and setter pair.
 */
package com.midevo.bookshelf.model;

import java.io.Serializable;

/**
 * A tag the user gave to books.
 */
public class BookTag implements Serializable {
    private String tag_id;
    private String name;
    /**
     * Primitive int, so a missing count reads as 0.
     */
    private int book_count;
    /**
     * Kept as text, not parsed into a date.
     */
    private String createtime;

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBook_count() {
        return book_count;
    }

    public void setBook_count(int book_count) {
        this.book_count = book_count;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
