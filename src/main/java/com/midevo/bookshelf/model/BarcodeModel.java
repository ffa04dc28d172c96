package com.midevo.bookshelf.model;

import java.io.Serializable;

/**
 * Body of a barcode scan: the ISBN read, where and by whom.
 */
public class BarcodeModel implements Serializable {
    private String isbn;
    private String[] location;
    private String type;
    private String user_id;

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public void setLocation(String[] location) {
        this.location = location;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
