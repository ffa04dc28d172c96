/*
 * Extends BaseWrap with one ReportDnaPublisherAndAuthor in data. The field sits below its
 * accessors and is null until set.
 */
package com.midevo.bookshelf.model.wrapper;

import com.midevo.bookshelf.model.ReportDnaPublisherAndAuthor;

public class ReportDnaPublisherAndAuthorWrap extends BaseWrap {
    public ReportDnaPublisherAndAuthor getData() {
        return data;
    }

    public void setData(ReportDnaPublisherAndAuthor data) {
        this.data = data;
    }

    private ReportDnaPublisherAndAuthor data;
}
