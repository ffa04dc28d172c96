/*
 * Describes one article row whose fields are read-only, except favourCount and favour. Those two
 * have setters, so the count and the flag can be changed on the object in place.
 */
package com.midevo.bookshelf.model;

import java.io.Serializable;
import java.util.List;

/**
 * An organisation's article as its list shows it: title, cover, books and favours.
 */
public class ArticleList implements Serializable {
    /**
     * favourCount is an int with a setter, while count is a String with only a getter. They are
     * separate fields, so changing one leaves the other as it was.
     */
    private int favourCount;
    private String id;
    private boolean favour;
    private List<String> bids;
    private String count;
    private String cover_picture_url;
    private String summary;
    private String title;

    public int getFavourCount() {
        return favourCount;
    }

    public void setFavourCount(int favourCount) {
        this.favourCount = favourCount;
    }

    public String getId() {
        return id;
    }

    public boolean isFavour() {
        return favour;
    }

    public void setFavour(boolean favour) {
        this.favour = favour;
    }

    public List<String> getBids() {
        return bids;
    }

    public String getCount() {
        return count;
    }

    public String getCover_picture_url() {
        return cover_picture_url;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }
}
