/*
 * Read-only response holding a total and a list of WishWrap entries, each wrapping one DouBanBook.
 * The total is kept as a string, so parse it before using it as a count.
 */
package com.midevo.bookshelf.network.model;

import com.midevo.bookshelf.model.DouBanBook;
import java.io.Serializable;
import java.util.List;

/**
 * Answer with the user's wished books.
 */
public class WishList implements Serializable {
    private List<WishList.WishWrap> data;
    private String total;

    public List<WishList.WishWrap> getData() {
        return data;
    }

    public String getTotal() {
        return total;
    }

    public static class WishWrap implements Serializable {
        private DouBanBook book;

        public DouBanBook getBook() {
            return book;
        }
    }
}
