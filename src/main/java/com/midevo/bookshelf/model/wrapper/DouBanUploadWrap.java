/*
 * Extends BaseWrap with one DouBanUpload in data, which is null until setData assigns it.
 */
package com.midevo.bookshelf.model.wrapper;

import com.midevo.bookshelf.model.DouBanUpload;

public class DouBanUploadWrap extends BaseWrap {
    private DouBanUpload data;

    public DouBanUpload getData() {
        return data;
    }

    public void setData(DouBanUpload data) {
        this.data = data;
    }
}
