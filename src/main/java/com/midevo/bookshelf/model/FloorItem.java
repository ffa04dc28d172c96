/*
 * Carries one book-list entry: the book's data, who recommended it, and its favour counts.
 * convertExploreBookToBook copies only the book part into a new Book and leaves out the
 * recommender, remark, comment and counts. Because it flattens the author array into one String,
 * the entry and the Book never share that array.
 */
package com.midevo.bookshelf.model;

import java.io.Serializable;

/**
 * A book on a book list with who recommended it and its favours.
 */
public class FloorItem implements Serializable {
    private String cover;
    private String[] author;
    private String title;
    private String bid;
    private String isbn;
    private String publisher;
    private String rating;
    private String recommender_avatar;
    private String remark;
    private String recommender_name;
    private String item_id;
    private String recommender;
    private String comment;
    /**
     * count, favour and isfavour are ints, so if they are never set they read as 0.
     */
    private int count;
    private int favour;
    private int isfavour;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String[] getAuthor() {
        return author;
    }

    public void setAuthor(String[] author) {
        this.author = author;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getIsbn() {
        return isbn;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getRecommender_avatar() {
        return recommender_avatar;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRecommender_name() {
        return recommender_name;
    }

    public String getItem_id() {
        return item_id;
    }

    public String getRecommender() {
        return recommender;
    }

    public String getComment() {
        return comment;
    }

    public int getCount() {
        return count;
    }

    public int getFavour() {
        return favour;
    }

    public int getIsfavour() {
        return isfavour;
    }

    /**
     * Copies this item into a Book; author names are joined with "/" in array order.
     */
    public Book convertExploreBookToBook() {
        Book book = new Book();
        book.setBookId(bid);
        book.setRating(rating);
        book.setPublisher(publisher);
        StringBuilder stringBuilder = new StringBuilder();
        // The null check in the loop condition turns a null author array into an empty string
        // instead of a NullPointerException. An empty array gives the same empty string.
        for (int i = 0; author != null && i < author.length; i++) {
            // The separator goes only between names, so {"A","B","C"} becomes "A/B/C" and a single
            // name gets no slash.
            if (i > 0) {
                stringBuilder.append("/");
            }
            // StringBuilder appends a null element as the text "null".
            stringBuilder.append(author[i]);
        }
        // setAuthor is called every time, so the Book gets an empty string rather than null when
        // there are no authors.
        book.setAuthor(stringBuilder.toString());
        book.setCoverUrl(cover);
        book.setIsbn(isbn);
        book.setTitle(title);
        return book;
    }
}
