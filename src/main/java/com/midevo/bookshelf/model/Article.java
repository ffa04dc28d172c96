/*
 * Carries an article's data, read through getters. Only the favour flag and the favour count can
 * be changed after the object is built.
 */
package com.midevo.bookshelf.model;

import java.io.Serializable;
import java.util.List;

/**
 * An article of the magazine: its text summary, cover, books and who published it.
 */
public class Article implements Serializable {
    private User publisher;
    private String article_id;
    private String summary;
    /**
     * favour is the count and isfavour is the flag. The two setFavour overloads are chosen by
     * argument type, so setFavour(true) changes the flag and setFavour(3) changes the count.
     */
    private int favour;
    private boolean isfavour;
    private String title;
    private String author_intro;
    private List<DouBanBook> books;
    private String cover_picture_url;
    private String web_url;

    public User getPublisher() {
        return publisher;
    }

    public String getArticle_id() {
        return article_id;
    }

    public String getSummary() {
        return summary;
    }

    public boolean isFavour() {
        return isfavour;
    }

    public void setFavour(boolean isfavour) {
        this.isfavour = isfavour;
    }

    public int getFavour() {
        return favour;
    }

    public void setFavour(int favour) {
        this.favour = favour;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor_intro() {
        return author_intro;
    }

    public List<DouBanBook> getBooks() {
        return books;
    }

    public String getCover_picture_url() {
        return cover_picture_url;
    }

    public String getWeb_url() {
        return web_url;
    }
}
