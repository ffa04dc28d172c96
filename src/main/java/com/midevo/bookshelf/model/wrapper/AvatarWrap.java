package com.midevo.bookshelf.model.wrapper;


/**
 * Answer with an uploaded avatar.
 */
public class AvatarWrap extends BaseWrap {
    private String data;

    public String getData() {
        return data;
    }
}
