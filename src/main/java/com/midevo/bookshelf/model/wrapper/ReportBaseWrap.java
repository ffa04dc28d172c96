/*
 * Extends BaseWrap with a read-only report. Its data holds a ReportBase with a User, a book count,
 * a rank, a money total, a percent, exp, level and two Book entries for the most and least
 * expensive books. ReportBase and Book have getters but no setters or constructors, so their
 * fields keep Java defaults unless they are filled reflectively. Book.toModelBook turns one report
 * book into the model Book used elsewhere.
 */
package com.midevo.bookshelf.model.wrapper;

import com.midevo.bookshelf.model.User;

public class ReportBaseWrap extends BaseWrap {
    /**
     * There is no setData, so data stays null unless it is set reflectively.
     */
    private ReportBase data;

    public ReportBase getData() {
        return data;
    }

    public static class ReportBase {
        private User user;
        private int book_count;
        private int rank;
        private int money_count;
        /**
         * Either book field may be null if it was never filled, so callers must check it before
         * calling toModelBook.
         */
        private Book most_expensive_book;
        private Book most_cheap_book;
        private int percent;
        private int exp;
        private int level;

        public User getUser() {
            return user;
        }

        public int getBook_count() {
            return book_count;
        }

        public int getRank() {
            return rank;
        }

        public int getMoney_count() {
            return money_count;
        }

        public Book getMost_expensive_book() {
            return most_expensive_book;
        }

        public Book getMost_cheap_book() {
            return most_cheap_book;
        }

        public int getPercent() {
            return percent;
        }

        public int getExp() {
            return exp;
        }

        public int getLevel() {
            return level;
        }
    }

    /**
     * This static nested report book is separate from com.midevo.bookshelf.model.Book, and the
     * fully qualified name in toModelBook keeps the two apart.
     */
    public static class Book {
        private String bid;
        private String isbn;
        private String user_id;
        private String title;
        private String publisher;
        private String cover;
        private String[] author;
        private int price;
        private String rating;
        private int favour;
        private int count;
        private long createtime;
        private long updatetime;

        public String getIsbn() {
            return isbn;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getBid() {
            return bid;
        }

        public String getTitle() {
            return title;
        }

        public String getPublisher() {
            return publisher;
        }

        public String getCover() {
            return cover;
        }

        public int getPrice() {
            return price;
        }

        public String[] getAuthor() {
            return author;
        }

        public String getRating() {
            return rating;
        }

        public int getFavour() {
            return favour;
        }

        public int getCount() {
            return count;
        }

        public long getCreatetime() {
            return createtime;
        }

        public long getUpdatetime() {
            return updatetime;
        }

        /**
         * Only bid, publisher, author, cover and title are copied. The isbn, user_id, price,
         * rating, favour, count and both timestamps are not carried over.
         */
        public com.midevo.bookshelf.model.Book toModelBook() {
            com.midevo.bookshelf.model.Book book = new com.midevo.bookshelf.model.Book();
            book.setBookId(bid);
            book.setPublisher(getPublisher());
            // Authors are joined with slashes, so {"A","B","C"} becomes A/B/C. An empty array sets
            // an empty string, and a null array leaves the author unset.
            StringBuilder builder = new StringBuilder();
            if (getAuthor() != null) {
                for (int i = 0; i < getAuthor().length; i++) {
                    if (i != 0) {
                        builder.append("/");
                    }
                    builder.append(getAuthor()[i]);
                }
                book.setAuthor(builder.toString());
            }
            book.setCoverUrl(getCover());
            book.setTitle(getTitle());
            return book;
        }
    }

}
