/*
 * Holds the cover, id, summary and title of an article, each read through a getter. The class has
 * no setters, so a caller can't change them.
 */
package com.midevo.bookshelf.model;

import java.io.Serializable;

/**
 * An article named in a message.
 */
public class MessageArticle implements Serializable {
    private String cover;
    private String id;
    private String summary;
    private String title;

    public String getCover() {
        return cover;
    }

    public String getId() {
        return id;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }
}
