/*
 * BaseWrap response carrying one DouBanBook as data plus a status string. Data can only be read,
 * while status also has a setter for the caller.
 */
package com.midevo.bookshelf.network.wrapper;

import com.midevo.bookshelf.model.DouBanBook;
import com.midevo.bookshelf.model.wrapper.BaseWrap;

/**
 * Answer with a book record.
 */
public class DouWrap extends BaseWrap {
    private DouBanBook data;
    private String status;

    public DouBanBook getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
