/*
 * Wrapper that adds a single BookReview data field to BaseWrap.
 */
package com.midevo.bookshelf.model.wrapper;

import com.midevo.bookshelf.model.BookReview;

public class SubmitBookReviewWrap extends BaseWrap{
    private BookReview data;

    public BookReview getData() {
        return data;
    }

    public void setData(BookReview data) {
        this.data = data;
    }
}
