/*
 * Read-only theme text and image with no setters, so values come only from deserialization and
 * each getter returns null until then.
 */
package com.midevo.bookshelf.model;

import java.io.Serializable;

/**
 * A theme of the show-off pages.
 */
public class ShowTheme implements Serializable {
    private String description;
    private String image;
    private String title;

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}
