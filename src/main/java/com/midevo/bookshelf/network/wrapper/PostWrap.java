/*
 * BaseWrap response whose data is a single Comment, read through getData.
 */
package com.midevo.bookshelf.network.wrapper;

import com.midevo.bookshelf.model.Comment;
import com.midevo.bookshelf.model.wrapper.BaseWrap;

/**
 * Answer with a posted comment.
 */
public class PostWrap extends BaseWrap {
    private Comment data;

    public Comment getData() {
        return data;
    }
}
