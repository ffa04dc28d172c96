package com.midevo.bookshelf.network.model;

import java.io.Serializable;

/**
 * Answer telling whether the user owns or wishes for a book.
 */
public class WishStatus implements Serializable {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private boolean own;
        private boolean want;

        public boolean isOwn() {
            return own;
        }

        public boolean isWant() {
            return want;
        }
    }
}
