/*
 * Mutable record of one insert action: a type, a target, a book id, a destination floor number, a
 * version, a shelf id and a creation time. It also holds a nested ItemEntity with the book's
 * title, cover, ISBN, publication details, rating, id and authors. InsertWrap carries a list of
 * these as its data. Accessors only store and return values, without checks.
 */
package com.midevo.bookshelf.network.model;

import java.util.List;

public class InsertAction {

    /**
     * Stays null until setItem is called, so a caller reading getItem() must handle null before
     * reading its fields.
     */
    private ItemEntity item;
    private String type;
    private String target;
    /**
     * Both this object and its ItemEntity hold a bid; nothing here keeps the two values equal.
     */
    private String bid;
    /**
     * Floor index as an int; it reads 0 when never set.
     */
    private int to_floor;
    private long version;
    private String bsid;
    private String createtime;

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setBsid(String bsid) {
        this.bsid = bsid;
    }

    public void setItem(ItemEntity item) {
        this.item = item;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setVersion(long version) {
        this.version = version;
    }


    public void setTo_floor(int to_floor) {
        this.to_floor = to_floor;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getBsid() {
        return bsid;
    }

    public ItemEntity getItem() {
        return item;
    }

    public String getTarget() {
        return target;
    }

    public String getType() {
        return type;
    }

    public String getBid() {
        return bid;
    }

    public long getVersion() {
        return version;
    }

    public int getTo_floor() {
        return to_floor;
    }

    /**
     * Static nested class, so it can be built without an InsertAction instance. Every field is a
     * string except the author list.
     */
    public static class ItemEntity {

        private String title;
        private String cover;
        private String isbn;
        private String pubdate;
        private String publisher;
        private String rating;
        private String bid;
        private List<String> author;

        public void setAuthor(List<String> author) {
            this.author = author;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setTitle(String title) {
            this.title = title;
        }


        public void setPubdate(String pubdate) {
            this.pubdate = pubdate;
        }

        public void setIsbn(String isbn) {
            this.isbn = isbn;
        }


        public void setRating(String rating) {
            this.rating = rating;
        }


        public void setBid(String bid) {
            this.bid = bid;
        }

        public void setPublisher(String publisher) {
            this.publisher = publisher;
        }


        /**
         * Returns the list reference given to setAuthor, or null.
         */
        public List<String> getAuthor() {
            return author;
        }

        public String getCover() {
            return cover;
        }

        public String getTitle() {
            return title;
        }


        public String getPubdate() {
            return pubdate;
        }

        public String getIsbn() {
            return isbn;
        }


        public String getRating() {
            return rating;
        }


        public String getBid() {
            return bid;
        }

        public String getPublisher() {
            return publisher;
        }

    }
}
