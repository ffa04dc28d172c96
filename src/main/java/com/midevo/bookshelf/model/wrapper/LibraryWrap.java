package com.midevo.bookshelf.model.wrapper;

import com.midevo.bookshelf.model.Library;

/**
 * Answer with a book of the user's library.
 */
public class LibraryWrap extends BaseWrap {
    private Library data;

    public Library getData() {
        return data;
    }
}
