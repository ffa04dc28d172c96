/*
 * Wraps an answer made of a message string and a list of DataBean books. Each book has images,
 * title, author list, id, publisher and read_status_update_time. All fields have only getters.
 */
package com.midevo.bookshelf.model;

import java.io.Serializable;
import java.util.List;

/**
 * Answer with the books of one reading state.
 */
public class ReadingList implements Serializable {
    private List<ReadingList.DataBean> data;
    private String message;

    public List<ReadingList.DataBean> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static class DataBean implements Serializable {
        /**
         * images reuses the nested Images type of the catalogue book record.
         */
        private DouBanBook.Images images;
        private String title;
        private List<String> author;
        private String bid;
        /**
         * Kept as a String, so a caller that sorts or compares by it must parse it.
         */
        private String read_status_update_time;
        private String publisher;

        public DouBanBook.Images getImages() {
            return images;
        }

        public String getTitle() {
            return title;
        }

        public List<String> getAuthor() {
            return author;
        }

        public String getBid() {
            return bid;
        }

        public String getRead_status_update_time() {
            return read_status_update_time;
        }

        public String getPublisher() {
            return publisher;
        }
    }
}
