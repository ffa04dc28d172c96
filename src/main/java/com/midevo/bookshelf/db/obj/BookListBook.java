/*
 * Realm model of one book inside a book list, as linked from ShelfLayerInfo.books. Besides the
 * catalogue fields it shares with BookInfo, it holds three free-text notes, the recommender's id,
 * name and avatar, and favour data. It has no primary key, so the same book can be stored once per
 * list as separate rows, and nothing here ties it to a BookInfo row.
 */
package com.midevo.bookshelf.db.obj;

import io.realm.RealmObject;

/**
 * A book on a book list (floor), with its recommender and favour count.
 */
public class BookListBook extends RealmObject {

    /**
     * bookId is not a key in this model; equal ids in two rows are allowed.
     */
    private String bookId;
    private String isbn;
    private String coverUrl;
    private String title;
    private long insertime;
    private String publisher;
    private String price;
    /**
     * order is a plain int that defaults to 0; the position in the owning list's RealmList is a
     * separate value that this field does not follow.
     */
    private int order;
    private String author;
    private String rating;
    /**
     * desc, comment and remark are three independent nullable strings, and no setter copies one
     * into another.
     */
    private String desc;
    private String comment;
    private String remark;
    /**
     * recommender, recommender_name and recommender_avatar are stored side by side, so renaming a
     * recommender means updating every row that holds the old name.
     */
    private String recommender;
    private String recommender_name;
    private String recommender_avatar;
    /**
     * favour and count are ints defaulting to 0, while ShelfLayerInfo keeps its favour as a
     * String, so values moved between the two need converting.
     */
    private int favour;
    private int count;
    /**
     * item_id is a separate string from bookId, and no code here links the two.
     */
    private String item_id;
    /**
     * isfavour is an int here but a boolean in ShelfLayerInfo; any 0/1 reading of this field rests
     * on the caller.
     */
    private int isfavour;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getIsbn() {
        return isbn;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getInsertime() {
        return insertime;
    }

    public void setInsertime(long insertime) {
        this.insertime = insertime;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRecommender() {
        return recommender;
    }

    public void setRecommender(String recommender) {
        this.recommender = recommender;
    }

    public String getRecommender_name() {
        return recommender_name;
    }

    public void setRecommender_name(String recommender_name) {
        this.recommender_name = recommender_name;
    }

    public String getRecommender_avatar() {
        return recommender_avatar;
    }

    public void setRecommender_avatar(String recommender_avatar) {
        this.recommender_avatar = recommender_avatar;
    }

    public int getFavour() {
        return favour;
    }

    public void setFavour(int favour) {
        this.favour = favour;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public int getIsfavour() {
        return isfavour;
    }

    public void setIsfavour(int isfavour) {
        this.isfavour = isfavour;
    }
}
