/*
 * Read-only entities for a shelf as the sync reads it. FloorDtosEntity is one floor (name, order,
 * description, decoration, owner and version) and holds LibraryDtosEntity rows, one per book. The
 * outer class has no fields of its own and only groups the two types. Every field has a getter and
 * none has a setter, so all values come from deserialization.
 */
package com.midevo.bookshelf.model;

import java.io.Serializable;
import java.util.List;

/**
 * The user's shelf with its book lists, as the shelf sync reads it.
 */
public class SyncBookShelf implements Serializable {

    /**
     * A floor missing from the data keeps the defaults: 0 for order and version, null for the
     * strings and for libraryDtos. Callers that iterate the books must handle a null list.
     */
    public static class FloorDtosEntity implements Serializable {
        private String floor_id;
        private String decoration;
        private String name;
        private int order;
        private String bsid;
        private String desc;
        /**
         * The getter returns this list itself, not a copy.
         */
        private List<SyncBookShelf.FloorDtosEntity.LibraryDtosEntity> libraryDtos;
        private String user_id;
        /**
         * version is a long, so values above 2147483647 still fit.
         */
        private long version;

        public String getFloor_id() {
            return floor_id;
        }

        public String getDecoration() {
            return decoration;
        }

        public String getName() {
            return name;
        }

        public int getOrder() {
            return order;
        }

        public String getBsid() {
            return bsid;
        }

        public String getDesc() {
            return desc;
        }

        public List<SyncBookShelf.FloorDtosEntity.LibraryDtosEntity> getLibraryDtos() {
            return libraryDtos;
        }

        public String getUser_id() {
            return user_id;
        }

        public long getVersion() {
            return version;
        }

        /**
         * One book on a floor. author is a list, so one book can hold several names. price, rating
         * and updatetime are text, so any arithmetic or sorting on them needs parsing by the
         * caller.
         */
        public static class LibraryDtosEntity implements Serializable {
            private List<String> author;
            private String bid;
            private String comment;
            private String cover;
            private String isbn;
            /**
             * order falls back to 0 when absent, which is the same value a real first position can
             * have.
             */
            private int order;
            private String price;
            private String publisher;
            private String rating;
            private String recommender;
            private String remark;
            private String title;
            private String updatetime;

            public List<String> getAuthor() {
                return author;
            }

            public String getBid() {
                return bid;
            }

            public String getComment() {
                return comment;
            }

            public String getCover() {
                return cover;
            }

            public String getIsbn() {
                return isbn;
            }

            public int getOrder() {
                return order;
            }

            public String getPrice() {
                return price;
            }

            public String getPublisher() {
                return publisher;
            }

            public String getRating() {
                return rating;
            }

            public String getRecommender() {
                return recommender;
            }

            public String getRemark() {
                return remark;
            }

            public String getTitle() {
                return title;
            }

            public String getUpdatetime() {
                return updatetime;
            }
        }
    }
}
