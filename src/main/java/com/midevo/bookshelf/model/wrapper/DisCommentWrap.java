/*
 * Extends BaseWrap with a list of DisComment in data, and the list is stored by reference rather
 * than copied.
 */
package com.midevo.bookshelf.model.wrapper;

import com.midevo.bookshelf.model.DisComment;

import java.util.List;

public class DisCommentWrap extends BaseWrap {
    private List<DisComment> data;

    public List<DisComment> getData() {
        return data;
    }

    public void setData(List<DisComment> data) {
        this.data = data;
    }
}
