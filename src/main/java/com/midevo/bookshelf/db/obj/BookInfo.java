/*
 * Realm model of one book on the user's shelf, keyed by bookId. It carries the catalogue details
 * (isbn, title, author, publisher, price, rating, cover), where the book sits (shelfId, order,
 * status), three pinyin columns that sorting can read instead of the raw text, and two size
 * numbers. The class holds only plain getters and setters, so every value is whatever the caller
 * last stored.
 */
package com.midevo.bookshelf.db.obj;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A book on the user's own shelf, with pinyin of title, author and publisher for sorting.
 */
public class BookInfo extends RealmObject {

    /**
     * Unique per row: a second object with a bookId already stored cannot be added as a new row.
     */
    @PrimaryKey
    private String bookId;
    private String isbn;
    private String coverUrl;
    private String title;
    /**
     * insertime is a long that starts at 0 on a new object, so a book saved without a time sorts
     * before every timed one.
     */
    private long insertime;
    private String publisher;
    /**
     * price and rating are kept as text, so ordering by them compares strings: "9.5" sorts after
     * "10.0".
     */
    private String price;
    private String author;
    private String rating;
    private String shelfId;
    /**
     * order defaults to 0, and the class does not stop two books on one shelf from sharing a
     * value.
     */
    private int order;
    private String status;
    /**
     * titlePY, authorPY and publishPY are separate columns from title, author and publisher, so
     * changing a name here leaves its pinyin stale until the caller sets it too.
     */
    private String titlePY;
    private String authorPY;
    private String publishPY;
    /**
     * height and width are plain ints that default to 0 when not set.
     */
    private int height;
    private int width;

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

    public String getShelfId() {
        return shelfId;
    }

    public void setShelfId(String shelfId) {
        this.shelfId = shelfId;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitlePY() {
        return titlePY;
    }

    public void setTitlePY(String titlePY) {
        this.titlePY = titlePY;
    }

    public String getAuthorPY() {
        return authorPY;
    }

    public void setAuthorPY(String authorPY) {
        this.authorPY = authorPY;
    }

    public String getPublishPY() {
        return publishPY;
    }

    public void setPublishPY(String publishPY) {
        this.publishPY = publishPY;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
