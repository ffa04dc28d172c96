/*
 * Carries a book shown in a message, with a getter and a setter for every field, so a caller can
 * build one itself.
 */
package com.midevo.bookshelf.model;

import java.io.Serializable;
import java.util.List;

/**
 * A book named in a message.
 */
public class MessageBook implements Serializable {
    /**
     * author is a List here, whereas Message and FloorItem hold authors as String arrays.
     */
    private List<String> author;
    private String image;
    private String bid;
    private String title;

    public List<String> getAuthor() {
        return author;
    }

    public void setAuthor(List<String> author) {
        this.author = author;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
