package com.midevo.bookshelf.utils;

import com.midevo.bookshelf.db.obj.BookInfo;
import com.midevo.bookshelf.model.DouBanBook;

/**
 * Converts books between the shapes the screens use.
 */
public class DataConverter {

    /** A Douban book as a local BookInfo: id, ISBN-13, large cover, publisher, authors joined with "/", title. */
    public static BookInfo toBookInfo(DouBanBook book) {
        return Tools.defaultBookToBookInfo(Tools.doubanToDefaultBook(book));
    }
}
