/*
 * Holds a favour report: a publisher and an author, each with a count and a list of FloorItem
 * books, plus a Money part with a count and a message. ReportFavourWrapV2 extends BaseWrap and
 * adds only the data field. Every part is a plain get/set bean with no checks, so any field stays
 * null or zero until it is set.
 */
package com.midevo.bookshelf.model.wrapper;

import com.midevo.bookshelf.model.FloorItem;

import java.util.List;

public class ReportFavourWrapV2 extends BaseWrap {

    /**
     * Sole payload; it stays null until setData is called or a binder fills the field.
     */
    private Favour data;



    public Favour getData() {
        return data;
    }

    public void setData(Favour data) {
        this.data = data;
    }

    public static class Favour {
        /**
         * Field names keep their underscores. If Gson fills this type, as it does the reply
         * wrappers elsewhere in this program, it binds fields by name by default, so renaming one
         * changes which key it reads.
         */
        private String favour_publisher;
        private String favour_author;
        private int favour_publisher_count;
        private int favour_author_count;
        private List<FloorItem> favour_publisher_books;
        private List<FloorItem> favour_author_books;
        private Money money;

        public String getFavour_author() {
            return favour_author;
        }

        public void setFavour_author(String favour_author) {
            this.favour_author = favour_author;
        }

        public int getFavour_author_count() {
            return favour_author_count;
        }

        public void setFavour_author_count(int favour_author_count) {
            this.favour_author_count = favour_author_count;
        }

        public String getFavour_publisher() {
            return favour_publisher;
        }

        public void setFavour_publisher(String favour_publisher) {
            this.favour_publisher = favour_publisher;
        }

        public int getFavour_publisher_count() {
            return favour_publisher_count;
        }

        public void setFavour_publisher_count(int favour_publisher_count) {
            this.favour_publisher_count = favour_publisher_count;
        }

        public Money getMoney() {
            return money;
        }

        public void setMoney(Money money) {
            this.money = money;
        }

        public List<FloorItem> getFavour_author_books() {
            return favour_author_books;
        }

        public void setFavour_author_books(List<FloorItem> favour_author_books) {
            this.favour_author_books = favour_author_books;
        }

        public List<FloorItem> getFavour_publisher_books() {
            return favour_publisher_books;
        }

        public void setFavour_publisher_books(List<FloorItem> favour_publisher_books) {
            this.favour_publisher_books = favour_publisher_books;
        }


    }

    /**
     * Pairs an integer count with a message string; nothing here ties the two together or limits
     * the count's range.
     */
    public static class Money {
        private int count;
        private String msg;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

}
