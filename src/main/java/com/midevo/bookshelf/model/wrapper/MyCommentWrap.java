/*
 * Extends BaseWrap with a list of MyComment in data, and the list is stored by reference as passed
 * in.
 */
package com.midevo.bookshelf.model.wrapper;

import com.midevo.bookshelf.model.MyComment;

import java.util.List;

public class MyCommentWrap extends BaseWrap {
    private List<MyComment> data;

    public List<MyComment> getData() {
        return data;
    }

    public void setData(List<MyComment> data) {
        this.data = data;
    }
}
