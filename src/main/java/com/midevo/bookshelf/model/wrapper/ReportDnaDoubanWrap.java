/*
 * Extends BaseWrap with one ReportDnaDouban in data, which is null until setData assigns it.
 */
package com.midevo.bookshelf.model.wrapper;

import com.midevo.bookshelf.model.ReportDnaDouban;

public class ReportDnaDoubanWrap extends BaseWrap {
    private ReportDnaDouban data;

    public ReportDnaDouban getData() {
        return data;
    }

    public void setData(ReportDnaDouban data) {
        this.data = data;
    }
}
