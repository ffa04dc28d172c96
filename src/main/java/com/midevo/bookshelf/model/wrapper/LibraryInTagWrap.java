/*
 * Envelope whose data object wraps the book list under librarys, so readers go through
 * getData().getLibrarys(). Either step can return null when the data lacks it.
 */
package com.midevo.bookshelf.model.wrapper;

import com.midevo.bookshelf.model.BookInTag;
import java.util.List;
import java.io.Serializable;

/**
 * Answer with the books under a tag.
 */
public class LibraryInTagWrap extends BaseWrap {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private List<BookInTag> librarys;

        public List<BookInTag> getLibrarys() {
            return librarys;
        }
    }
}
