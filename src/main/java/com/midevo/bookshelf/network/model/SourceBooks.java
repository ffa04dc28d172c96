/*
 * Request body that pairs a user id and a location array with a list of Book entries, each a book
 * id and the source it came from. Every field here has a setter and none has a getter, so callers
 * only write it.
 */
package com.midevo.bookshelf.network.model;

import java.io.Serializable;
import java.util.List;

/**
 * Body of books added to the shelf with where each came from.
 */
public class SourceBooks implements Serializable {
    private List<SourceBooks.Book> bids;
    private String user_id;
    private String[] location;

    public void setBids(List<SourceBooks.Book> bids) {
        this.bids = bids;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setLocation(String[] location) {
        this.location = location;
    }

    public static class Book implements Serializable {
        private String bid;
        private String source;

        public void setBid(String bid) {
            this.bid = bid;
        }

        public void setSource(String source) {
            this.source = source;
        }
    }
}
