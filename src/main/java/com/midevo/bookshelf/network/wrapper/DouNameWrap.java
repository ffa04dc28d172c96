package com.midevo.bookshelf.network.wrapper;

import com.midevo.bookshelf.model.DouBanBook;
import java.io.Serializable;
import java.util.List;

/**
 * Answer with the books found by a name.
 */
public class DouNameWrap implements Serializable {
    private List<DouBanBook> books;

    public List<DouBanBook> getBooks() {
        return books;
    }

    public void setBooks(List<DouBanBook> books) {
        this.books = books;
    }
}
