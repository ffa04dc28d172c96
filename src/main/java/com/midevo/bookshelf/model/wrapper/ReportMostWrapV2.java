/*
 * Envelope of report entries, each a book with a quantity, a unit and a description. toBook turns
 * one entry into a Book for code that works with Book values.
 */
package com.midevo.bookshelf.model.wrapper;

import com.midevo.bookshelf.model.Book;
import java.io.Serializable;
import java.util.List;

/**
 * Answer with the "most" books of the report (dearest, thickest, ...).
 */
public class ReportMostWrapV2 extends BaseWrap {
    private List<ReportMostWrapV2.Most> data;
    private String msg;

    public List<ReportMostWrapV2.Most> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public static class Most implements Serializable {
        private String cover;
        private int quantity;
        private String bid;
        private String desc;
        private String unit;

        public String getCover() {
            return cover;
        }

        public int getQuantity() {
            return quantity;
        }

        public String getBid() {
            return bid;
        }

        public String getDesc() {
            return desc;
        }

        public String getUnit() {
            return unit;
        }

        /**
         * Builds a new Book that carries only bid as its id and cover as its cover URL. quantity,
         * unit and desc are left out, so callers that need them must read the Most itself.
         */
        public Book toBook() {
            Book book = new Book();
            book.setBookId(bid);
            book.setCoverUrl(cover);
            return book;
        }
    }
}
