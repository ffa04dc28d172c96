/*
 * Mutable record of one commented book entry: identifiers, book details, comment text, favour and
 * count tallies, a rating, timestamps, creator and updater ids, a version and a status.
 * BookOwnCommentWrap carries one as its data. Each setter only stores its argument and each getter
 * returns it, with no checks. Unset strings and the author list therefore stay null, and the int
 * and long fields stay 0.
 */
package com.midevo.bookshelf.network.model;

import java.util.List;

public class CommentBook {

    private String _id;
    private String floor_id;
    private String bsid;
    private String isbn;
    private String title;
    private String cover;
    /**
     * Price, rating and the timestamps are kept as strings; nothing here parses or validates them.
     */
    private String price;
    private String comment;
    /**
     * An int counter that was never set reads as 0, so getFavour and getCount cannot tell a zero
     * tally from a missing one.
     */
    private int favour;
    private int count;
    private String rating;
    private String updatetime;
    private String createtime;
    private String updateuserid;
    private String createuserid;
    /**
     * version is a long, while __v below is an int; the two are separate fields and nothing here
     * relates them.
     */
    private long version;
    private String bid;
    private String pubdate;
    private String publisher;
    /**
     * The author list is stored by reference, so a caller that changes the list after setAuthor
     * also changes what getAuthor returns.
     */
    private List<String> author;
    private String status;
    private String user_id;
    private int __v;

    public void setBsid(String bsid) {
        this.bsid = bsid;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    public void set__v(int __v) {
        this.__v = __v;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setAuthor(List<String> author) {
        this.author = author;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setUpdateuserid(String updateuserid) {
        this.updateuserid = updateuserid;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void setFloor_id(String floor_id) {
        this.floor_id = floor_id;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public void setCreateuserid(String createuserid) {
        this.createuserid = createuserid;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setFavour(int favour) {
        this.favour = favour;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getBsid() {
        return bsid;
    }

    public int getCount() {
        return count;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public String getStatus() {
        return status;
    }

    public String getPubdate() {
        return pubdate;
    }

    public int get__v() {
        return __v;
    }

    public long getVersion() {
        return version;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getCreatetime() {
        return createtime;
    }

    /**
     * Returns the same list object passed to setAuthor, or null if setAuthor was never called.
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

    public String getPrice() {
        return price;
    }

    public String getUpdateuserid() {
        return updateuserid;
    }

    public String get_id() {
        return _id;
    }

    public String getFloor_id() {
        return floor_id;
    }

    public String getIsbn() {
        return isbn;
    }

    public String getCreateuserid() {
        return createuserid;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getFavour() {
        return favour;
    }

    public String getRating() {
        return rating;
    }

    public String getComment() {
        return comment;
    }

    public String getBid() {
        return bid;
    }
}
