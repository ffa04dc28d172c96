/*
 * Extends BaseWrap with a list of ReportDNA in data, which is the same element type that PKDNAWrap
 * holds in two lists.
 */
package com.midevo.bookshelf.model.wrapper;

import com.midevo.bookshelf.model.ReportDNA;

import java.util.List;

public class ReportDNAWrap extends BaseWrap {
    private List<ReportDNA> data;

    public List<ReportDNA> getData() {
        return data;
    }

    public void setData(List<ReportDNA> data) {
        this.data = data;
    }
}
