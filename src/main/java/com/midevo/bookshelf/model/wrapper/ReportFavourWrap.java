/*
 * Extends BaseWrap with a read-only ReportFavour in data, holding a favoured author and a favoured
 * publisher, each with a count, plus a list of Fan entries. ReportFavour and Fan have only
 * getters, so their fields stay at their defaults unless they are filled reflectively.
 */
package com.midevo.bookshelf.model.wrapper;

import java.util.List;

public class ReportFavourWrap extends BaseWrap {
    /**
     * Unlike most wrappers here, there is no setData, so data is null unless it is set
     * reflectively.
     */
    private ReportFavour data;

    public ReportFavour getData() {
        return data;
    }

    public static class ReportFavour {
        private String favour_author;
        private int favour_author_count;
        private String favour_publisher;
        private int favour_publisher_count;
        private List<Fan> favour_fans;

        public String getFavour_author() {
            return favour_author;
        }

        public int getFavour_author_count() {
            return favour_author_count;
        }

        public String getFavour_publisher() {
            return favour_publisher;
        }

        public int getFavour_publisher_count() {
            return favour_publisher_count;
        }

        public List<Fan> getFavour_fans() {
            return favour_fans;
        }
    }

    public static class Fan {
        private String user_id;
        private String user_name;
        private String avatar;
        /**
         * This field is 0 if it is never filled, as are the other int fields here.
         */
        private int favour_fans_count;

        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getFavour_fans_count() {
            return favour_fans_count;
        }
    }
}
