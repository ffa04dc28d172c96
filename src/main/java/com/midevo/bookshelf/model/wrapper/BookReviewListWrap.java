package com.midevo.bookshelf.model.wrapper;

import com.midevo.bookshelf.model.BookReview;
import java.util.List;

/**
 * Answer with a list of book reviews.
 */
public class BookReviewListWrap extends BaseWrap {
    private List<BookReview> data;

    public List<BookReview> getData() {
        return data;
    }
}
