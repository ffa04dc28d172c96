/*
 * BaseWrap response whose data is a list of Comment records, read through getData.
 */
package com.midevo.bookshelf.network.wrapper;

import com.midevo.bookshelf.model.Comment;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import java.util.List;

/**
 * Answer with a comment.
 */
public class CommentWrap extends BaseWrap {
    private List<Comment> data;

    public List<Comment> getData() {
        return data;
    }
}
