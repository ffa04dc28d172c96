package com.midevo.bookshelf.model;

import com.midevo.bookshelf.model.wrapper.BaseWrap;

/**
 * Answer of a file upload.
 */
public class UploadFileWrap extends BaseWrap {
    private String data;

    public String getData() {
        return data;
    }
}
