package com.midevo.bookshelf.model;

import java.io.Serializable;

/**
 * A book sent to a book list with the user's remark.
 */
public class BookParams implements Serializable {
    private String remark;
    private String bid;

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }
}
